package com.soltefen.mobile.b.hooks;

import android.view.View;
import android.widget.PopupWindow;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.lang.reflect.Field;

public class PopupWindowFinder implements WindowFinder {

    private final static Logger logger = LogManager.getLogger(PopupWindowFinder.class);

    private final Class<?> ownerClass;
    private final Field popupField;

    public PopupWindowFinder(Class<?> decorClass, Field popup) {
        ownerClass = decorClass;
        popupField = popup;
    }

    /**
     * Reads the PopupWindow from the decor's outer-instance field. A wrong type is not caught here
     * and ends the scan in getRootViews.
     */
    private PopupWindow findPopupWindow(View view) {
        PopupWindow windowHost = null;

        try {
            windowHost = (PopupWindow) popupField.get(view);
        } catch (IllegalAccessException e) {
            logger.log('e',"Exception when trying to obtain Popup Window from object {}", view, e);
        }

        return windowHost;
    }

    @Override
    public final boolean isApplicable(View view) {
        return ownerClass.isAssignableFrom(view.getClass());
    }

    @Override
    public final Object findHost(View view) {
        return findPopupWindow(view);
    }
}
