/*
 * Supplies drawables for images inside HTML shown in a TextView and loads them through Glide.
 * getDrawable returns a BitmapDrawablePlaceHolder at once, and that placeholder is also a Glide
 * Target. When the download finishes, onResourceReady stores the real drawable, sizes both it and
 * the placeholder, and reassigns the TextView's text so the layout picks up the new bounds. Until
 * then the placeholder has empty bounds and draws nothing, and a failed load leaves it that way.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.util.loadHolderImage
import kotlin.math.roundToInt
import timber.log.Timber

class HtmlImageGetter(
    private val context: Context,
    private val textView: TextView
) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        // Prepare the URL as Drawable, since we will download the Image
        val urlDrawable = BitmapDrawablePlaceHolder(textView)

        // Load the image using Glide
        urlDrawable.loadHolderImage(source, context)

        return urlDrawable
    }

    class BitmapDrawablePlaceHolder(private val textView: TextView) : BitmapDrawable(), Target<Drawable?> {
        private var request: Request? = null

        override fun getRequest(): Request? = request

        override fun setRequest(request: Request?) {
            this.request = request
        }

        private var drawable: Drawable? = null
        private var useWidth: Int? = null
        private var useHeight: Int? = null

        /**
         * Sizes given here are scaled by display density; passing null for one side lets it follow
         * the image's aspect ratio. If this is called before the image arrives, the values are
         * only stored, and setDrawable applies them later.
         */
        fun setDimension(height: Int? = null, width: Int? = null) {
            this.useHeight = height
            this.useWidth = width
            setImageDimensions()
        }

        private fun setDrawable(drawable: Drawable) {
            this.drawable = drawable
            setImageDimensions()
            textView.text = textView.text // Force to refresh the image
        }

        private fun setImageDimensions() {
            drawable?.let { drawable ->
                val density = textView.context.getResources().getDisplayMetrics().density

                // Without a requested size, the intrinsic pixel size is used as is, with no
                // density scaling.
                var useHeight = drawable.intrinsicHeight
                var useWidth = drawable.intrinsicWidth

                if (this.useHeight != null && this.useWidth != null) {
                    useHeight = (this.useHeight!! * density).roundToInt()
                    useWidth = (this.useWidth!! * density).roundToInt()
                } else if (this.useHeight != null) {
                    useHeight = (this.useHeight!! * density).roundToInt()
                    // Example: density 2, height 100 and a 400x200 image give height 200 and width
                    // 100 * 2 * 2 = 400. A 0x0 image makes the ratio NaN, which roundToInt
                    // rejects, so the width falls back to 0 and the failure is recorded.
                    try {
                        useWidth = (this.useHeight!! * density * (drawable.intrinsicWidth / drawable.intrinsicHeight.toFloat())).roundToInt()
                    } catch (e: Exception) {
                        useWidth = 0
                        FirebaseCrashlytics.getInstance().recordException(Exception("HtmlImageGetter.setImageDimensions - width exception: $e"))
                        Timber.d(e)
                    }
                } else if (this.useWidth != null) {
                    // Mirror of the height-only case: the height follows the width through the
                    // image's height-to-width ratio.
                    try {
                        useHeight = (this.useWidth!! * density * (drawable.intrinsicHeight / drawable.intrinsicWidth.toFloat())).roundToInt()
                    } catch (e: Exception) {
                        useHeight = 0
                        FirebaseCrashlytics.getInstance().recordException(Exception("HtmlImageGetter.setImageDimensions - height exception: $e"))
                        Timber.d(e)
                    }
                    useWidth = (this.useWidth!! * density).roundToInt()
                }

                drawable.setBounds(0,0, useWidth, useHeight)
                // The placeholder's own bounds are what the text layout reserves for the image, so
                // they must match the loaded drawable.
                setBounds(0, 0, useWidth, useHeight)
            }
        }

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        /**
         * Asks Glide for the image at its original size; scaling happens in setImageDimensions.
         */
        override fun getSize(cb: SizeReadyCallback) {
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }

        override fun onDestroy() {

        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {

        }

        override fun onLoadStarted(placeholder: Drawable?) {

        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
            setDrawable(resource)
        }

        override fun onStart() {

        }

        override fun onStop() {

        }

        override fun removeCallback(cb: SizeReadyCallback) {

        }

    }
}
