/*
 * Draws an animated ring loader. For each of dotCount evenly spaced starting angles, it draws a
 * filled arc segment with round dots at both ends, which grows and shrinks around a circle. A
 * repeating linear ValueAnimator drives progress from 0 to 1 over duration ms. Each update writes
 * progress, whose setter invalidates the view, and onDraw turns progress into start and end
 * angles. The animator is started in init and on attach, and cancelled by hideLoading and on
 * detach.
 */
package com.mirodor.flagship.core.ui

import android.view.View
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.yahoo.harmony.R

class LoadingCircleView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    companion object LoadingCircleCompanion {
        /**
         * Sizes are in a 94-unit frame: dots 8 and ring midline diameter 86. Since 94 - 86 = 8,
         * the dots stay inside the frame.
         */
        private const val dotSize = 8.0
        private const val circleSize = 86.0
    }

    // Animation progress in the range [0, 1]
    private var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * A placeholder red, replaced in init by the grape_jelly color and then by the attribute.
     */
    private var color: Int = 0xFFFF0000.toInt()
    private var dotCount = 3
    private var duration: Long = 1200

    private val animator = ValueAnimator.ofFloat(0f, 1.0F)
    private val paint = Paint()

    private val interpolator = AccelerateDecelerateInterpolator()
    /**
     * These fields are initialized before the init block, so they are computed with dotCount 3:
     * sweepScale 6/5 = 1.2 and phaseOffset 1/6. The head angle reaches a full turn at progress
     * 5/6. The tail lags by 1/6 and reaches it at progress 1, so each cycle ends with the segment
     * collapsed.
     */
    private var sweepScale: Float = dotCount * 2f / ((dotCount * 2.0f) - 1.0f)
    private var phaseOffset: Float = 1f / (dotCount * 2.0f)

    // Objects used for drawing
    private val outerBounds = RectF()
    private val innerBounds = RectF()
    private val path = Path()

    init {
        init(context, attrs)
    }

    // Assume this will be used in a square view. If not, will scale to the smallest dimension
    private fun init(context: Context, attrs: AttributeSet?) {

        color = ContextCompat.getColor(context, R.color.grape_jelly)

        attrs?.let {
            val attributes = context.obtainStyledAttributes(attrs, com.app.resources.R.styleable.LoadingCircleView)
            color = attributes.getColor(0, color)
            // Only color and dotCount come from XML; duration stays at 1200.
            dotCount = attributes.getInteger(1, 3)
            attributes.recycle()
        }

        paint.color = color
        paint.style = Paint.Style.FILL

        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { updateProgress(it) }
        animator.start()
    }

    /** Shows the view with its animation running, or stops and hides it. */
    fun showLoading() {
        visibility = View.VISIBLE
        if (!animator.isStarted) animator.start()
    }

    fun hideLoading() {
        animator.cancel()
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarted whatever the visibility, as in init: showView() makes the view visible
        // without starting the animator.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    private fun updateProgress(animator: ValueAnimator) {
        // Falls back to 0 if the animated value is not a Float.
        progress = (animator.animatedValue as? Float) ?: 0f
    }

    // Draw the loading progress
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let { canvas ->
            // Element sizes are scaled relative to a 94-unit frame.

            val frameSize = if (width < height) width.toDouble() else height.toDouble()
            // Example: a 188 by 188 view gives scale 2, a stage of 188, a ring midline diameter of
            // 172 and dots 16 wide. So circleRadius is 86 and sphereRadius is 8.
            val elementScale = frameSize / 94.0

            val progress = progress
            val stageSize = (94.0 * elementScale).toFloat()
            val circleSize = (circleSize * elementScale).toFloat()
            val sphereSize = (dotSize * elementScale).toFloat()
            val arcSize = stageSize - sphereSize
            val circleRadius = circleSize / 2
            val sphereRadius = sphereSize / 2

            // Integer division, so for odd sizes the centre sits half a pixel left of or above the
            // true centre.
            val cx = width / 2
            val cy = height / 2
            val left = (width - stageSize) / 2
            val top = (height - stageSize) / 2

            outerBounds.set(left, top, left + stageSize, top + stageSize)
            // The inner bounds are inset by one dot width per side. For 188 the ring runs from
            // radius 78 to 94, and the end dots are centred on its midline at 86, which makes them
            // round caps.
            innerBounds.set(left + sphereSize, top + sphereSize, left + arcSize, top + arcSize)

            // Draw for each dot
            for (dot in 0 until dotCount) {
                // Angles are in degrees clockwise from 3 o'clock. With 3 dots the segments start
                // at 180, 60 and -60.
                val baseAngle = 180 + (0 - dot) * 360.0f / dotCount
                // Example at progress 0.5: the end interpolates 0.6 to about 0.655 and the start
                // interpolates 0.4 to about 0.345, a sweep of about 111 degrees. At progress 0
                // both are 0 and the two dots overlap.
                val endAngle = baseAngle + 360f * interpolator.getInterpolation(clampProgress(progress * sweepScale))
                val startAngle = baseAngle + 360f * interpolator.getInterpolation(clampProgress((progress - phaseOffset) * sweepScale))
                val sweepAngle = endAngle - startAngle

                // End points for circles
                val sx1 = cx + Math.cos(Math.toRadians(startAngle.toDouble())) * circleRadius
                val sy1 = cy + Math.sin(Math.toRadians(startAngle.toDouble())) * circleRadius
                val sx2 = cx + Math.cos(Math.toRadians(endAngle.toDouble())) * circleRadius
                val sy2 = cy + Math.sin(Math.toRadians(endAngle.toDouble())) * circleRadius

                path.reset()
                path.arcTo(outerBounds, startAngle, sweepAngle)
                // The inner arc runs back from the end angle to the start. arcTo joins it to the
                // outer arc with a straight line, so the filled path is a closed ring segment.
                path.arcTo(innerBounds, startAngle + sweepAngle, -1 * sweepAngle)
                canvas.drawPath(path, paint)

                canvas.drawCircle(sx1.toFloat(), sy1.toFloat(), sphereRadius, paint)
                canvas.drawCircle(sx2.toFloat(), sy2.toFloat(), sphereRadius, paint)
            }
        }
    }

    private fun clampProgress(progress: Float): Float {
        // Keeps the scaled progress in [0, 1], so the angles never pass a full turn beyond
        // baseAngle.
        if (progress >= 1.0f) {
            return 1.0f
        } else if (progress <= 0.0f) {
            return 0.0f
        }
        return progress
    }
}
