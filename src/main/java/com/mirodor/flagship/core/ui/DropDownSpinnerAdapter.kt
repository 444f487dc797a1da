/*
 * Supplies SpinnerItem rows to a Spinner, with an optional hint row at position 0 that cannot be
 * selected. Each row's text color depends on whether it is the hint, the selected row or an
 * ordinary row. Once bindSpinner is called, the adapter is also the spinner's selection listener.
 * It records the chosen position so that later getView and getDropDownView calls can highlight
 * that row.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.updatePadding
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.core.util.applyDefaultStyle
import com.yahoo.harmony.R

open class DropDownSpinnerAdapter(
        private val hintText: String?,
  context: Context,
  @LayoutRes layoutRes: Int = R.layout.dropdownspinner_item
) : ArrayAdapter<SpinnerItem>(context, layoutRes), AdapterView.OnItemSelectedListener {

  /**
   * Stays -1 until the bound spinner reports a selection. applyTextColor compares it with each row
   * position to choose the highlight color.
   */
  var selectedPosition: Int = -1

  init {
    // The hint row has a null value, so applyTextColor draws it grey and isEnabled makes it
    // unselectable.
    if (hintText != null) {
      insert(SpinnerItem(hintText, null), 0)
    }
  }

  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
    // Give a recycled view without an id its position as id.
    if (convertView != null && convertView.id == View.NO_ID) {
      convertView.id = position
    }

    val view = super.getDropDownView(position, convertView, parent)

    applyTextColor(position, view)
    view.applyDefaultStyle()
    return view
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = super.getView(position, convertView, parent)

    view.updatePadding(left = 10)
    applyTextColor(position, view)
    view.applyDefaultStyle()
    return view
  }

  override fun isEnabled(position: Int): Boolean {
    // Only the hint row is disabled. With a hint, position 0 returns false; without one, every row
    // is enabled.
    return hintText == null || position != 0
  }

  override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
    this.selectedPosition = position
  }

  override fun onNothingSelected(parent: AdapterView<*>?) { /*No-op*/ }

  fun bindSpinner(spinner: Spinner) {
    spinner.onItemSelectedListener = this
  }

  private fun applyTextColor(position: Int, view: View) {
    getItem(position)?.let {
      when {
        // Selection overrides a row's own textColor. Rows with a null value, and null items, fall
        // back to neutral grey.
        it.value != null && selectedPosition == position -> {
          (view as? TextView)?.setTextColor(view.context.getColor(R.color.colorPrimary))
        }
        it.value != null -> {
          (view as? TextView)?.setCustomTextColor(it.textColor)
        }
        else -> {
          (view as? TextView)?.setTextColor(view.context.getColor(R.color.neutral60))
        }
      }
    } ?: (view as? TextView)?.setTextColor(view.context.getColor(R.color.neutral60))
  }

}
