/*
 * Fills a radio group with one button for each choice and reports the checked choice to an
 * InsuranceChoiceListener. The group's layout is inflated once at construction. bindRadioChoices()
 * creates the buttons, adds the inflated view to parent and returns it, and getRadioGroup() looks
 * up the same group again afterwards. Each button's id is its list index, so a checked id maps
 * straight back to its choice.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.mirodor.flagship.core.ui.listpicker.BaseInflater
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage.RadioChoice
import com.yahoo.harmony.R

class InsuranceRadioAdapter<T: List<RadioChoice>>(
        context: Context,
        private val parent: ViewGroup,
        private val radioChoiceListener: InsuranceChoiceListener,
        private val listOfRadioChoice: T
        ): BaseInflater<T>(context) {

  private val radioView: View = inflateView()

  override fun getParentView(): ViewGroup {
    // Because removeAllViews() runs first, every call drops whatever parent already held before
    // returning it.
    parent.removeAllViews()
    return parent
  }

  override fun getLayoutId(): Int {
    return R.layout.templatepage_radiochoice
  }

  fun getRadioGroup(): RadioGroup {
    return radioView.findViewById(R.id.templatePageRadioGroup)
  }

  fun bindRadioChoices(): View {
    val radioGroup = radioView.findViewById<RadioGroup>(R.id.templatePageRadioGroup)
    listOfRadioChoice.forEachIndexed { index, radioChoice ->
      RadioButton(context).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text = radioChoice.insuranceDisplayName
        setTextColor(ContextCompat.getColor(context, R.color.charcoal))
        tag = radioChoice
        typeface = this@InsuranceRadioAdapter.parent.context?.let {
          ResourcesCompat.getFont(it, R.font.circular_std_book)
        }
        setButtonDrawable(R.drawable.radio_button_icon)
        // The button id doubles as the index into listOfRadioChoice
        id = index
        radioGroup.addView(this)
        // This runs once per button, and each call replaces the previous listener with an equal
        // one, so a single listener serves the whole group.
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
          override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            if(checkedId != -1) {
              // For example, checking the third button gives checkedId 2, which passes
              // listOfRadioChoice[2]. A checkedId of -1, which RadioGroup sends when the check is
              // cleared, is skipped.
              radioChoiceListener.onChoiceSelected(checkedId, listOfRadioChoice[checkedId])
            }
          }
        })
      }
    }
    parent.addView(radioView)
    return radioView
  }

  interface InsuranceChoiceListener {
    fun onChoiceSelected(position: Int, radioChoice: RadioChoice)
  }
}
