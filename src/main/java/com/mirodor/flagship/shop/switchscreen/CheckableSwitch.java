package com.mirodor.flagship.shop.switchscreen;

import android.view.View;
import android.widget.Checkable;

/**
 * Change notification goes through add and remove methods, so more than one listener can be
 * registered at once.
 */
public interface CheckableSwitch extends Checkable {

    interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a {@link CheckableSwitch} has changed.
         *
         * @param switchCompat The view whose state has changed.
         * @param checked      The new checked state of the view.
         */
        void onCheckedChanged(View switchCompat, boolean checked);
    }

    void addOnCheckedChangeListener(OnCheckedChangeListener listener);

    void removeOnCheckedChangeListener(OnCheckedChangeListener listener);
}
