/*
 * Contract for selectable atoms: option filtering, index-based selection, clearing, and a change
 * callback that receives the selector and its selection.
 */
package com.mirodor.flagship.atomic.atoms

interface AtomSelector {

    val variableKey: String?

    fun applyFilterOptions(optionFilters: List<AtomSelectorFilterOption>)

    val selectionIndex: Int?

    fun setSelectionIndex(index: Int): Any?

    fun clearSelection()

    fun setOnChangeCallback(callback: ((selectorView: AtomSelector, selection: Any?) -> Unit)?)

}
