package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.core.util.disableView
import com.mirodor.flagship.core.util.enableView
import com.yahoo.harmony.R
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class CheckableMemberView(
    context: Context
) : FrameLayout(context), CompoundButton.OnCheckedChangeListener {

    private val disposables = CompositeDisposable()
    /**
     * Must be set through setListener before the checkbox can change, or onCheckedChanged throws
     * on the uninitialized property.
     */
    private lateinit var listener: CheckedChangeListener

    /**
     * These lazy lookups only work after the layout is inflated in init. The first access must
     * come after initView.
     */
    private val checkboxView by lazy { findViewById<AppCompatCheckBox>(R.id.partyPayMemberButtons) }
    private val checkView by lazy { findViewById<ConstraintLayout>(R.id.checkView) }
    private val checkboxImageView by lazy { findViewById<AppCompatImageView>(R.id.checkBoxImageView) }


    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.custom_check_box_with_check, this)
        // Register only after inflation, since checkboxView resolves its view on first access.
        checkboxView.setOnCheckedChangeListener(this)
    }

    private fun updateCheckedVisuals(checked: Boolean) {
        if (checked) {
            checkView.setBackgroundResource(R.drawable.atom_selector_list_button_bg_active)
            checkboxImageView.setImageResource(R.drawable.circle_option_checked)
        } else {
            checkView.setBackgroundResource(R.drawable.atom_selector_list_button_bg_inactive)
            checkboxImageView.setImageResource(R.drawable.circle_unselected_empty)
        }
    }

    fun resetCheckbox() {
        // Detaching the listener first means later state changes neither redraw the visuals nor
        // reach the external listener.
        checkboxView.setOnCheckedChangeListener(null)
        checkboxView.disableView()
        checkboxView.paintFlags = checkboxView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun enableCheckView() {
        checkView.enableView()
        checkView.isClickable = true
    }

    fun setListener(listener: CheckedChangeListener,
                    position: Int) {
        this.listener = listener
        // The position is stored on the checkbox so the listener can tell which row changed from
        // the buttonView it receives.
        checkboxView.tag = position
    }

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Visuals are updated before notifying, so the listener sees the row already drawn in its
        // new state.
        updateCheckedVisuals(isChecked)
        listener.onCheckedChanged(buttonView, isChecked)
    }

    override fun onDetachedFromWindow() {
        Timber.d("[onDetachedFromWindow]")
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    fun setText(text: String){
        checkboxView.text = text
    }

}
