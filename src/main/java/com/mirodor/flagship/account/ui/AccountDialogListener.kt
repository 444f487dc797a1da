/*
 * A DialogListener with no overrides, constructible only within this module.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.dialog.DialogListener

class AccountDialogListener internal constructor() : DialogListener {}
