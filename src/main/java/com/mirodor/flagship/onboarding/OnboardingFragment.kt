/*
 * Runs the onboarding screen: it sets up a pager with a tab indicator and wires the sign-up,
 * sign-in and developer care buttons. Sign-in runs through SsoSignInViewModel, whose uiModel
 * states are observed in initViews and sent to onUiModelChanged, which starts activities, shows
 * dialogs or goes to the landing screen. Both view models are lateinit, so onFragmentAttached must
 * run before onViewReady or initViews use them. On the first layout pass, the first onboarding
 * image is resized from the window width. Results for request 1502 are handled in
 * onActivityResult.
 */
package com.mirodor.flagship.onboarding

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.resources.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.quatador.mobile.platform.phoenix.core.AccountRepository
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.UnderlineButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.signin.sso.SignInState
import com.mirodor.flagship.signin.sso.SsoSignInViewModel
import com.yahoo.harmony.R
import timber.log.Timber

class OnboardingFragment : BaseFragment(), ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener, GroupFinder {

    /**
     * Never assigned here, but setupButtons and the care button read it, so it must be set before
     * onViewReady runs or those reads throw.
     */
    lateinit var appContext: Context
    private lateinit var onboardingViewModel: OnboardingViewModel
    private lateinit var viewModelSso: SsoSignInViewModel
    /**
     * Stays null until onViewReady, and onActivityResult reads it with ?., so a result that
     * arrives earlier fetches nothing.
     */
    private var accountManager: AccountRepository? = null

    /**
     * onGlobalLayout removes this registration after one successful pass.
     */
    private fun listenForLayout() {
        val imageOne = requireView().findViewById<ImageView>(ViewIds.screenOneImage)
        imageOne.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    private fun setupButtons() {
        // Built once at setup, so every click on the sign-up button launches the same intent.
        val intent = ProspectiveLandingActivity.createIntent(appContext, true, false)
        val yahooSignup = requireView().findViewById<UnderlineButton>(ViewIds.yahooSignup)
        yahooSignup.setDebouncedClickListener {
            // The first-open flag is cleared before the landing screen starts.
            onboardingViewModel.markFirstOpenDone()
            startActivity(intent)
        }

        val signIn = requireView().findViewById<Button>(ViewIds.signIn)
        signIn.setDebouncedClickListener {
            // If not signed in, the outcome of the SSO flow comes back through uiModel, not
            // through this listener.
            if(viewModelSso.isSignedIn()) {
                viewModelSso.openScreenLanding(requireContext())
            }
            else {
                viewModelSso.launchSsoSignIn()
            }
        }
    }

    companion object {
        fun create() = OnboardingFragment()
    }

    override fun getLayoutResId() = R.layout.harmony_onboarding_layout

    override fun onFragmentAttached(context: Context) {
        // Both view models are scoped to the host activity, so other fragments of that activity
        // share the same instances.
        onboardingViewModel = ViewModelProviders
            .of(requireActivity(), viewModelFactory)
            .get(OnboardingViewModel::class.java)

        viewModelSso = ViewModelProviders
                .of(requireActivity(), viewModelFactory)
                .get(SsoSignInViewModel::class.java)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        accountManager = AuthManager.getInstance(requireContext())
        // With the second argument true, the tab indicator refreshes when the adapter is set on
        // the next line.
        requireView().findViewById<TabLayout>(ViewIds.pagination).setupWithViewPager(requireView().findViewById(ViewIds.onboardingPager), true)
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.onboardingPager).adapter = OnboardingPagerAdapter2()
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.onboardingPager).offscreenPageLimit = 1
        // Registers the page listener so that onPageScrolled can recolour the status bar.
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.onboardingPager).addOnPageChangeListener(this)


        setupButtons()
        listenForLayout()
        val devCareBtn = requireView().findViewById<ImageView>(ViewIds.careButtonDev)
        devCareBtn.setDebouncedClickListener {
            // Writes a static field on BaseActivity, so the hidden cart also applies to any later
            // activity that reads it.
            BaseActivity.cartVisibility = BaseActivity.CartVisibility.HIDE_CART
            startActivity(CareOverviewActivity.createIntent(appContext))
        }

        // A user who is already signed in skips onboarding and goes straight to the landing
        // screen.
        if(viewModelSso.isSignedIn()) {
            viewModelSso.openScreenLanding(requireContext())
        }
    }

    /**
     * Sends each sign-in state to its action. Cancelled only logs and Dismissed does nothing.
     */
    private fun onUiModelChanged(uiModel: SignInState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        if (uiModel == SignInState.Cancelled) {
            Timber.d("====> ${uiModel.isRedelivered}")
        } else if (uiModel == SignInState.Dismissed) {
            // nothing to do when the sign-in is dismissed
        } else if (uiModel is SignInState.IntentInfo) {
            startActivity(uiModel.intent)
            // Finishes the host activity, so Back does not return to onboarding.
            requireActivity().finish()
        } else if (uiModel is SignInState.IntentInfoForResult) {
            // Launches only when the extras hold no "LogggedUsre" string. A null intent or null
            // extras also lead to a launch.
            if(!(uiModel?.intent?.extras?.getString("LogggedUsre") != null)) {
                startActivityForResult(uiModel.intent, uiModel.requestCode)
            }
        } else if (uiModel is SignInState.Closed) {
            viewModelSso.openScreenLanding(requireContext())
        } else if (uiModel is SignInState.AccountCreateError) {
            // Shows the error message, or an empty string when it has none, in a dialog tagged
            // "Test".
            MessageDialogFragment.Builder(requireContext())
                .setTitle("Customer limit has been exceeded.")
                .setMessage(uiModel.error.message ?: "")
                .setPositiveText("Come back Again")
                .build()
                .showForFragment(this, "Test")
        } else if (uiModel is SignInState.Error) {
            showError(uiModel.error)
        }
    }

    override fun initViews() {
        Timber.i("Nothing to do here")
        // Uses the fragment as the lifecycle owner. The !! throws if a null state is ever emitted.
        viewModelSso.uiModel.observe(this, Observer { onUiModelChanged(it!!) })
    }

    override fun releaseViews() {
    }

    override fun onFragmentStarted() {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Positions 0 to 2 each set their own colour, and any other position leaves the colour as
        // it is. While the user drags from page 0 to page 1, position stays 0 until page 1 becomes
        // the leftmost page.
        when (position) {
            0 -> activity?.window?.statusBarColor = resources.getColor(R.color.negative_status_bar_10)
            1 -> activity?.window?.statusBarColor = resources.getColor(R.color.negative_status_bar_20)
            2 -> activity?.window?.statusBarColor = resources.getColor(R.color.negative_status_bar_30)
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // requireActivity and requireView throw IllegalStateException when the fragment is
        // detached. In that case the listener stays registered and runs again on the next layout.
        try {
            val width = requireActivity().window.decorView.width
        /*check if context exists and calls requireActivity */
            val height = (width * 1.7777777777777777).toInt()
            // INVISIBLE hides the indicator but keeps its space in the layout.
            requireView().findViewById<TabLayout>(ViewIds.pagination).visibility = View.INVISIBLE
            val imageOne = requireView().findViewById<ImageView>(ViewIds.screenOneImage)
            val params = imageOne.layoutParams as ConstraintLayout.LayoutParams
            params.height = height
            imageOne.layoutParams = params
            // Removing the listener here means the resize happens once, after the first successful
            // pass.
            requireView().findViewById<ImageView>(ViewIds.screenOneImage).viewTreeObserver.removeOnGlobalLayoutListener(this)
        } catch (e: IllegalStateException) {
            Timber.e("[onGlobalLayout] Fragment is not attached to an activity")
        }
    }

    /**
     * Returns DialogListener.DEFAULT for every id, including null.
     */
    override fun findGroup(id: String?) = DialogListener.DEFAULT

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

            // Only request 1502 is handled. The result code 9001 is matched in the same when as
            // RESULT_OK and RESULT_CANCELED.
            if (requestCode == 1502) {
            when (resultCode) {
                // successful
                Activity.RESULT_OK -> {
                    val username =  data?.getStringExtra("username")
                    // A missing username skips the logging and the account lookup.
                    if (username != null) {
                        Timber.d("action: %s", data?.action)
                        Timber.d("intent : ")
                        data?.extras?.keySet()?.forEach { actionKey -> Timber.d(" $actionKey : " + data.extras?.get(
                            actionKey)) }
                        // Nothing is fetched if accountManager is null or no account matches the
                        // username.
                        accountManager?.findAccountById(username!!)?.let {
                            viewModelSso.getAccountDetails(it,username)
                        }
                    }
                }
                9001 -> {
                    showMessage("Failed to log the user in")
                }
                Activity.RESULT_CANCELED -> {
                    showMessage("Cancelled log in")
                }
            }
        }
    }

}
