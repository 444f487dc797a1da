/*
 * Shows a SIM activation success screen for a NAF response. The companion factory packs the
 * response into the fragment's arguments; once the view is ready, initLayout reads the footer
 * image key, title3 and subtitle from page and fills the matching views. A view is passed to
 * showView only when its page field is non-null, so an absent field leaves that view as the layout
 * defines it.
 */
package com.mirodor.flagship.ice.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.common.ui.ViewIds
import app.factory.BasePageFragment
import app.cart.ResponseToBlockMapper
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.util.loadImageResource
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import java.util.Locale

class ColdSimActivateSuccessFragment : BasePageFragment<IcePage>() {

    companion object Factory : ResponseToBlockMapper {
        /**
         * The response is stored as a Serializable argument under the base fragment's response
         * key, so it is kept when the system recreates the fragment.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return ColdSimActivateSuccessFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.keys.responseKey(), response)
                }
            }
        }
    }

    override fun initViews() {
    }

    override fun releaseViews() {
    }

    override fun getLayoutResId(): Int = R.layout.cold_sim_activate_success_fragment

    override fun getScrollTargetId(): Int = R.id.scrollview

    /**
     * Returns null before the view is created or after it is destroyed, because view is null at
     * those times.
     */
    override fun getScrollView(): View? {
        return view?.findViewById<NestedScrollView>(ViewIds.scrollview)
    }

    override fun onFragmentAttached(context: Context) {
    }

    @SuppressLint("DefaultLocale")
    private fun initLayout() {

        // The footer value is used as a key into page.images; the icon view is shown even when
        // that key has no image or no src.
        page?.footer?.let { footerKey ->
            val footerImageContainer = requireView().findViewById<ImageView>(ViewIds.progressSuccessIcon)
            showView(footerImageContainer)

            page?.images?.get(footerKey)?.src?.let { src ->
                // The smile emoticon image is shown with a local drawable
                val formattedSrc = when (src.equals("activateEmoticonSmile", true)) {
                    true -> "ic_smile_u_white"
                    else -> src
                }
                // getIdentifier returns 0 when no drawable has this lowercased name in the app's
                // package, and that 0 is still passed to loadImageResource.
                val imageId = resources.getIdentifier(
                    formattedSrc.lowercase(Locale.getDefault()),
                    "drawable",
                    requireContext().packageName
                )
                footerImageContainer.loadImageResource(imageId)
            }
        }

        page?.title3?.let { title ->
            showView(requireView().findViewById(ViewIds.progressSuccessTitle))
            requireView().findViewById<TextView>(ViewIds.progressSuccessTitle).setHtmlTextViewContent(
                title
            )
        }

        page?.subtitle?.let { subTitle ->
            showView(requireView().findViewById(ViewIds.progressSuccessSubTitle))
            requireView().findViewById<TextView>(ViewIds.progressSuccessSubTitle).setHtmlTextViewContent(
                subTitle
            )
        }
    }

    /**
     * initLayout runs only here because it calls requireView, which throws when no view exists
     * yet.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        initLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
