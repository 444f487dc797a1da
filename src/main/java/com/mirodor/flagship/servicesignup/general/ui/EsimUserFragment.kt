/*
 * Shows the eSIM user screen with three actions and hides the activity's action bar once the view
 * is ready. Cancelling the order dispatches a NavigationAction that makes
 * CancelEsimOrderConfirmationFragment the stack root with no transition. The chat button launches
 * CareOverviewActivity, and the close icon opens a logout confirmation dialog. The dialog is shown
 * with the tag LOGOUT_DIALOG. As a GroupFinder, the fragment returns logoutDialogListener for that
 * tag, and that listener's positive button logs out through the host BaseActivity.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.fragment_esim_user.*
import timber.log.Timber

class EsimUserFragment : BaseFragment(), GroupFinder {

    companion object {

        fun newInstance(): Fragment = EsimUserFragment()
    }

    /**
     * Used only to build the chat intent. As a lateinit property it must be assigned before the
     * chat button is tapped, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    override fun getLayoutResId(): Int = R.layout.fragment_esim_user

    override fun getScrollTargetId(): Int = R.id.rootView

    override fun initViews() {
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        super.onViewReady(parentRootView, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        cancelOrderButton.throttleClicks(
            schedulerProvider
        ) { _, _ ->
            dispatchAction(
                NavigationAction(
                    fragment = CancelEsimOrderConfirmationFragment.newInstance(),
                    stackAction = StackAction.SetRoot,
                    animation = AnimationSpec(TransitionType.NONE)
                )
            )
        }

        chatButton.throttleClicks(
            schedulerProvider
        ) { _, _ ->
            launchActivity(
                CareOverviewActivity.createIntent(
                    appContext
                )
            )
        }

        closeImageView.throttleViewClicks(schedulerProvider) {
            showLogoutDialog()
        }
    }

    override fun releaseViews() {
    }

    /**
     * Nothing is shown when the fragment has no activity. The tag passed to showForFragment must
     * match the one findGroup checks, or the dialog's buttons get the null listener.
     */
    private fun showLogoutDialog() {
        activity?.let {
            MessageDialogFragment.Builder(it).run {
                setTitleRes(R.string.logout_dialog_title)
                setMessageRes(R.string.logout_dialog_description)
                setPositiveRes(R.string.logout_dialog_positive_button)
                setNegativeRes(R.string.logout_dialog_negative_button)
                build()
            }.showForFragment(this, "LOGOUT_DIALOG")
        }
    }

    @CallSuper
    override fun findGroup(tag: String?): DialogListener {
        // Any tag other than LOGOUT_DIALOG, including null, is logged and gets
        // DialogListener.nullObject, so its button presses have no effect here.
        return when (tag) {
            "LOGOUT_DIALOG" -> logoutDialogListener
            else -> {
                Timber.d("[provide] unhandled dialog listener")
                DialogListener.nullObject
            }
        }
    }

    /**
     * Only the positive callback adds behaviour; the others just call the interface's default
     * implementations.
     */
    private val logoutDialogListener = object : DialogListener {
        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            super.onNegativeClicked(dialog)
        }

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
        }

        // The host is cast to BaseActivity before logout is called, so any other host type throws
        // ClassCastException at this point.
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            (activity as BaseActivity).logout()
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
            super.onCancelled(dialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
