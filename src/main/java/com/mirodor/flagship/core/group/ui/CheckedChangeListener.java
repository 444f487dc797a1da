/*
 * Declares a callback taking a compound button and whether it is now checked.
 */
package com.mirodor.flagship.core.group.ui;

import android.widget.CompoundButton;

public interface CheckedChangeListener {
  void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
