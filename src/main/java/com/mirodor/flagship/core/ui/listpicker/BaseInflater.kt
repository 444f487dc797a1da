/*
 * Base for helpers that inflate one layout. Subclasses supply the layout id and an optional
 * parent.
 */
package com.mirodor.flagship.core.ui.listpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseInflater<T>(private val context: Context) {

  private val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

  abstract val layoutId: Int

  abstract val parentView: ViewGroup?

  fun getContext() = context

  /**
   * Because attachToRoot is false, the parent only supplies layout params and the new view is not
   * added to it.
   */
  fun inflateView() : View = layoutInflater.inflate(layoutId, parentView, false)

}
