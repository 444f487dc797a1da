package com.mirodor.flagship.core.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.load.resource.bitmap.l_2;
import com.bumptech.glide.q.f_2;

/**
 * Every override here only narrows the return type to GlideRequestOptions so chained option calls
 * keep this type. Each cast assumes the superclass returned a GlideRequestOptions and throws
 * ClassCastException otherwise.
 */
public final class GlideRequestOptions extends f_2 implements Cloneable {

  /**
   * @see f_2#f(j_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions f(@NonNull j_2 diskCacheStrategy) {
    return (GlideRequestOptions) super.f(diskCacheStrategy);
  }

  /**
   * @see f_2#g(l_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions g(@NonNull l_2 downsampleStrategy) {
    return (GlideRequestOptions) super.g(downsampleStrategy);
  }

  /**
   * @see f_2#P()
   */
  @Override
  @NonNull
  public GlideRequestOptions P() {
    // Unlike the others, this calls super for its effect and then returns this, so the result is
    // always the same instance. It is not marked @CheckResult, so callers may ignore the return.
    super.P();
    return (GlideRequestOptions) this;
  }

  /**
   * @see f_2#Q()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions Q() {
    return (GlideRequestOptions) super.Q();
  }

  /**
   * @see f_2#R()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions R() {
    return (GlideRequestOptions) super.R();
  }

  /**
   * @see f_2#S()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions S() {
    return (GlideRequestOptions) super.S();
  }

  /**
   * @see f_2#W(int, int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions W(int width, int height) {
    // width and height are passed through unchanged, so any checks on them happen in the
    // superclass.
    return (GlideRequestOptions) super.W(width, height);
  }

  /**
   * @see f_2#X(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions X(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.X(resourceId);
  }

  /**
   * @see f_2#Y(g_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions Y(@NonNull g_2 priority) {
    return (GlideRequestOptions) super.Y(priority);
  }

  /**
   * @see f_2#f0(com.bumptech.glide.load.g_2, Object)
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequestOptions f0(@NonNull com.bumptech.glide.load.g_2<Y> option, @NonNull Y value) {
    return (GlideRequestOptions) super.f0(option, value);
  }

  /**
   * @see f_2#g0(com.bumptech.glide.load.f_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions g0(@NonNull com.bumptech.glide.load.f_2 value) {
    return (GlideRequestOptions) super.g0(value);
  }

  /**
   * @see f_2#i0(float)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions i0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // sizeMultiplier is annotated to the range 0 to 1 inclusive; 0.5 is within it, 1.5 is not.
    return (GlideRequestOptions) super.i0(sizeMultiplier);
  }

  /**
   * @see f_2#j0(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions j0(boolean skipMemoryCache) {
    return (GlideRequestOptions) super.j0(skipMemoryCache);
  }

  /**
   * @see f_2#k0(com.bumptech.glide.load.l_2)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions k0(@NonNull com.bumptech.glide.load.l_2<Bitmap> transformation) {
    return (GlideRequestOptions) super.k0(transformation);
  }

  /**
   * @see f_2#o0(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions o0(boolean isTransformationRequired) {
    return (GlideRequestOptions) super.o0(isTransformationRequired);
  }

  /**
   * @see f_2#a(com.bumptech.glide.q.a)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions a(@NonNull com.bumptech.glide.q.a<?> o) {
    // GlideRequests.n calls this on a new GlideRequestOptions to wrap options of a plain type.
    return (GlideRequestOptions) super.a(o);
  }

  /**
   * @see f_2#b()
   */
  @Override
  @NonNull
  public GlideRequestOptions b() {
    // Not marked @CheckResult, unlike most overrides in this class.
    return (GlideRequestOptions) super.b();
  }

  /**
   * @see f_2#c()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions c() {
    return (GlideRequestOptions) super.c();
  }

  /**
   * @see f_2#e(Class)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequestOptions e(@NonNull Class<?> resourceClass) {
    return (GlideRequestOptions) super.e(resourceClass);
  }

  /**
   * @see f_2#clone()
   */
  @Override
  @CheckResult
  public GlideRequestOptions clone() {
    // Types the copy as GlideRequestOptions. The cast relies on super.clone() keeping the runtime
    // class.
    return (GlideRequestOptions) super.clone();
  }
}
