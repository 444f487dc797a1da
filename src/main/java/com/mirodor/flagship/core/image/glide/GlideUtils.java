package com.mirodor.flagship.core.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

public final class GlideUtils {

  /**
   * Returns the {@link GlideRequests} for the given context.
   *
   * @param context context to attach the requests to
   * @return {@link GlideRequests} instance attached to the context
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // The cast throws ClassCastException unless the object returned for this context is a
    // GlideRequests.
    return (GlideRequests) com.bumptech.glide.Glide.with(context);
  }
}
