/*
 * Field-name keys for data binding, such as department ids and full names, code, gender, mobile,
 * email and staff level. The class also inherits the static members of ConstantUtil.
 */
package com.fenlenix.pms.util;

import com.example.xiaojin20135.basemodule.util.ConstantUtil;

public class TopConstantUtil extends ConstantUtil {
    /**
     * 数据绑定字段
     */
    public static     String WORKDEPTID      = "workdeptId";
    public static     String DISPWORKDEPTID  = "workDeptFullName";
    public static     String DISPDEPTID      = "deptFullName";
    public static     String DISPWORKDEPTCODE = "deptCode";
    public static     String CODE            = "code";
    public static     String ID              = "id";
    public static     String NAME            = "name";
    public static     String GENDER          = "gender";
    public static     String MOBILE          = "mobile";
    public static     String EMAIL           = "email";
    public static     String STAFFLEVEL      = "stafflevel";
}
