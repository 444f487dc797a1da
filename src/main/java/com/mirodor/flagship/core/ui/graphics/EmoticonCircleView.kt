package com.mirodor.flagship.core.ui.graphics

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.yahoo.harmony.R
import java.lang.ref.WeakReference

/**
 * An [ImageView] that contains an animated emoticon, framed by a circle. Defaults to [AnimationStyle.GRIN].
 * Has an idle state where it blinks.
 */
class EmoticonCircleView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    /**
     * Both runnables hold the view weakly, so a pending Handler post does not keep a detached view
     * alive. If the view has been collected, run does nothing.
     */
    companion object {
        class ScheduleIdleRunnable(view: EmoticonCircleView): Runnable {
            private val viewRef = WeakReference(view)
            override fun run() {
                viewRef.get()?.scheduleIdleAnimation()
            }
        }

        class PlayIdleRunnable(view: EmoticonCircleView): Runnable {
            private val viewRef = WeakReference(view)
            override fun run() {
                viewRef.get()?.playIdleAnimation()
            }
        }
    }

    /**
     * The style of the emoji to display.
     */
    private var style: AnimationStyle = AnimationStyle.GRIN
    private val defaultStyle = AnimationStyle.GRIN

    private var animationEnabled: Boolean = true
    private var idleEnabled: Boolean = true
    private var idleDelay: Int = 0

    /**
     * The Drawable to show in this EmoticonCircleView.
     */
    private var currentDrawable: Drawable? = null
    /**
     * The Drawables that may be shown during our idle state.
     */
    private var idleDrawables: List<Drawable?>? = null

    init {
        readAttributes(attrs)
    }

    /**
     * Show the currentDrawable
     */
    private fun applyDrawable() {
        var animationStarted = false
        currentDrawable?.let {
            setImageDrawable(currentDrawable)
            val newDrawable = drawable
            if (animationEnabled && newDrawable is Animatable) {
                newDrawable.start()
                val handler = Handler()
                // When the intro animation starts, the idle loop begins after idleDelay ms.
                // Otherwise it starts at once below.
                handler.postDelayed(ScheduleIdleRunnable(this), idleDelay.toLong())
                animationStarted = true
            }
        }

        // If there is no animation playing, for whatever reason, that means we're now in the idle state.
        // set to play Idle animations if we're supposed to
        if (!animationStarted) {
            scheduleIdleAnimation()
        }
    }

    /**
     * Load the attributes out of xml
     */
    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.EmoticonCircle)
            // Attribute indices within R.styleable.EmoticonCircle
            val style = array.getInteger(2, AnimationStyle.GRIN.style)
            // An unrecognised style value falls back to defaultStyle instead of failing.
            this.style = AnimationStyle.values().firstOrNull { it.style == style } ?: defaultStyle
            animationEnabled = array.getBoolean(1, true)
            array.recycle()
        }

        // Only GRIN loads drawables. Any other style leaves both fields null, so applyDrawable
        // shows nothing and no idle loop is posted.
        when (this.style) {
            AnimationStyle.GRIN -> {
                currentDrawable = ContextCompat.getDrawable(context, R.drawable.animated_emoticon_grin_circle_134dp)
                idleDrawables = listOf(ContextCompat.getDrawable(context, R.drawable.animated_emoticon_grin_circle_blink1_134dp),
                                       ContextCompat.getDrawable(context, R.drawable.animated_emoticon_grin_circle_blink2_134dp))
            }
            else -> {
            }
        }
        applyDrawable()
    }

    /**
     * Pick a random time between the idleMinTime and idleMaxTime of the AnimationStyle that this EmoticonCircleView is set to.
     */
    private fun getTimeUntilNextIdleAnim(): Long {
        // The result stays below idleMaxTime because Math.random() is under 1 and the product is
        // truncated. For example, min 1000 and max 4000 give a delay of 1000..3999 ms.
        val range = style.idleMaxTime.toDouble() - style.idleMinTime.toDouble()
        return (Math.random() * range).toInt() + (style.idleMinTime.toLong())
    }

    /**
     * Schedule the next idle animation.
     */
    fun scheduleIdleAnimation() {
        if (!idleEnabled) {
            return
        }

        idleDrawables?.let {
            // An empty list means no idle loop is ever posted.
            if (it.isEmpty()){ return }

            val handler = Handler()
            handler.postDelayed(PlayIdleRunnable(this), getTimeUntilNextIdleAnim())
        }
    }

    /**
     * Start playing an idle animation
     */
    fun playIdleAnimation() {
        if (!idleEnabled) {
            return
        }

        idleDrawables?.let { anims ->
            // Pick a random idle animation.
            val idleDrawable = anims.getOrNull((Math.random() * anims.size).toInt())
            idleDrawable?.let {
                setImageDrawable(idleDrawable)
                if (idleDrawable is Animatable) {
                    idleDrawable.start()
                }

                // After we've played one anim, schedule another.
                val handler = Handler()
                // Each play posts the next one, so the loop runs until idleEnabled is false or the
                // view is gone.
                handler.postDelayed(PlayIdleRunnable(this), getTimeUntilNextIdleAnim())
            }
        }
    }

}
