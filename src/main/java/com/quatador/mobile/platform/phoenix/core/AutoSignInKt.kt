/*
 * Picks a current account when none is stored and the auto-pick boolean resource is on, stores it,
 * and can then show the auto-sign-in dialog. The dialog appears only if the tracked top activity
 * exists, is not an AppLockActivity and the lifecycle observer reports resumed. After it is shown,
 * the session helper's running flag is cleared. Java callers see these functions on the class
 * AutoSignInKt.
 */
@file:JvmName("AutoSignInKt")

package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity

// Utility Function for auto-selecting account
internal fun autoPickCurrentAccount(
        context: Context,
        showPrompt:Boolean) {
    val currentAccountName = CoreUtils.getCurrentAccountName(context)
    // TextUtils.isEmpty treats both null and empty as no current account.
    if (isAutoPickEnabled(context) && TextUtils.isEmpty(currentAccountName)) {
        // compareBy puts false keys first, so active accounts sort ahead; ties sort by display
        // name, with null names first. Example: B inactive, C active, A active sorts as A, C, B.
        val accountManager = AuthManager.getInstance(context) as AuthManager
        // Active accounts first, then by display name
        val autopickAccount = accountManager.accounts
                .toList()
                .sortedWith(compareBy<Account2>(InactiveAccountFilter, DisplayNameMapper))
                .firstOrNull()
        // Null when there are no accounts, so nothing is stored or shown.
        val accountId = autopickAccount?.accountId
        if (accountId != null) {
            CoreUtils.setCurrentAccountName(context, accountId)
            // Runs after the new current name is stored, so hasUsernameChanged sees the picked
            // account.
            accountManager.lifecycleObserver.sessionHelper.running.set(accountManager.lifecycleObserver.sessionHelper.hasUsernameChanged(context))
            if (showPrompt) {
               // The account id is what the dialog displays as the name.
               showSignInPromptIfForeground(context,accountId)
            }
        }
    }
}

private fun isAutoPickEnabled(context: Context): Boolean {
    return context.resources.getBoolean(PhoenixResourceIds.enable_auto_pick_current_account)
}

internal fun showSignInPromptIfForeground(context: Context, username:String){
    val accountManager = AuthManager.getInstance(context) as AuthManager
    val currentTopActivity: Activity? = accountManager.activityTracker.activity
    if (currentTopActivity != null && currentTopActivity !is AppLockActivity) {
        if(accountManager.lifecycleObserver.isResumed){
            showAutoSignInDialog(currentTopActivity, username)
            // Cleared only when the dialog was actually shown.
            accountManager.lifecycleObserver.sessionHelper.running.set(false)
        }
    }
}

internal fun showAutoSignInDialog (
        currentTopActivity: Activity,
        message: String) {
    val dialog = AutoSignInDialogFragment()
    val b = Bundle()
    b.putString("displayMessage", message)
    dialog.arguments = b
    // The dialog dismisses itself after 3000 ms; the cast throws if the top activity is not a
    // FragmentActivity.
    dialog.showWithDelay((currentTopActivity as FragmentActivity).supportFragmentManager, "AutoSignInDialogFragment", 3000)
}
