/*
 * Reads a serialized NAFResponse from the fragment arguments, picks the page stored under its
 * usePage key and keeps it as the typed page, together with the response's module map. While doing
 * so it sets the process-wide BaseActivity.cartVisibility from the navCartIcon module. When the
 * fragment starts, a NAFPage's tracking map is sent as a screen event. Subclasses read the stored
 * objects through the getters once onFragmentCreated has run.
 */
package app.factory

import android.os.Bundle
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.base.BaseFragment

abstract class BasePageFragment<T> : BaseFragment() {


    /**
     * Variables storing the received data
     */
    @JvmField var response: NAFResponse? = null
    /**
     * Filled only by onFragmentCreated, which throws rather than leaving it null.
     */
    @JvmField var page: T? = null
    /**
     * Keeps the response's module map, or null when the response carries none; exposed through
     * getModules.
     */
    private var modules: Map<*, *>? = null

    override fun onFragmentCreated(state: Bundle?) {
        // A missing argument or a value of another type leaves response null, which then ends in
        // the "Page object is null" exception below.
        response = arguments?.getSerializable(BaseFragment.ARG_RESPONSE) as? NAFResponse
        response?.pages?.let {
            it[response?.usePage]?.let { page ->
                try {
                    this.page = page as T
                } catch (e: Exception) {
                    throw Exception("Page object is not of correct type")
                }
            } ?: throw Exception("Page object is null")
        } ?: throw Exception("Page object is null")
        // Only a navCartIcon module whose data is a map changes the cart state; otherwise
        // cartVisibility keeps whatever value it last held.
        response?.modules?.let {
            modules = it
            it["navCartIcon"]?.let { module ->
                (module.data as? Map<*, *>)?.let { data ->
                    if(data["show"] == true && (data["cartCount"] as? Double) ?: 0.0 != 0.0) {
                        BaseActivity.cartVisibility = BaseActivity.CartVisibility.SHOW_CART
                    } else if(data["show"] == false) {
                        if((data["cartCount"] as? Double) ?: 0.0 == 0.0) {
                            BaseActivity.cartVisibility = BaseActivity.CartVisibility.EMPTY_CART
                        } else {
                            BaseActivity.cartVisibility = BaseActivity.CartVisibility.HIDE_CART
                        }
                    } else {
                        BaseActivity.cartVisibility = BaseActivity.CartVisibility.HIDE_CART
                    }
                    // Inside MainTabActivity these checks overwrite the result above, so show
                    // false with cartCount 0.0 ends as HIDE_CART instead of EMPTY_CART.
                    activity.let { act ->
                        if (act is MainTabActivity) {
                            if (data["show"] == true && ((data["cartCount"] as? Double) ?: 0.0) >= 0.1 ) {
                                BaseActivity.cartVisibility = BaseActivity.CartVisibility.SHOW_CART
                            }
                            if(data["show"] == false && ((data["cartCount"] as? Double) ?: 0.0) <= 0.1 ) {
                                BaseActivity.cartVisibility = BaseActivity.CartVisibility.HIDE_CART
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onFragmentStarted() {
        super.onFragmentStarted()
        (page as? NAFPage)?.let {
            // Tracking fires only when the map holds a tealium_event entry plus at least one other
            // key, and the whole map, event included, is passed along.
            it.pageTracking?.let { tracking ->
                tracking["tealium_event"]?.let { event ->
                    if (tracking.size > 1) {
                        (analyticsManagerProvider.get() as AnalyticsTracker).trackScreen(event, tracking)
                    }
                }
            }
        }
    }

    /**
     * Getters for passed objects
     */
    fun getPage() = page
    fun getModules() = modules
    fun getResponse() = response

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
