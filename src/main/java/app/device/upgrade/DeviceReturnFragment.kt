/*
 * Shows the device-return screen. It sets a white toolbar with a back-style close button and fills
 * three text views with formatted strings that embed links read from the injected settings. Each
 * text is made clickable, so a tapped link opens its URL through an ACTION_VIEW intent. The
 * settings repository is injected into a field, so it must be set before onViewReady runs.
 * create() returns a new instance that takes no arguments.
 */
package app.device.upgrade

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.util.applyClickableHtml
import com.yahoo.harmony.R
import javax.inject.Inject

class DeviceReturnFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_return_device
    }

    override fun getScrollView(): View? {
        // Returns null before the view is created or after it is destroyed, because view is null
        // then.
        return view?.findViewById<NestedScrollView>(ViewIds.deviceUpgradeRoot)
    }

    override fun initViews() {

    }

    override fun getScrollTargetId(): Int {
        return R.id.deviceUpgradeRoot
    }

     override fun releaseViews() {
     }

     override fun onDestroyView() {
         super.onDestroyView()
     }

    override fun onViewReady(parentRootView: View, savedState: Bundle?) {

        setToolbar(
            bgType = BackgroundStyle.WHITE,
            undoAction = CloseButtonStyle.BACK,
            titleRes = R.string.home_return_device_cta
        )

        val howToRemoveSimUrl = environmentRepository.getSettings().howToInstallSimUrl
        // The URL is a format argument of the string resource, and the same formatted text is then
        // passed to applyClickableHtml so its links react to taps.
        val howToRemoveSimText = getString(R.string.how_to_remove_sim, howToRemoveSimUrl)
        val howToRemoveSimTxtView = requireView().findViewById<TextView>(ViewIds.txtHowToRemoveSim)
        howToRemoveSimTxtView.text = howToRemoveSimText
        howToRemoveSimTxtView.applyClickableHtml(howToRemoveSimText) {
            // Tapping a link opens its URI in whatever app handles ACTION_VIEW for it.
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.url)))
        }

        // This link and the next come from the deviceUpgradeUrl group of the settings, not from
        // the top-level settings.
        val howItWorksUrl = environmentRepository.getSettings().deviceUpgradeUrl.turnOffFMI
        val howItWorksTxt = getString(R.string.how_does_this_work, howItWorksUrl)
        val howToItWorksTxtView = requireView().findViewById<TextView>(ViewIds.txtHowThisWork)
        howToItWorksTxtView.text = howItWorksTxt
        howToItWorksTxtView.applyClickableHtml(howItWorksTxt) {
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.url)))
        }

        val findUspsUrl = environmentRepository.getSettings().deviceUpgradeUrl.shippingVendorLocations
        val findUspsTxt = getString(R.string.find_usps_location, findUspsUrl)
        val findUspsTxtView = requireView().findViewById<TextView>(ViewIds.txtFindUspsLocation)
        findUspsTxtView.text = findUspsTxt
        findUspsTxtView.applyClickableHtml(findUspsTxt) {
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.url)))
        }

    }

    companion object Factory {
        fun create(): Fragment {
            return DeviceReturnFragment()
        }
    }

    @Inject
    lateinit var environmentRepository: ServiceConfig
}
