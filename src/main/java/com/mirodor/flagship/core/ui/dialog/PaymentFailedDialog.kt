/*
 * Full-screen dialog telling the user a payment failed, inflated from a layout through
 * BaseDialogFragment. Its single button empties the cart state, opens the shop landing screen and
 * finishes the host activity.
 */
package com.mirodor.flagship.core.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_exceed_payment_failed.*

open class PaymentFailedDialog : BaseDialogFragment() {

    override fun getLayoutResId() = R.layout.template_exceed_payment_failed

    override fun setupViews() {}

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        // Frameless with the full-screen style. setStyle only affects a dialog not yet created, so
        // this depends on onSetup running before that.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullscreenLoaderDialog)
    }

    override fun setupUi() {}

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        initLayout()
    }

    private fun initLayout(){
        payment_okay_button.setText(R.string.exceed_payment_failed)
        payment_okay_button.isClickable = true
        payment_okay_button.visibility = View.VISIBLE
        payment_okay_button.throttleClicks(sharedState){_,_ ->
            goToShopAndFinish()
        }
    }

    private fun goToShopAndFinish(){
        // Set before starting the landing activity, so the flag is already changed when that
        // screen starts.
        BaseActivity.cartVisibility = BaseActivity.CartVisibility.EMPTY_CART
        startActivity(activity?.let { ProspectiveShopLandingActivity.createIntent(it) })
        activity?.finish()
    }
    companion object{
        fun newInstance(): DialogFragment {
            return PaymentFailedDialog().also {
                it.arguments = Bundle().apply {
                }
            }
        }

    }
}
