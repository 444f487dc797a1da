/*
 * Shows a list of AtomItems in a RecyclerView, one atom view per item. Each item's AtomType id
 * becomes its view type. onCreateViewHolder maps that id back to the type's class and builds the
 * view by reflection. onBindViewHolder then hands the item's data and the shared action block to
 * that view. setList replaces both the list and the block.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.cart.AtomType

import com.mirodor.flagship.core.model.NAFActionRef

import kotlin.collections.getOrNull

class AtomRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View type reported for positions that have no item.
         */
        var TYPE_UNKNOWN = -1
            private set
    }

    private val list = ArrayList<AtomItem>()
    private var actionBlock: ((NAFActionRef) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return list.getOrNull(position)?.flowAtom?.id ?: TYPE_UNKNOWN
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Atoms are created through their (Context) constructor; unknown types fall back to an empty View
        val type = AtomType.byId(viewType)
        val ctor = type?.clazz?.getConstructor(Context::class.java)
        val view = ctor?.newInstance(parent.context) as? View
        // A plain View stands in when the type is unknown or the instance is not a View.
        val atomView = view ?: View(parent.context)

        atomView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ItemViewHolder(atomView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemViewHolder)?.bind(list.getOrNull(position)?.data, actionBlock)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setList(list: List<AtomItem>?, actionBlock: ((NAFActionRef) -> Unit)) {
        this.list.clear()
        this.actionBlock = actionBlock

        if (list != null) {
            this.list.addAll(list)
        }

        // Everything is redrawn because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views that are not Atoms, such as the fallback View, get nothing bound. The block is set
         * before the data so that it is in place when render runs.
         */
        fun bind(data: Any?, actionBlock: ((NAFActionRef) -> Unit)?) {
            (itemView as? Atom<*>?)?.let {
                it.bindActionBlock(actionBlock)
                it.bindAndRenderAny(data)
            }
        }
    }
}
