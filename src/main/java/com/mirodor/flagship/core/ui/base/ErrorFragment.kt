/*
 * Fragment that shows the fragment_error layout, with no views to set up or release.
 */
package com.mirodor.flagship.core.ui.base

import com.yahoo.harmony.R

class ErrorFragment : BaseFragment() {

  override fun getLayoutResId() = R.layout.fragment_error

  override fun initViews() {}

  override fun releaseViews() {}

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    fun create() = ErrorFragment()
  }
}
