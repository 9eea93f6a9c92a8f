@file:JvmName("MessageUtilsKt")

package com.fenlenix.pms.util

/**
 * A map without "sourcetype", or with a non-string value there, yields false.
 */
fun canShow(map: Map<String,Any>): Boolean {
    return listOf(
        MessageType.WORK_APPROVAL,
        MessageType.OPERATE_APPROVAL
    ).contains(map["sourcetype"])
}
