package com.soltefen.mobile.b.hooks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.input.adapter.ViewInjector;

/**
 * Watches focus changes across a window's view tree and acts only when an EditText gains focus.
 */
public class EditTextFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private static final Logger logger = LogManager.getLogger(EditTextFocusListener.class);
    private final boolean adaptEnabled;
    private final ViewInjector adapter;

    public EditTextFocusListener(ViewInjector adapter, boolean adaptEnabled){
        this.adapter = adapter;
        this.adaptEnabled = adaptEnabled;
    }

    @Override
    public void onGlobalFocusChanged(View old, View current) {
        // The previously focused view is ignored, so focus leaving an EditText does nothing.
        if(current instanceof EditText){
            logger.log('d', "The touch action was preformed on an EditText View!");
            // With adapting disabled, the focus is only logged and the injector is never called.
            if(!this.adaptEnabled){
                return;
            }
            if(adapter.inject(current)){
                logger.log('d', "successfully adapted edit text");
            }
        }

    }
}
