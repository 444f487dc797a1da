/*
 * A selectable card that inflates its own layout, acts as a CheckableSwitch and restyles its
 * background and text for the unselected, selected and pressed looks. Clicks reach a
 * ForwardingClickListener, which checks the card through select() and then calls clickListener.
 * setChecked notifies the registered listeners only when the value changes, and then applies the
 * look that matches the checked state. onInterceptTouchEvent switches to the pressed look on
 * touch-down and back to the checked look on release or cancel.
 */
package com.mirodor.flagship.shop.switchscreen

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.resources.ids.ViewIds
import com.mirodor.flagship.shop.switchscreen.CheckableSwitch.OnCheckedChangeListener
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.model.loadImage
import com.yahoo.harmony.R

class SwitchRadioButton : RelativeLayout, CheckableSwitch {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private lateinit var titleTextView: TextView
    private lateinit var priceTextView: TextView
    private lateinit var propertiesTextView: TextView
    private lateinit var visibleTitleTextView: TextView
    private lateinit var phoneImageView: ImageView
    private var clickListener: OnClickListener? = null
    private var touchListener: OnTouchListener? = null
    private var checked = false
    // 0 = unselected, 1 = selected, 2 = pressed
    private var visualState: Int = 0

    val onTouchListener: OnTouchListener?
        get() = touchListener

    private fun invokeClickListener() {
        clickListener?.onClick(this)
    }

    /**
     * Sets visualState to 1 and tints every TextView directly inside the parentLayout view with
     * the selected colour, through both a SRC_IN paint filter and the text colour. findCachedView
     * must return a ConstraintLayout, or the cast throws.
     */
    private fun applySelectedStyle() {
        visualState = 1
        setBackgroundResource(R.drawable.selected_switch_card_edge)

        val parentLayout = findCachedView(ViewIds.parentLayout)
        (parentLayout as ConstraintLayout).children.forEach {
            if (it is TextView) {
                it.paint.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(this@SwitchRadioButton.context, R.color.selected_color), PorterDuff.Mode.SRC_IN)
                it.setTextColor(ContextCompat.getColor(this@SwitchRadioButton.context, R.color.selected_color))
            }
        }
    }

    private val listeners = ArrayList<OnCheckedChangeListener>()
    /**
     * Calls super directly, so the forwarder is installed as the view's real click listener.
     */
    private fun installClickForwarder() {
        super.setOnClickListener(ForwardingClickListener())
    }

    var value: Map<String, String>? = null

    private fun init() {
        bindViews()
        installClickForwarder()
    }

    override fun addOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    override fun removeOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        listeners.remove(listener)
    }

    /**
     * The map is created on first use. A failed lookup is stored as null, and since get also
     * returns null for it, the next call runs findViewById again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }

        return view
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * attachToRoot is true, so the layout's views become children of this card. This must run
     * before any setter touches the lateinit views, which init ensures.
     */
    protected fun bindViews() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.custom_selection_radio_button, this, true)
        titleTextView = findViewById(R.id.titleTextView)
        priceTextView = findViewById(R.id.priceTextView)
        propertiesTextView = findViewById(R.id.propertiesTextView)
        visibleTitleTextView = findViewById(R.id.visibleTitleTextView)
        phoneImageView = findViewById(R.id.phoneImageView)
        setBackgroundResource(R.drawable.switch_card_edge)
    }

    fun select() {
        setChecked(true)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Clears the paint filter and resets each TextView to inkwell. propertiesTextView is then
     * overridden to dolphin.
     */
    fun applyUnselectedStyle() {
        visualState = 0
        setBackgroundResource(R.drawable.switch_card_edge)
        val parentLayout = findCachedView(ViewIds.parentLayout)
        (parentLayout as ConstraintLayout).children.forEach {
            if (it is TextView) {
                it.paint.colorFilter = null
                it.setTextColor(ContextCompat.getColor(this@SwitchRadioButton.context, R.color.inkwell))
                if(it.id == propertiesTextView.id) {
                    it.setTextColor(ContextCompat.getColor(this@SwitchRadioButton.context, R.color.dolphin))
                }
            }
        }
    }

    /**
     * Sets visualState to 2 and turns the background and every TextView white.
     */
    fun applyPressedStyle() {
        visualState = 2
        setBackgroundResource(R.drawable.switch_card_edge_pressed)
        val parentLayout = findCachedView(ViewIds.parentLayout)
        (parentLayout as ConstraintLayout).children.forEach {
            if (it is TextView) {
                it.paint.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(this@SwitchRadioButton.context, R.color.white), PorterDuff.Mode.SRC_IN)
                it.setTextColor(ContextCompat.getColor(this@SwitchRadioButton.context, R.color.white))
            }
        }
    }

    /**
     * ACTION_DOWN shows the pressed style and ACTION_UP or ACTION_CANCEL restores the style for the
     * checked state. Calling super keeps normal dispatch to children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event matches neither branch, so the style stays as it is while super still runs.
        if(ev?.action == MotionEvent.ACTION_DOWN) {
            applyPressedStyle()
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            if (isChecked()) {
                applySelectedStyle()
            } else {
                applyUnselectedStyle()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Listeners run only when the value changes. The style step runs on every call but is skipped
     * when visualState already matches. For example, if the card is checked and the last
     * ACTION_DOWN left visualState at 2, setChecked(true) fires no listener yet still restores the
     * selected look, because 2 != 1.
     */
    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked

            if (!listeners.isEmpty()) {
                for (listener in listeners) {
                    listener.onCheckedChanged(this, this.checked)
                }
            }
        }

        if (this.checked) {
            if(visualState != 1){
                applySelectedStyle()
            }
        } else {
            if(visualState != 0) {
                applyUnselectedStyle()
            }
        }
    }

    override fun setOnTouchListener(listener: OnTouchListener?) {
        touchListener = listener
    }

    /**
     * A null image leaves the current picture in place.
     */
    fun setPhoneImage(image: NAFImage?) {
        image?.let {
            phoneImageView.loadImage(image)
        }
    }

    fun setPriceText(priceText: String) {
            // Inserts a line break before each strike tag, so the struck-out part of the price
            // starts on a new line.
            val newText = priceText.replace("<strike>", "<br><strike>")
            priceTextView.setHtmlTextViewContent(newText)
    }

    fun setProperties(properties: String) {
        propertiesTextView.setHtmlTextViewContent(properties)
    }

    /**
     * Non-null text makes the view visible. Null text leaves both its visibility and its content
     * unchanged.
     */
    fun setProtectLayoutText(text: String?) {
        text?.let{
            visibleTitleTextView.visibility = View.VISIBLE
            visibleTitleTextView.setHtmlTextViewContent(text)
        }
    }

    fun setRadioButtonSelected(isSelected: Boolean) {
        setChecked(isSelected)
    }

    fun setTitleText(title: String) {
        titleTextView.setHtmlTextViewContent(title)
    }

    /**
     * Flips only the field. No listener is notified and the style stays as it is until the next
     * setChecked.
     */
    override fun toggle() {
        checked = !checked
    }

    /**
     * select() runs before the external click listener, so that callback sees the card already
     * checked and its listeners already notified.
     */
    private inner class ForwardingClickListener : OnClickListener {
        override fun onClick(v: View) {
            select()
            invokeClickListener()
        }
    }

    companion object

}
