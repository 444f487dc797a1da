/*
 * Static helper that asks SharedPreferencesModule for the review SharedPreferences of the given
 * Application.
 */
package com.mirodor.flagship.core.di;

import android.app.Application;
import android.content.SharedPreferences;
import dagger.internal.Preconditions;

public final class ReviewPreferencesFactory
    {

  public static SharedPreferences provideReviewPreferences(SharedPreferencesModule instance,
      Application application) {
    // A null from the module throws a NullPointerException carrying this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.getReviewPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
