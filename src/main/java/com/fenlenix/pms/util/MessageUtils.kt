/*
 * canShow returns true only when sourcetype matches an approval type; missing keys give false.
 */
package com.fenlenix.pms.util

enum class MessageUtils{
    MESSAGE;
}

fun canShow(map: Map<String,Any>): Boolean {
    return listOf(
        MessageType.WORK_APPROVAL,
        MessageType.OPERATE_APPROVAL
    ).contains(map["sourcetype"])
}
