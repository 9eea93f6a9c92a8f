// Stand-in for XXPermissions' OnPermission: the answer of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Called when some or all were granted; isAll tells whether every one was. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Called for those refused; quick is true when one was refused for good. */
    void noPermission(List<String> denied, boolean quick);
}
