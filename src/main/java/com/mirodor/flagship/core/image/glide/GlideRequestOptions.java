/*
 * Subclasses Glide's RequestOptions so every option call returns GlideRequestOptions, which keeps
 * chains typed. Each override calls super and casts the result. The cast holds because these
 * methods return this object or a clone of it, and a clone of this final class is always this
 * class; lock instead calls super and returns this. The class adds no fields, so all state is
 * RequestOptions' own.
 */
package com.mirodor.flagship.core.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final, the class lets no subclass appear behind these casts.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  /**
   * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    // Sets which data is cached on disk for loads that use these options.
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  /**
   * @see RequestOptions#downsample(DownsampleStrategy)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideRequestOptions) super.downsample(downsampleStrategy);
  }

  /**
   * @see RequestOptions#lock()
   */
  @Override
  @NonNull
  public GlideRequestOptions lock() {
    // Freezes these options so they can be shared; Glide then rejects further changes to this
    // object unless autoClone is on.
    super.lock();
    return this;
  }

  /**
   * @see RequestOptions#optionalCenterCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  /**
   * @see RequestOptions#optionalCenterInside()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalCenterInside() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  /**
   * @see RequestOptions#optionalCircleCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions optionalCircleCrop() {
    return (GlideRequestOptions) super.optionalCircleCrop();
  }

  /**
   * @see RequestOptions#override(int, int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions override(int width, int height) {
    // Requests width by height pixels in place of the view's measured size.
    return (GlideRequestOptions) super.override(width, height);
  }

  /**
   * @see RequestOptions#placeholder(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
    // The drawable resource shown while a load is running.
    return (GlideRequestOptions) super.placeholder(resourceId);
  }

  /**
   * @see RequestOptions#priority(Priority)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions priority(@NonNull Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  /**
   * @see RequestOptions#set(com.bumptech.glide.load.Option, Object)
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
    // Y binds the value to the option's declared type, so a wrong value type fails to compile.
    return (GlideRequestOptions) super.set(option, value);
  }

  /**
   * @see RequestOptions#signature(com.bumptech.glide.load.Key)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions signature(@NonNull com.bumptech.glide.load.Key value) {
    // The key joins the cache key, so changing it makes Glide treat the same model as a new entry.
    return (GlideRequestOptions) super.signature(value);
  }

  /**
   * @see RequestOptions#sizeMultiplier(float)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // The annotation limits this to 0..1; for example, 0.25 on a 400x400 target asks for 100x100.
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * @see RequestOptions#skipMemoryCache(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    // True skips the memory cache only; disk caching stays governed by diskCacheStrategy.
    return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  /**
   * @see RequestOptions#transform(com.bumptech.glide.load.Transformation)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    // Accepts only Bitmap transformations, as the parameter type requires.
    return (GlideRequestOptions) super.transform(transformation);
  }

  /**
   * @see RequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean isTransformationRequired) {
    return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(isTransformationRequired);
  }

  /**
   * @see RequestOptions#apply(com.bumptech.glide.request.BaseRequestOptions)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
    // GlideRequests.setRequestOptions calls this on a new GlideRequestOptions to wrap options of a plain type.
    return (GlideRequestOptions) super.apply(o);
  }

  /**
   * @see RequestOptions#autoClone()
   */
  @Override
  @NonNull
  public GlideRequestOptions autoClone() {
    // After this call, changing a locked object works on a copy instead of failing, so later casts
    // in this class may return a new object rather than this one.
    return (GlideRequestOptions) super.autoClone();
  }

  /**
   * @see RequestOptions#centerCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  /**
   * @see RequestOptions#decode(Class)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
    // Sets the resource class to decode into, such as Bitmap.
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  /**
   * @see RequestOptions#clone()
   */
  @Override
  @CheckResult
  public GlideRequestOptions clone() {
    // Cloning keeps the runtime class, so the copy is a GlideRequestOptions and the cast succeeds.
    return (GlideRequestOptions) super.clone();
  }
}
