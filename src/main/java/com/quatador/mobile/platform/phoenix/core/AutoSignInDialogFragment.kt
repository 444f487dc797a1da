/*
 * Shows a bottom-anchored dialog with a transparent window background that tells the user which
 * account was picked, built by bolding the "displayMessage" argument inside a string resource.
 * showWithDelay shows the dialog at once and posts a dismissal to the main looper after the given
 * delay. onStop also dismisses it, so it does not stay up once the host stops. Tapping the
 * background dismisses the dialog and starts the account switcher, whose class is resolved by name
 * at runtime.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class AutoSignInDialogFragment : DialogFragment() {

    /**
     * This class shows a dialog with a message to signal that a user has been auto-signed-in.
     */
    companion object {
        /**
         * Resolved with Class.forName in navigateToAccountSwitcher rather than referenced
         * directly.
         */
        private const val START_ACTIVITY_NAME =
                "com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps this fragment instance across host configuration changes instead of recreating it.
        retainInstance = true
        // Inflating through a cloned inflater with this theme wrapper gives the layout the Phoenix
        // theme whatever the host activity's theme is.
        val contextThemeWrapper = ContextThemeWrapper(activity, AppStyleResources.Theme_Phoenix_DayNight_Default)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        //phoenix_fragment_auto_sign_in_dialog is auto-sign-in popup view
        val view = localInflater.inflate(AppLayoutResources.phoenix_fragment_auto_sign_in_dialog,
                container,
                false)
        // Argument "displayMessage" accesses the variable in AutoSignInDialogFragment
        val displayName: String? = arguments?.getString("displayMessage")
        // The name is wrapped in bold tags before formatting and then parsed as HTML, so only the
        // name renders bold; a missing argument inserts the text null.
        val autoPickMessage: Spanned = HtmlCompat.fromHtml(
                activity!!.getString(AppStringResources.phoenix_account_sign_in_toast_message, "<b>"+displayName + "</b>"),
                HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or HtmlCompat.FROM_HTML_MODE_COMPACT)
        view.findViewById<TextView>(AppViewIds.autoSignInUsername).apply {
            text = autoPickMessage
        }
        // With a transparent window background, only the inflated layout's own background is
        // visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Sets the y offset, which with bottom gravity lifts the dialog that many pixels above the
        // bottom edge, then reassigns the attributes so the window applies the change.
        dialog?.window?.attributes?.run {
            // Set the padding at the bottom of the dialog
            y = resources.getDimensionPixelOffset(
                    R.dimen.phoenix_auto_sign_in_popup_window_offset_y)
            dialog?.window?.attributes = this }
        view.findViewById<LinearLayout>(AppViewIds.autoSignInBackground).setOnClickListener {
            navigateToAccountSwitcher(activity!!)
        }
        return view
    }
    /**
     * Dismissing with state loss allowed avoids an exception when the host's state has already
     * been saved.
     */
    override fun onStop() {
        dismissAllowingStateLoss()
        super.onStop()
    }

    // Navigate to AccountSwitcherActivity upon click
    fun navigateToAccountSwitcher(currentTopActivity: FragmentActivity) {
        // Dismisses first, so the dialog is gone before the switcher starts; if the class cannot
        // be found, the click only dismisses.
        dismiss()
        try {
            val switcherActivityClazz = Class.forName(START_ACTIVITY_NAME)
            currentTopActivity.startActivity(Intent(currentTopActivity, switcherActivityClazz))
        } catch (e: ClassNotFoundException) {}
    }

    /**
     * The delay is in milliseconds for Handler.postDelayed; for example, 3000 dismisses the dialog
     * about three seconds after it is shown.
     */
    fun showWithDelay(manager: FragmentManager, tag: String, delay: Long) {
        super.show(manager, tag)
        postDelayedOnMain(DismissRunnable(this), delay)
    }

    /**
     * Skips the dismiss when the fragment has no manager, for example after onStop or a click has
     * already removed it.
     */
    class DismissRunnable constructor(private val dialogFragment: AutoSignInDialogFragment) : Runnable {
        override fun run() {
            dialogFragment.fragmentManager?.let {
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * A new main-looper Handler runs the runnable on the UI thread whichever thread calls this.
     */
    private fun postDelayedOnMain(runnable: Runnable, delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed(runnable, delay)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
