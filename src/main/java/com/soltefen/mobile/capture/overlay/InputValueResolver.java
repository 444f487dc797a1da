/*
 * Derives a display value from a ViewInfo: a hint or text for input views, and a text or an ON/OFF
 * state for toggles.
 */
package com.soltefen.mobile.capture.overlay;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.soltefen.mobile.view.ViewInfo;

final class InputValueResolver {

    /**
     * Returns null whenever info.isEnabled is true. Otherwise EditText subclasses give their hint
     * and all other views their text.
     */
    static String getInputValue(ViewInfo info) {
        if (info.isEnabled) {
            return null;
        }
        if (EditText.class.isAssignableFrom(info.viewClass)) {
            return info.hint;
        }
        return info.text;
    }

    static String getToggleState(ViewInfo info) {
        if (info.isEnabled) {
            return null;
        }
        // RadioButton is itself a CompoundButton, so this check must come first for radio buttons
        // to report their text rather than ON/OFF.
        if(RadioButton.class.isAssignableFrom(info.viewClass)) {
            return info.text;
        }
        if (CompoundButton.class.isAssignableFrom(info.viewClass)) {
            if (info.isClickable) {
                return "ON";
            }

            return "OFF";
        }
        return info.text;
    }
}
