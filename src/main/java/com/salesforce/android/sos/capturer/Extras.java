/*
 * Collects dialogs and toasts so that OverlayHelper can draw them over captured frames. Each add
 * is posted to mHandler and applied on its thread, while the getters return the live lists.
 */
package com.salesforce.android.sos.capturer;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;

public class Extras {
    Handler mHandler;

    private ArrayList<Toast> mToasts = new ArrayList<>();
    private ArrayList<Dialog> mDialogs = new ArrayList<>();

    public void add(final Dialog dialog) {
        // The dialog is added only when the posted runnable runs, so dialogs() and isEmpty() may
        // not show it straight away. mHandler must be injected before this is called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDialogs.add(dialog);
            }
        });
    }

    public Iterable<Dialog> dialogs() {
        // Returns the backing list itself, so a removal through its iterator, as OverlayHelper
        // does, drops the dialog for good.
        return mDialogs;
    }

    public boolean isEmpty() {return mDialogs.isEmpty() && mToasts.isEmpty();}

    public void add(final Toast toast) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mToasts.add(toast);
            }
        });
    }

    public Iterable<Toast> toasts() {
        return mToasts;
    }
}
