package com.mirodor.flagship.core.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.j_2;
import com.bumptech.glide.n.h_2;
import com.bumptech.glide.n.m_2;
import com.bumptech.glide.q.f_2;

public class GlideRequests extends j_2 {
  public GlideRequests(@NonNull com.bumptech.glide.c_2 glide, @NonNull h_2 lifecycle,
      @NonNull m_2 treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void n(@NonNull f_2 options) {
    // Options that are already GlideRequestOptions pass through as they are, so super.n always
    // receives a GlideRequestOptions.
    if (options instanceof GlideRequestOptions) {
      super.n(options);
    } else {
      // Wrap plain options in GlideRequestOptions.
      super.n(new GlideRequestOptions().a(options));
    }
  }

  @Override
  @NonNull
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
    // Creates the GlideRequest directly instead of calling super, so this method always yields a
    // GlideRequest.
    return new GlideRequest<>(i, this, resourceClass, j);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Bitmap> b() {
    // The cast throws ClassCastException if super.b() returns anything other than a GlideRequest.
    return (GlideRequest<Bitmap>) super.b();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Drawable> c() {
    return (GlideRequest<Drawable>) super.c();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Drawable> h(@Nullable @DrawableRes @RawRes Integer bitmap) {
    return (GlideRequest<Drawable>) super.h(bitmap);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.i(model);
  }
}
