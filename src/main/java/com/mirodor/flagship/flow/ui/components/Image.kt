/*
 * Sizes and fills one ImageView from page data. When "shouldFill" is true, it clears the root
 * padding and makes the image match its parent with fit-centre scaling. Width and height come from
 * the view model's image for "imageReference" when it has them, or else from the optional Double
 * "width"/"height" values, each converted from dp to pixels. The image is loaded last, and any
 * failure, including a missing reference, is caught and logged.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import app.resources.ui.ViewIds
import app.factory.FlowViewModel
import com.yahoo.harmony.R
import timber.log.Timber

class Image(context: Context) : NafDataItem(context) {

    override fun getLayout(): Int = R.layout.comp_heading_image

    companion object {
        private const val IS_FULL_SCREEN = "shouldFill"
        private const val IS_HEADER_REQUIRED = "useHeaders"
        private const val IMAGE_KEY = "imageReference"
        private const val WIDTH_KEY = "width"
        private const val HEIGHT_KEY = "height"
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        try {
            // A missing or non-boolean value counts as false.
            if (pageData[IS_FULL_SCREEN] as? Boolean == true) {
                reSetPadding()
                val param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                findViewById<ImageView>(ViewIds.compHeaderImage).layoutParams = param
                findViewById<ImageView>(ViewIds.compHeaderImage).adjustViewBounds = true
                findViewById<ImageView>(ViewIds.compHeaderImage).scaleType =
                    ImageView.ScaleType.FIT_CENTER
            }

            // The params are read after any full-screen replacement, so known sizes override
            // MATCH_PARENT.
            val param = findViewById<ImageView>(ViewIds.compHeaderImage).layoutParams
            val width = viewModel.getImage(pageData[IMAGE_KEY] as String)?.width
            if (width != null) {
                param.width = updateImageSide(width)
            } else if (pageData[WIDTH_KEY] as? Double != null) {
                param.width = updateImageSide(pageData[WIDTH_KEY] as Double)
            }
            val height = viewModel.getImage(pageData[IMAGE_KEY] as String)?.height
            if (height != null) {
                param.height = updateImageSide(height)
            } else if (pageData[HEIGHT_KEY] as? Double != null) {
                param.height = updateImageSide(pageData[HEIGHT_KEY] as Double)
            }
            findViewById<ImageView>(ViewIds.compHeaderImage).layoutParams = param

            findViewById<ImageView>(ViewIds.compHeaderImage).populateImage(pageData[IMAGE_KEY] as String)
        } catch (e: Exception) {
            Timber.e(e, "Error determining drawable for ${pageData[IMAGE_KEY]}")
        }
    }

    /**
     * Uses the system display metrics rather than the context's own; 48 dp at density 3.0 gives
     * 144.0.
     */
    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    private fun reSetPadding(left: Int = 0, right: Int = 0, top: Int = 0, bottom: Int = 0) {
        // setPadding takes left, top, right, bottom, while reSetPadding takes left, right, top,
        // bottom, so callers should pass named arguments.
        findViewById<LinearLayout>(ViewIds.root).setPadding(left, top, right, bottom)
        findViewById<LinearLayout>(ViewIds.root).invalidate()
    }

    /**
     * toInt truncates: 10.5 dp at density 1.5 is 15.75 px, which becomes 15.
     */
    private fun updateImageSide(size: Int) = dpToPx(size.toFloat()).toInt()
    private fun updateImageSide(size: Double) = dpToPx(size.toFloat()).toInt()
}
