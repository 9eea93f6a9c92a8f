package com.fenlenix.pms.receiver;

/**
 * EventBus event that NewBaseActivity subscribes to.
 */
public class UpdateMessage {
}
