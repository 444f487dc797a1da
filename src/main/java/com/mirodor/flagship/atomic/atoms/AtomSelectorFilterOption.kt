/*
 * One option value with its enabled and visible flags, as passed to applyFilterOptions.
 */
package com.mirodor.flagship.atomic.atoms

data class AtomSelectorFilterOption(val value: Any?,
                                    var enabled: Boolean,
                                    var show: Boolean)
