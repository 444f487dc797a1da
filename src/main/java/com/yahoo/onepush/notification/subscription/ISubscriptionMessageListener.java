package com.yahoo.onepush.notification.subscription;

/**
 * Listener of a subscription's messages (listening to subscriptions is not served).
 */
public interface ISubscriptionMessageListener {
}
