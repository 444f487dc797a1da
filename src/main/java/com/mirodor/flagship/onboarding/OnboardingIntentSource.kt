/*
 * Supplies the onboarding activity's launch intent as an already-completed Single, without the
 * clear-task flags.
 */
package com.mirodor.flagship.onboarding

import android.content.Context
import android.content.Intent
import account.impl.AccountRepository
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import io.reactivex.Single

class OnboardingIntentSource(
    accountRepository: AccountRepository,
    remoteConfigRepository: RemoteConfigRepository
) : IntentSource {

    override fun createIntent(context: Context): Single<Intent> {
        // Single.just builds the intent when createIntent is called, not on subscription.
        return Single.just(NewOnboardingActivity.IntentFactory.createIntent(context, /* clearTask = */false))
    }
}
