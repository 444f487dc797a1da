package com.mirodor.flagship.core.util

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

object KeyboardUtils {
    fun showKeyboard(view: View?) {
        if (view != null) {
            val activity = view.context
            val inputManager =
                    activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(view, 1)
        }
    }

    fun hideKeyboard(activity: Activity?) {
        if (activity != null) {
            val inputManager = activity.application
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = activity.window.decorView.rootView
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun hideKeyboard(fragment: Fragment?) {
        if (fragment != null) {
            fragment.view?.rootView?.windowToken?.let { windowToken: IBinder ->
                (fragment.context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                        windowToken,
                        0
                )
            }
        }
    }
}
