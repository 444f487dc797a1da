/*
 * Adjusts a DropDownSpinnerAdapter's styling and selection handling. Rows in the open list are
 * coloured by selection state. The closed view always uses charcoal text. Every selection runs
 * onChangeCallback after the base class has handled it.
 */
package com.mirodor.flagship.shop.devicegridwall

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.mirodor.flagship.core.ui.DropDownSpinnerAdapter
import com.mirodor.flagship.core.ui.SpinnerItem
import com.yahoo.harmony.R

class DropDownAdapter(hintText:String?, context: Context, @LayoutRes layoutResource: Int, private val onChangeCallback:()->Unit ) :
    DropDownSpinnerAdapter(hintText, context, layoutResource) {

    /**
     * There are three cases. An item with a non-null value at selectedPosition gets grape_jelly
     * text and the selected-item background. Any other item with a value gets charcoal text. A
     * null item or one without a value gets shark text. The non-selected cases clear the
     * background so a reused convertView never keeps an old highlight.
     */
    private fun styleItem(position: Int, view: View) {
        val item = getItem(position)
        @Suppress("SENSELESS_COMPARISON") if (item?.value != null) {
            if (selectedPosition == position) {
                (view as? TextView)?.setTextColor(view.context.getColor(R.color.grape_jelly))
                view.background =
                    view.context.getDrawable(R.drawable.sortdropdownspinner_selecteditem_bg)
            } else {
                (view as? TextView)?.setTextColor(view.context.getColor(R.color.charcoal))
                view.background = null
            }
        } else {
            (view as? TextView)?.setTextColor(view.context.getColor(R.color.shark))
            view.background = null
        }
    }

    /**
     * Bounds-checked lookup: a null, negative or out-of-range position yields null instead of
     * throwing. For example, with count 3, position 3 returns null.
     */
    fun getItemAt(position: Int?): SpinnerItem? {
        return if(position != null && position >=0 && position < count)
            getItem(position)
        else null
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)

        styleItem( position, view)

        return view
    }

    /**
     * The closed spinner shows charcoal text whatever is selected, and keeps whatever background
     * the base class produced.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        if(view is TextView){
            view.setTextColor(view.context.getColor(R.color.charcoal))

        }
        return view
    }

    /**
     * onChangeCallback takes no arguments and runs only after the base handling has finished.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        super.onItemSelected(parent, view, position, id )
        onChangeCallback()

    }

}
