package com.mirodor.flagship.shop.switchscreen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * LinearLayout that keeps at most one CheckableSwitch child checked. checkedId tracks it, and
 * NO_ID means none is checked.
 */
class SwitchRadioGroup(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.
     */
    fun interface OnCheckedChangeListener {
        /**
         * Called when the checked radio button has changed.
         *
         * @param group    the group in which the checked radio button has changed
         * @param child    the newly checked radio button, if known
         * @param selected whether the radio button is checked
         * @param id       the unique identifier of the newly checked radio button
         */
        fun onCheckedChanged(group: View, child: View?, selected: Boolean, id: Int)
    }

    // holds the checked id; the selection is empty by default
    private var checkedId = View.NO_ID
    // child radio buttons by id
    private val childrenById: MutableMap<Int, View> = HashMap()
    // when true, childCheckListener discards events
    private var updating = false

    private var checkedChangeListener: OnCheckedChangeListener? = null
    private var childCheckListener: CheckableSwitch.OnCheckedChangeListener? = null
    private var hierarchyListener: HierarchyChangeRelay? = null

    val onCheckedChangeListener: OnCheckedChangeListener?
        get() = checkedChangeListener

    init {
        initListeners()
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        checkedChangeListener = onCheckedChangeListener
    }

    private fun initListeners() {
        childCheckListener = ChildCheckListener()
        hierarchyListener = HierarchyChangeRelay()
        super.setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * A child added already checked becomes the selection. The dispatch runs before super.addView
     * maps the child in childrenById, so a new child reaches the listener as null.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is CheckableSwitch && child.isChecked) {
            // Makes ChildCheckListener ignore the unchecking of the previous selection, so it does
            // not dispatch a second change.
            updating = true
            if (checkedId != NO_ID) {
                setChildChecked(checkedId, false)
            }
            updating = false
            dispatchCheckedChange(child.id, true)
        }
        super.addView(child, index, params)
    }

    /**
     * Sets the checked state of the radio button with the given id,
     * looking it up and caching it if it is not known yet.
     *
     * @param id      the id of the radio button in this group
     * @param checked the checked state to apply
     */
    fun setChildChecked(id: Int, checked: Boolean) {
        // Ids not found are not cached and are looked up again on the next call.
        var btnView = childrenById[id]
        if (btnView == null) {
            btnView = findViewById(id)
            if (btnView != null) {
                childrenById[id] = btnView
            }
        }
        // Check child
        if (btnView is CheckableSwitch) {
            // Setting isChecked fires the child's listeners, including ChildCheckListener; callers
            // that don't want a dispatch set updating first.
            btnView.isChecked = checked
        }
    }

    private fun dispatchCheckedChange(id: Int, checked: Boolean) {
        checkedId = id
        if (checkedChangeListener != null) {
            checkedChangeListener!!.onCheckedChanged(this, childrenById[id], checked, checkedId)
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LinearLayout.LayoutParams
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(context, attrs)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Set a checked child radio button
        if (checkedId != -1) {
            // Only a checked child met in addView during inflation sets checkedId. It is checked
            // again here, and the listener is told once more, now with the child mapped.
            updating = true
            setChildChecked(checkedId, true)
            updating = false
            dispatchCheckedChange(checkedId, true)
        }
    }

    /**
     * Outside listeners are wrapped by the relay rather than replacing it, so children keep being
     * registered.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        hierarchyListener?.setDelegate(listener)
    }

    private inner class HierarchyChangeRelay : OnHierarchyChangeListener {

        private var wrappedListener: OnHierarchyChangeListener? = null
        fun setDelegate(listener: OnHierarchyChangeListener?) {
            wrappedListener = listener
        }

        override fun onChildViewAdded(parent: View?, child: View?) {
            if (parent == this@SwitchRadioGroup) {
                if (child is CheckableSwitch) {
                    // Set the id if not already set
                    var id = child.id
                    if (id == NO_ID) {
                        // A generated id lets the child be keyed in childrenById and reported in
                        // dispatches.
                        id = generateViewId()
                        child.id = id
                    }
                    // The same listener instance is removed in onChildViewRemoved, so removed
                    // children no longer affect the group.
                    child.addOnCheckedChangeListener(childCheckListener)
                    childrenById[id] = child
                }
            }
            //send it along if we have one defined
            wrappedListener?.onChildViewAdded(parent, child)
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            if (parent == this@SwitchRadioGroup) {
                if (child is CheckableSwitch) {
                    child.removeOnCheckedChangeListener(childCheckListener)
                }
            }
            // When a child is removed, drop it from the id map
            childrenById.remove(child?.id)

            //send it along if we have one defined
            wrappedListener?.onChildViewRemoved(parent, child)
        }
    }

    /**
     * Unchecks the previously checked radio button when another one
     * in this group becomes checked.
     */
    private inner class ChildCheckListener : CheckableSwitch.OnCheckedChangeListener {
        /**
         * Unchecks the previous selection under updating, so that child's own callback returns
         * early instead of recursing.
         */
        override fun onCheckedChanged(view: View, checked: Boolean) {
            if (updating) {
                return
            }
            if (!checked) {
                if (view.id == checkedId) {
                    dispatchCheckedChange(view.id, false)
                    checkedId = NO_ID
                }
                return
            }

            updating = true
            if (checkedId != NO_ID) {
                setChildChecked(checkedId, false)
            }
            updating = false
            val viewId = view.id

            dispatchCheckedChange(viewId, true)
        }
    }
}
