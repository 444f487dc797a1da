/*
 * Shows a frameless full-screen dialog with a single back button that ends the host activity with
 * a custom result code. onSetup applies the style before the view exists. onViewReady then wires
 * the button through initLayout, and the remaining lifecycle overrides add no behaviour of their
 * own. Instances come from the Factory companion.
 */
package com.mirodor.flagship.core.group.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.core.ui.dialog.BaseDialogFragment
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.group_max_payment_failure_error.*

/**
 * Full-screen dialog shown when the maximum number of payment attempts has been reached.
 * Its button finishes the hosting activity with a result code of [Activity.RESULT_FIRST_USER] + 3.
 */
class MaxAttemptDialogFragment: BaseDialogFragment() {
    companion object Factory {
        fun create(): DialogFragment {
            return MaxAttemptDialogFragment()
        }
    }



    override fun getLayoutResId(): Int = R.layout.group_max_payment_failure_error

    private fun initLayout() {
    maxAttemptBackButton
        .setText(R.string.request_back_to_account)

    maxAttemptBackButton
        .apply {
            isClickable = true
            visibility = View.VISIBLE
            // Clicks go through throttleClicks with sharedState. The handler sets an empty Intent
            // as the result data and then finishes the activity. Both calls are skipped when the
            // fragment is detached, because activity is null then.
            throttleClicks(sharedState) { _, _ ->
                val intent = Intent()
                activity?.setResult(Activity.RESULT_FIRST_USER + 3, intent)
                activity?.finish()
            }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        initLayout()
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.FullscreenLoaderDialog
    )

    }

    override fun setupUi() { }
    override fun setupViews() {
    }






    override fun onDestroyView() {
        super.onDestroyView()
    }


}
