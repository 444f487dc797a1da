package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * This draws a background-coloured overlay with an unpainted rounded square in the centre, plus
 * four border corner pieces around that square.
 */
open class QRViewFinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * These are mutable statics shared by every instance. A change affects all finder views on
     * their next draw.
     */
    companion object {
        /**
         * The ratio of half the side of the QR-code scanning square to the smallest dimension of this view.
         * i.e. the value will be on the range from [0 1]
         */
        @JvmField
        var frameSizeRatio = 0.25

        /**
         * The constant corner radius of the scanning region and of the finder border.
         */
        @JvmField
        var cornerRadius = 35F
        /**
         * The ratio of the inset of the finder border from the scanning region to the smallest dimension of the canvas.
         */
        @JvmField
        var borderInsetRatio = 0.045

        /**
         * The outer border thickness of the QR code mask.
         */
        @JvmField
        var borderStrokeWidth = 9F

        /**
         * The ratio of the length of the finder corner piece to the height of the finder square.
         */
        @JvmField
        var cornerLengthRatio = 0.15F
    }

    var mContext: Context = context

    init {
        // Make sure onDraw() gets called for this view
        setWillNotDraw(false)
    }

    /**
     *
     * @param path The single controlling path that defines the active region of the
     * canvas overlay.
     */
    fun drawFinderBorder(path: Path, l: Int, t: Int, r: Int, b: Int, paint: Paint, canvas: Canvas) {
        //To create an arced corner - add rect to path - specify corner arcs corner radius to radius
        path.reset()
        paint.reset()
        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(mContext, AppColorResources.phoenix_qr_border)
        paint.strokeWidth = borderStrokeWidth
        // The smaller side is used so the border inset scales the same way in portrait and
        // landscape.
        val canvasDimen = Math.min(width, height)
        //Dist is the inset value in pixels from the overlay window - this is identical to the constant value of
        //this ratio * this canvas dimension
        val dist = (canvasDimen * borderInsetRatio).toInt()

        //Configure the path fill type
        path.fillType = Path.FillType.WINDING
        // The border sits dist outside the scan square. For a 1080x1920 view, dist =
        // (int)(1080*0.045) = 48, which gives 222, 642, 858, 1278.
        val leftInset = (l - dist).toFloat()
        val topInset = (t - dist).toFloat()
        val rightInset = (r + dist).toFloat()
        val bottomInset = (b + dist).toFloat()

        // In that example the border height is 636, so each corner piece is 636*0.15 = 95.4 px
        // long.
        val cornerLength = (bottomInset - topInset) * cornerLengthRatio

        // The float-coordinate addRoundRect only exists on API 21+. Older devices get square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            path.addRoundRect(leftInset,
                    topInset,
                    rightInset,
                    bottomInset,
                    cornerRadius, cornerRadius,
                    Path.Direction.CW)
        } else {
            path.addRect(leftInset,
                    topInset,
                    rightInset,
                    bottomInset,
                    Path.Direction.CW)
        }
        //Draw the border
        canvas.drawPath(path, paint)
        path.reset()

        // SRC with the background colour overwrites the middle of each border side with the
        // overlay colour. The paint is still a stroke of borderStrokeWidth, so the border is fully
        // covered there.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        paint.color = ContextCompat.getColor(mContext, AppColorResources.phoenix_qr_background)

        // Paint over the middle of each side so that only the corner pieces remain
        canvas.drawLine(leftInset, topInset + cornerLength, leftInset, bottomInset - cornerLength, paint)

        canvas.drawLine(rightInset, topInset + cornerLength, rightInset, bottomInset - cornerLength, paint)

        canvas.drawLine(leftInset + cornerLength, topInset, rightInset - cornerLength, topInset, paint)
        canvas.drawLine(leftInset + cornerLength, bottomInset, rightInset - cornerLength, bottomInset, paint)

    }

    /**
     * Dynamically sized the clipped region of the path variable
     * @param path The single controlling path that defines the active region of the
     * canvas overlay. All logic enclosed is responsible for building the drawing path.
     */
    fun buildMaskPath(path: Path, l: Int, t: Int, r: Int, b: Int) {
        val canvasStartWidth = width
        val canvasStartHeight = height
        path.reset()
        // With WINDING fill, the outer rect is added CW and the inner one CCW, so their winding
        // numbers cancel. The square is then left unpainted and the view below shows through.
        path.fillType = Path.FillType.WINDING
        //First construct the path region over the canvas overlay.
        // This is the "mask" region over the image or stream view.
        path.addRect(0F, 0F, canvasStartWidth.toFloat(), canvasStartHeight.toFloat(), Path.Direction.CW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            path.addRoundRect(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat(), cornerRadius, cornerRadius, Path.Direction.CCW)
        } else {
            path.addRect(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat(), Path.Direction.CCW)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //Create path object to manage canvas drawing
        val path = Path()
        //Create flag to state that we want anti-aliasing/ smooth drawing
        //Set paint family: FILL - fill the shape, STROKE - trace the shape
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(mContext, AppColorResources.phoenix_qr_background)

        //Determine the size of the square
        val canvasDimen = Math.min(width, height)
        //Configure the size of the square:
        // a square centered at (width/2, height/2) with half-side canvasDimen*frameSizeRatio
        // l - left, r - right, t - top, b - bottom <Bound variables>
        val dist = (canvasDimen * frameSizeRatio).toInt()
        val centerV = width / 2
        val centerH = height / 2
        val l = centerV - dist
        val t = centerH - dist
        val r = centerV + dist
        val b = centerH + dist
        buildMaskPath(path, l, t, r, b)
        //Draw the path over the canvas
        canvas.drawPath(path, paint)
        // The same path and paint are reused. drawFinderBorder resets both before drawing.
        drawFinderBorder(path, l, t, r, b, paint, canvas)
    }
}
