/*
 * Subclasses Glide's RequestManager so the requests it starts are GlideRequest and the options it
 * keeps are GlideRequestOptions. as() builds each GlideRequest bound to this manager. asBitmap,
 * asDrawable and both load overloads call super and cast, which relies on super building its
 * request through this as().
 */
package com.mirodor.flagship.core.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    // The arguments go to RequestManager unchanged.
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions options) {
    // Options that are already GlideRequestOptions pass through as they are, so super.setRequestOptions always
    // receives a GlideRequestOptions.
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      // Wrap plain options in GlideRequestOptions.
      super.setRequestOptions(new GlideRequestOptions().apply(options));
    }
  }

  @Override
  @NonNull
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // Passing this ties the request to this manager's lifecycle; glide and context are fields
    // inherited from RequestManager.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Bitmap> asBitmap() {
    // The cast throws ClassCastException if super.asBitmap() returns anything other than a GlideRequest.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer bitmap) {
    // Loads a drawable or raw resource id as a Drawable request.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Object model) {
    // This method lacks @Override, yet it matches RequestManager.load(Object), so it still
    // overrides that method and narrows the return type.
    return (GlideRequest<Drawable>) super.load(model);
  }
}
