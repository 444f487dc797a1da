package app.modules.resources

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val bottomNavigationBar = R.id.bottomNavigationBar
    const val layout_toolbar = R.id.layout_toolbar
    const val progressIndicatorWrapper = R.id.progressIndicatorWrapper
    const val webview = R.id.webview
}
