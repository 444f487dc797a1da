package com.yahoo.onepush.notification.subscription;

import java.util.List;

/**
 * Gets the result of a get-subscriptions call.
 */
public interface IGetSubscriptionsOperationListener {
    void onComplete(GetSubscriptionOperationContext context, List<Subscription> subscriptions);
}
