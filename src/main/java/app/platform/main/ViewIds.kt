package app.platform.main

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val agreeButtonContainer = R.id.agreeButtonContainer
    const val goShoppingButton = R.id.goShoppingButton
    const val swapMyPhoneButton = R.id.swapMyPhoneButton
}
