/*
 * Hosts onboarding in a single activity. Every LoadingHost content and loader call goes to a
 * fragment-stack navigator over this activity's fragment manager. Each time the activity starts,
 * it sets the onboarding fragment as the stack root with no animation. The companion builds the
 * launch intent and can optionally start a fresh task.
 */
package com.mirodor.flagship.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R
import javax.inject.Inject

class NewOnboardingActivity : BaseActivity(), LoadingHost {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created along with the activity, so it always works on this activity's own
     * supportFragmentManager.
     */
    private val navigator = FragmentStackNavigator(supportFragmentManager)

    /**
     * One fragment instance per activity, reused on every start.
     */
    private val onboardingFragment: Fragment = OnboardingFragment.create()

    override fun attachContent(action: NavigationAction) {
        navigator.attachContent(action)
    }

    override fun detachContent() {
        navigator.detachContent()
    }

    override fun setLoading(show: Boolean, style: LoaderStyle) {
        navigator.setLoading(show, style)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_onboarding)
        if (isFinishing) return
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, not only the first, always with the same fragment instance.
        attachContent(NavigationAction(fragment = onboardingFragment, stackAction = StackAction.SetRoot, animation = AnimationSpec(TransitionType.NONE)))
    }

    companion object IntentFactory {
        fun createIntent(
            context: Context,
            clearTask: Boolean = false
        ): Intent {
            return Intent(context, NewOnboardingActivity::class.java)
                .apply {
                    // NEW_TASK plus CLEAR_TASK make this activity the root of a new task and
                    // finish the activities already in that task.
                    if (clearTask) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                }
        }
    }
}
