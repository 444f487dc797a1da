/*
 * Assigns a given InAppReviewPrompter to the playStoreInAppReview field of an ActiveUserActivity.
 */
package com.mirodor.flagship.account.ui;

import review.InAppReviewPrompter;

public final class ActiveUserInjector {

	public static void injectPlayStoreInAppReview(ActiveUserActivity instance, InAppReviewPrompter playStoreInAppReview) {
		instance.playStoreInAppReview = playStoreInAppReview;
	}
}
