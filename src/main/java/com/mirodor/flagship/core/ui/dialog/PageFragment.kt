/*
 * Base for modal pages built from a serialized NAFResponse argument. onSetup picks the page
 * selected by usePage, stores it as the typed page and sets the toolbar title when a view exists,
 * and onModalStart tracks the page as a screen view.
 */
package com.mirodor.flagship.core.ui.dialog

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment.ArgumentKey

abstract class PageFragment<T>: BaseModalFragment() {

    /**
     * Renames the JVM accessors so the property's generated getter does not clash with the
     * explicit getResponse below.
     */
    @get:JvmName("responseValue") @set:JvmName("responseValue")
    protected var response: NAFResponse? = null
    var page: T? = null
        private set

    override fun onSetup(savedInstanceState: Bundle?) {
        val arg = arguments?.getSerializable(ArgumentKey.data) as? NAFResponse
        response = arg
        (response?.pages?.let {
            // Any null along this chain, whether a missing argument, pages or entry for usePage,
            // ends in the "Page object is null" exception.
            return@let it[response?.usePage]
        }?.let {
            try {
                (it as? T)?.let { typed ->
                    page = typed
                }
            } catch (e: Exception) {
                throw Exception("Page object is not of correct type")
            }
        }) ?: run {
            throw Exception("Page object is null")
        }
        (page as? NAFPage)?.let {
            val title = it.pageTitle ?: return@let
            view?.findViewById<Toolbar>(ViewIds.toolbar)?.let { toolbar ->
                toolbar.title = title
            }
        }
    }

    override fun onModalStart() {
        (page as? NAFPage)?.let {
            // Tracking happens only when the page has tracking tags that include tealium_event,
            // whose value becomes the screen name.
            val tag = it.pageTracking ?: return@let
            val screen = tag["tealium_event"] ?: return@let
            analyticsManager.get().trackScreen(screen, tag)
        }
    }

    fun getResponse(): NAFResponse? = response
}
