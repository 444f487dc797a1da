/*
 * Each constant is a const val holding the R.id value of the same name, so the compiler copies
 * that number into every class of app.resources that reads it, and the R.id fields must be
 * compile-time constants. Several names here also appear in other packages' ViewIds objects and
 * resolve to the same R.id value, so a class that imports two of these objects has to qualify one
 * of them.
 */
package app.resources

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    /**
     * The address fields come in pairs, an Edit id and an InputLayout id under the same prefix
     * (addressLine1, addressLine2, city, state, zip).
     */
    const val addressLine1Edit = R.id.addressLine1Edit
    const val addressLine1InputLayout = R.id.addressLine1InputLayout
    const val addressLine2Edit = R.id.addressLine2Edit
    const val addressLine2InputLayout = R.id.addressLine2InputLayout
    /**
     * amountOrderHistory, dateOrderHistory, typeOrder and button are also aliased in
     * app.flagship.main's ViewIds, with the same R.id values.
     */
    const val amountOrderHistory = R.id.amountOrderHistory
    const val button = R.id.button
    const val cityEdit = R.id.cityEdit
    const val cityInputLayout = R.id.cityInputLayout
    const val compTextBody = R.id.compTextBody
    const val compTextTitle = R.id.compTextTitle
    /**
     * contentContainer and continuecta also appear in app.resources.common's ViewIds.
     */
    const val contentContainer = R.id.contentContainer
    const val continuecta = R.id.continuecta
    const val dateOrderHistory = R.id.dateOrderHistory
    const val detailsOrder = R.id.detailsOrder
    const val deviceCondBadSubtext = R.id.deviceCondBadSubtext
    const val deviceCondBadTitle = R.id.deviceCondBadTitle
    const val deviceCondBtnLayout = R.id.deviceCondBtnLayout
    /**
     * deviceConditionRoot and gridLayout also appear in app.resources.main's ViewIds.
     */
    const val deviceConditionRoot = R.id.deviceConditionRoot
    const val deviceUpgradeRoot = R.id.deviceUpgradeRoot
    /**
     * The name fields, e-mail and password pair an Edit id with an Error id (firstNameError,
     * lastNameError, emailAddressError, passwordError) rather than with an InputLayout id as the
     * address fields do.
     */
    const val emailAddressEdit = R.id.emailAddressEdit
    const val emailAddressError = R.id.emailAddressError
    const val errorImage = R.id.errorImage
    const val featureIdeaButton = R.id.featureIdeaButton
    const val featureView = R.id.featureView
    const val filters = R.id.filters
    const val firstNameEdit = R.id.firstNameEdit
    const val firstNameError = R.id.firstNameError
    const val gridLayout = R.id.gridLayout
    const val infoIcon = R.id.infoIcon
    const val items = R.id.items
    const val lastNameEdit = R.id.lastNameEdit
    const val lastNameError = R.id.lastNameError
    const val layoutContainer = R.id.layoutContainer
    const val mobileHotspotText = R.id.mobileHotspotText
    const val options = R.id.options
    const val passwordEdit = R.id.passwordEdit
    const val passwordError = R.id.passwordError
    const val passwordImageView = R.id.passwordImageView
    const val privacyLink = R.id.privacyLink
    const val rootLayout = R.id.rootLayout
    const val rootScrollView = R.id.rootScrollView
    const val scrollview = R.id.scrollview
    const val sortBy = R.id.sortBy
    const val stateEdit = R.id.stateEdit
    const val stateInputLayout = R.id.stateInputLayout
    const val street2LengthText = R.id.street2LengthText
    const val subTitleTextView = R.id.subTitleTextView
    const val swapGridItemImage = R.id.swapGridItemImage
    const val swapGridItemImageSelected = R.id.swapGridItemImageSelected
    const val swapGridItemText = R.id.swapGridItemText
    const val swapGridLinearLayout = R.id.swapGridLinearLayout
    /**
     * textLowercaseLetter, textMinLength, textSymbol and textUppercaseLetter form one group of ids
     * that sits next to passwordEdit.
     */
    const val textLowercaseLetter = R.id.textLowercaseLetter
    const val textMinLength = R.id.textMinLength
    const val textSymbol = R.id.textSymbol
    const val textTitle = R.id.textTitle
    const val textUppercaseLetter = R.id.textUppercaseLetter
    /**
     * title, toolbar and scrollview share their names with entries in other packages' ViewIds
     * objects and hold the same values.
     */
    const val title = R.id.title
    const val titleTextView = R.id.titleTextView
    const val toolbar = R.id.toolbar
    const val txtFindUspsLocation = R.id.txtFindUspsLocation
    const val txtHowThisWork = R.id.txtHowThisWork
    const val txtHowToRemoveSim = R.id.txtHowToRemoveSim
    const val typeOrder = R.id.typeOrder
    const val wifiCallingText = R.id.wifiCallingText
    const val zipEdit = R.id.zipEdit
    const val zipInputLayout = R.id.zipInputLayout
}
