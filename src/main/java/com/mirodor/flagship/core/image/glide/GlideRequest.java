package com.mirodor.flagship.core.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.resource.bitmap.l_2;

/**
 * Each override narrows the return type to GlideRequest<TranscodeType> so chained calls keep it. A
 * superclass result of another runtime class would throw ClassCastException.
 */
public class GlideRequest<TranscodeType> extends i_2<TranscodeType> implements Cloneable {

  /**
   * Package-private, so only code in this package, such as GlideRequests.a, can create requests.
   */
  GlideRequest(
    @NonNull com.bumptech.glide.c_2 glide,
    @NonNull j_2 requestManager,
    @NonNull Class<TranscodeType> transcodeClass,
    @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> q0(@Nullable com.bumptech.glide.q.e_2<TranscodeType> requestListener) {
    // Calls super for its effect and returns this, so the result is always this same request,
    // whatever super returns.
    super.q0(requestListener);
    return (GlideRequest<TranscodeType>) this;
  }

  /**
   * @see i_2#a(com.bumptech.glide.q.a)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.q.a<?> o) {
    return (GlideRequest<TranscodeType>) super.a(o);
  }

  /**
   * @see i_2#c()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> c() {
    return (GlideRequest<TranscodeType>) super.c();
  }

  /**
   * @see i_2#clone()
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // The copy keeps TranscodeType. The cast relies on super.clone() keeping the runtime class.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  /**
   * @see i_2#e(Class)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> e(@NonNull Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.e(resourceClass);
  }

  /**
   * @see i_2#f(com.bumptech.glide.load.engine.j_2)
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> f(@NonNull com.bumptech.glide.load.engine.j_2 diskCacheStrategy) {
    return (GlideRequest<TranscodeType>) super.f(diskCacheStrategy);
  }

  /**
   * @see i_2#g(l_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> g(@NonNull l_2 downsampleStrategy) {
    return (GlideRequest<TranscodeType>) super.g(downsampleStrategy);
  }

  /**
   * @see i_2#F0(Integer)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> F0(@Nullable @DrawableRes @RawRes Integer drawableResourceId) {
    return (GlideRequest<TranscodeType>) super.F0(drawableResourceId);
  }

  /**
   * @see i_2#G0(Object)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType>  G0(@Nullable Object model) {
    // Same pattern as q0: the model is set through super, and this instance is returned rather
    // than super's result.
    super.G0(model);
    return (GlideRequest<TranscodeType>) this;
  }

  /**
   * @see i_2#Q()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> Q() {
    return (GlideRequest<TranscodeType>) super.Q();
  }

  /**
   * @see i_2#R()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> R() {
    return (GlideRequest<TranscodeType>) super.R();
  }

  /**
   * @see i_2#S()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> S() {
    return (GlideRequest<TranscodeType>) super.S();
  }

  /**
   * @see i_2#W(int, int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> W(int width, int height) {
    return (GlideRequest<TranscodeType>) super.W(width, height);
  }

  /**
   * @see i_2#X(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> X(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.X(resourceId);
  }

  /**
   * @see i_2#Y(g_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> Y(@NonNull g_2 priority) {
    return (GlideRequest<TranscodeType>) super.Y(priority);
  }

  /**
   * @see i_2#f0(com.bumptech.glide.load.g_2, Object)
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequest<TranscodeType> f0(@NonNull com.bumptech.glide.load.g_2<Y> option, @NonNull Y value) {
    return (GlideRequest<TranscodeType>) super.f0(option, value);
  }

  /**
   * @see i_2#g0(f_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> g0(@NonNull f_2 value) {
    return (GlideRequest<TranscodeType>) super.g0(value);
  }

  /**
   * @see i_2#i0(float)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> i0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // sizeMultiplier must stay within 0 to 1 inclusive, as annotated.
    return (GlideRequest<TranscodeType>) super.i0(sizeMultiplier);
  }

  /**
   * @see i_2#j0(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> j0(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.j0(skipMemoryCache);
  }

  /**
   * @see i_2#k0(com.bumptech.glide.load.l_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> k0(@NonNull com.bumptech.glide.load.l_2<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.k0(transformation);
  }

  /**
   * @see i_2#o0(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> o0(boolean isTransformationRequired) {
    return (GlideRequest<TranscodeType>) super.o0(isTransformationRequired);
  }
}
