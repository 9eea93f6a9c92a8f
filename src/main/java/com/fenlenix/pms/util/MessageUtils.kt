package com.fenlenix.pms.util

/**
 * MESSAGE is the only constant, so this enum has just one instance.
 */
enum class MessageUtils{
    MESSAGE;
}
