/*
 * Like AccountDialogListener, a DialogListener with no overrides that only this module can
 * construct.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.dialog.DialogListener

class AccountDialogListenerAlt internal constructor() : DialogListener {}
