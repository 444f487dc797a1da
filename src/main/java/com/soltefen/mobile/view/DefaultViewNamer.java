/*
 * Turns a view class into a short display label by looking it up in a fixed class-to-label table
 * with subclass matching, and falls back to the class's simple name.
 */
package com.soltefen.mobile.view;

import android.text.TextUtils;

public final class DefaultViewNamer implements ViewNameResolver {

    private static ClassKeyedMap<String> labels = new ClassKeyedMap<String>();

    static {
        labels.put(android.widget.TextView.class, "Label");
        labels.put(android.widget.EditText.class, "Input");
        labels.put(android.widget.Button.class, "Button");
        labels.put(android.widget.CompoundButton.class, "CheckBox");
        labels.put(android.widget.RadioButton.class, "RadioButton");
        labels.put(android.widget.DatePicker.class, "DateSelector");
        labels.put(android.app.Activity.class, "Activity");
        labels.put(android.app.Dialog.class, "AlertDialog");
        labels.put(android.webkit.WebView.class, "WebView");
        labels.put(android.widget.ImageView.class, "ImageView");
    }

    @Override
    public final String getDisplayName(Class<?> viewClass) {
        // The nearest registered ancestor wins: EditText gives "Input" rather than "Label", and a
        // CompoundButton subclass without its own entry gives "CheckBox".
        String iViewName = labels.get(viewClass);

        // Classes with no registered ancestor, such as LinearLayout, get their simple name.
        if (TextUtils.isEmpty(iViewName)) {
            iViewName = viewClass.getSimpleName();
        }
        return iViewName;
    }
}
