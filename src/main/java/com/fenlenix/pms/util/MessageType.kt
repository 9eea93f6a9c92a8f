/*
 * Holds the sourcetype values of the two approval-node message kinds.
 */
package com.fenlenix.pms.util

object MessageType {
    /**
     * 工作工单审批节点消息的 sourcetype
     */
    const val WORK_APPROVAL = "PMS_WORK_BILL-CboApprovalNodeIns";

    /**
     * 作业工单审批节点消息的 sourcetype
     */
    const val OPERATE_APPROVAL = "PMS_OPERATE_BILL-CboApprovalNodeIns";
}
