/*
 * Subclasses Glide's RequestBuilder so every chained call returns GlideRequest instead of
 * RequestBuilder, which keeps fluent chains typed for callers. Most overrides delegate to super
 * and cast the result. The cast holds because the builder methods return this builder or a clone
 * of it, and a clone keeps GlideRequest as its runtime class. The class adds no state of its own,
 * so all options live in RequestBuilder.
 */
package com.mirodor.flagship.core.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * TranscodeType is the type the request finally delivers, such as Bitmap or Drawable, and it is
 * fixed by the transcodeClass given at construction.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so only code in this package, such as GlideRequests.as, can create requests.
   */
  GlideRequest(
    @NonNull com.bumptech.glide.Glide glide,
    @NonNull RequestManager requestManager,
    @NonNull Class<TranscodeType> transcodeClass,
    @NonNull Context context) {
    // All four arguments go to RequestBuilder unchanged, and the request belongs to the given
    // manager.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
    // Returns this rather than casting super's result, so the caller keeps the GlideRequest type.
    super.addListener(requestListener);
    return this;
  }

  /**
   * @see RequestBuilder#apply(com.bumptech.glide.request.BaseRequestOptions)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
    // Merges the given options into this builder; the base-type parameter accepts
    // GlideRequestOptions and plain RequestOptions alike.
    return (GlideRequest<TranscodeType>) super.apply(o);
  }

  /**
   * @see RequestBuilder#centerCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  /**
   * @see RequestBuilder#clone()
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Cloning preserves the runtime class, so the copy is a GlideRequest and this cast succeeds.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  /**
   * @see RequestBuilder#decode(Class)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  /**
   * @see RequestBuilder#diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
    // Chooses which data Glide writes to and reads from its disk cache for this request.
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  /**
   * @see RequestBuilder#downsample(DownsampleStrategy)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
  }

  /**
   * @see RequestBuilder#load(Integer)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer drawableResourceId) {
    // The annotations allow a drawable or raw resource id, or null.
    return (GlideRequest<TranscodeType>) super.load(drawableResourceId);
  }

  /**
   * @see RequestBuilder#load(Object)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType>  load(@Nullable Object model) {
    // Same pattern as addListener: the model is set through super, and this instance is returned rather
    // than super's result.
    super.load(model);
    return this;
  }

  /**
   * @see RequestBuilder#optionalCenterCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // The optional variants skip the transformation for resource types that have none registered,
    // instead of failing.
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  /**
   * @see RequestBuilder#optionalCenterInside()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  /**
   * @see RequestBuilder#optionalCircleCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  /**
   * @see RequestBuilder#override(int, int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> override(int width, int height) {
    // Width and height are the target size in pixels, used in place of the target view's measured
    // size.
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  /**
   * @see RequestBuilder#placeholder(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    // The resource id names a drawable that is shown while the load is in progress.
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  /**
   * @see RequestBuilder#priority(Priority)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * @see RequestBuilder#set(com.bumptech.glide.load.Option, Object)
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequest<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
    // Y ties the value to the option's declared type, so a mismatched value fails to compile.
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  /**
   * @see RequestBuilder#signature(Key)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> signature(@NonNull Key value) {
    // The key is part of the cache key, so a new key makes the same model load as a new cache
    // entry.
    return (GlideRequest<TranscodeType>) super.signature(value);
  }

  /**
   * @see RequestBuilder#sizeMultiplier(float)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // The annotation limits the multiplier to 0..1; for example, 0.5 on a 200x100 target requests
    // a 100x50 image.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * @see RequestBuilder#skipMemoryCache(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    // True bypasses only the memory cache; disk caching is set separately through
    // diskCacheStrategy.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  /**
   * @see RequestBuilder#transform(com.bumptech.glide.load.Transformation)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    // Only Bitmap transformations fit this parameter type.
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * @see RequestBuilder#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean isTransformationRequired) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(isTransformationRequired);
  }
}
