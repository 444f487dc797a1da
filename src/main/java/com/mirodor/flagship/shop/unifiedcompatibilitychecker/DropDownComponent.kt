/*
 * Builds a dropdown from a page-data map and reports the user's picks to DeviceFlowViewModel.
 * Whether it is a phone-model or a carrier dropdown, set by dropDown, decides both the layout and
 * the spinner id. bindSpinner must run first, because it fills the lateinit spinner and view model
 * that resetSelection, setSelectedPosition and onItemSelected read. Each pick recolors the shown
 * row, is dropped if it repeats the adapter's stored position, and otherwise goes to
 * selectDropDown with the model type, the item value and the position.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.core.ui.DropDownSpinnerAdapter
import com.mirodor.flagship.core.ui.SpinnerItem
import com.yahoo.harmony.R

class DropDownComponent<T : Map<*, *>>(context: Context, pageData: T, private val mainViewParent: ViewGroup, private var dropDown: ModelType, shouldBeHidden: Boolean = false) : BasePage<T>(context, pageData, shouldBeHidden),
    AdapterView.OnItemSelectedListener {

    private lateinit var dropDownSpinner: Spinner

    private lateinit var unifiedCompatibilityCheckerViewModel: DeviceFlowViewModel

    override fun getLayoutId(): Int =
        if (dropDown == ModelType.PhoneModel) {
            R.layout.templatepage_dropdown
        } else {
            R.layout.templatepage_dropdown_carrier
        }

    override fun mainParentView(): ViewGroup {
        return mainViewParent
    }

    fun bindSpinner(viewModel: DeviceFlowViewModel): View {
        val view = inflateLayout()
        if (this.dropDown == ModelType.PhoneModel) {
            // The spinner id has to match the layout picked in getLayoutId, or findViewById
            // returns nothing for the spinner.
            dropDownSpinner = view.findViewById<Spinner>(R.id.spinner)
        } else {
            dropDownSpinner = view.findViewById<Spinner>(R.id.spinnercarrier)
        }
        this.unifiedCompatibilityCheckerViewModel = viewModel

        val items = ArrayList<SpinnerItem>()

        // If "items" is missing or is not a list, no rows are added and only the placeholder goes
        // to the adapter.
        val dropDownItems = pageData["items"] as? List<String>
        dropDownItems?.forEach {
            // Each string is both the label and the value, so the value passed to selectDropDown
            // is the shown text; "neutral60" is the color used when "textColor" is missing or not
            // a string.
            items.add((SpinnerItem(text = it, value=it, textColor = (pageData["textColor"] as? String?: "neutral60") as String)))
        }

        val adapter = DropDownSpinnerAdapter(pageData["placeholder"] as? String?, view.context, R.layout.item_spinner_drop_down)
        adapter.addAll(items)
        dropDownSpinner.adapter = adapter
        dropDownSpinner.onItemSelectedListener = this
        // The hidden state is applied before the view is added to mainViewParent.
        applyHiddenState(pageData, view)
        mainViewParent.addView(view)
        return view
    }


    fun resetSelection() {
        dropDownSpinner.setSelection(0, false)
    }

    /**
     * A null or negative position such as -1 leaves the current selection as it is.
     */
    fun setSelectedPosition(position:Int?) {
        if (position != null && position >= 0) {
            dropDownSpinner.setSelection(position, false)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When there is no row view, nothing is recolored or dispatched.
        view?.let{

            (dropDownSpinner.selectedView as? TextView?)?.run {
                this.setCustomTextColor(this@DropDownComponent.pageData["textColor"] as? String? ?:"neutral60")
            }

            // The adapter's selectedPosition acts as the last dispatched position. For example, if
            // it is 2 and the spinner reports 2 again, the method returns without calling the view
            // model.
            if((dropDownSpinner.adapter as? DropDownSpinnerAdapter?)?.selectedPosition == position){
                return
            }
            (dropDownSpinner.adapter as? DropDownSpinnerAdapter?)?.selectedPosition  = position




            // Rows that are not SpinnerItem are still stored as selected, but they reach no view
            // model.
            val selectedModel = parent?.getItemAtPosition(position) as? SpinnerItem?
            selectedModel?.run{
                unifiedCompatibilityCheckerViewModel.selectDropDown(this@DropDownComponent.dropDown, this.value as? String? , position)
            }

        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    companion object
}
