/*
 * Aliases R.id values as const vals for classes of app.resources.main. Names are kept exactly as
 * in R.id, so a search for an id finds both the layout and its readers. careButton also appears in
 * app.resources.views, layoutRoot in app.resources.ui, and gridLayout and deviceConditionRoot in
 * app.resources.
 */
package app.resources.main

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val backButton = R.id.backButton
    const val buttonPromoApply = R.id.buttonPromoApply
    const val careButton = R.id.careButton
    const val conditionBtnLayout = R.id.conditionBtnLayout
    const val cpniAboutTab = R.id.cpniAboutTab
    /**
     * deviceCond ids (Continue, Desc, Footer, Header) sit together with deviceConditionRoot and
     * conditionBtnLayout.
     */
    const val deviceCondContinue = R.id.deviceCondContinue
    const val deviceCondDesc = R.id.deviceCondDesc
    const val deviceCondFooter = R.id.deviceCondFooter
    const val deviceCondHeader = R.id.deviceCondHeader
    const val deviceConditionRoot = R.id.deviceConditionRoot
    const val goButton = R.id.goButton
    /**
     * gridItemImage and gridItemImageSelected are separate ids, distinct from the swapGridItem ids
     * in app.resources.
     */
    const val gridItemImage = R.id.gridItemImage
    const val gridItemImageSelected = R.id.gridItemImageSelected
    const val gridLayout = R.id.gridLayout
    const val lapsedPaymentErrorButton = R.id.lapsedPaymentErrorButton
    const val layoutRoot = R.id.layoutRoot
    const val newNumberButton = R.id.newNumberButton
    const val optInWidget = R.id.optInWidget
    const val paymentRetryButton = R.id.paymentRetryButton
    const val pdfRecyclerView = R.id.pdfRecyclerView
    const val portNumberButton = R.id.portNumberButton
    const val progressToggleDescription = R.id.progressToggleDescription
    const val scrollview = R.id.scrollview
    const val scrollviewCpni = R.id.scrollviewCpni
    /**
     * The four textFormField ids share a prefix: EditText, Footer, Heading and Layout.
     */
    const val textFormFieldEditText = R.id.textFormFieldEditText
    const val textFormFieldFooter = R.id.textFormFieldFooter
    const val textFormFieldHeading = R.id.textFormFieldHeading
    const val textFormFieldLayout = R.id.textFormFieldLayout
    const val toolbar = R.id.toolbar
    const val waterfallToolbar = R.id.waterfallToolbar
}
