/*
 * Measures focus time on EditText views by replacing each one's focus listener with a proxy that
 * keeps the previous listener and a stopwatch. The proxy forwards focus changes to that listener
 * and, on focus loss, dispatches a ViewFocusedChanged event when the text differs from a captured
 * baseline; reportFocus triggers the same focus-loss report from outside, as ViewInjectionManager
 * does on pause.
 */
package com.soltefen.mobile.input.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.events.EventDescriptor;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ClassPresence;
import com.soltefen.mobile.util.SimpleStopwatch;
import com.soltefen.mobile.util.Stopwatch;
import com.soltefen.mobile.viewstack.ViewStack;

public class EditTextAdapter extends BaseViewAdapter {

    private final EventBus eventDispatcher;
    private final ViewStack settings;
    private static final Logger LOG = LogManager.getLogger(EditTextAdapter.class);

    protected EditTextAdapter(EventBus eventDispatcher, ViewStack settings) {
        super(EditText.class);
        this.eventDispatcher = eventDispatcher;
        this.settings = settings;
    }

    @Override
    public final boolean adopt(View view) {
        if (view == null) {
            return false;
        }
        View.OnFocusChangeListener originalListener = view.getOnFocusChangeListener();
        boolean hasListener = originalListener != null;
        // An existing proxy means the view is already adopted; wrapping again would nest one proxy
        // inside another.
        if (hasListener && originalListener instanceof EditTextFocusListener) {
            LOG.log('d', "edit text wasn't injected as it's already have a trackwell listener.");
            return false;
        }
        // The view stack's current activity name becomes the Context attribute, and the
        // constructor captures the present text as the baseline.
        view.setOnFocusChangeListener(new EditTextFocusListener(originalListener, new SimpleStopwatch(), settings.getActivityName(), view));
        LOG.log('d', "editText injected with trackwell focus listener proxy, edit text had listener : %b", hasListener);
        return true;
    }

    @Override
    public final boolean reportFocus(View view) {
        if (view == null) {
            return false;
        }
        View.OnFocusChangeListener currentListener = view.getOnFocusChangeListener();
        if (currentListener instanceof EditTextFocusListener) {
            EditTextFocusListener listener = (EditTextFocusListener) currentListener;
            listener.reportFocusLoss(view);
            return true;
        }
        return false;
    }

    final class EditTextFocusListener implements View.OnFocusChangeListener {
        private final View.OnFocusChangeListener originalListener;
        /**
         * A one-space Editable; text equal to it counts as no user input, like empty text.
         */
        private final CharSequence blankText = Editable.Factory.getInstance().newEditable(" ");
        private CharSequence lastText;
        private final Stopwatch focusTimer;
        private final String context;

        EditTextFocusListener(View.OnFocusChangeListener originalListener, Stopwatch focusTimer, String context, View view) {
            this.originalListener = originalListener;
            this.focusTimer = focusTimer;
            this.focusTimer.start();
            this.context = context;
            captureText(view);
        }

        private void captureText(View view) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                // Kept as a String so later edits to the live Editable do not alter the baseline.
                lastText = text!=null?text.toString():null;
            }else {
                lastText = "";
            }
        }

        private boolean hasUserText(View view) {
            final CharSequence text = ((EditText) view).getText();
            // Example: with baseline "abc", leaving with "abc", "" or " " sends nothing, while
            // "abcd" passes all three tests.
            return !TextUtils.isEmpty(text) && !TextUtils.equals(blankText, text) && !TextUtils.equals(lastText, text);
        }

        final void reportFocusLoss(View view) {
            // The reported text becomes the new baseline, so leaving again without edits stays
            // silent; FocusTime comes from stopping the timer, which restarts only on the next
            // focus gain.
            if (hasUserText(view)) {
                captureText(view);
                EventDescriptor event = new EventDescriptor(view);
                event.setAttribute("Focus", false);
                event.setAttribute("FocusTime", focusTimer.stop());
                event.setAttribute("Context", context);
                eventDispatcher.dispatch(EventBus.EventType.ViewFocusedChanged, event);
            }
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            // guard against re-entrant focus callbacks
            int callCounter = ClassPresence.countInStackTrace(EditTextFocusListener.class.getName());
            // A count above one is treated as re-entry: the callback returns without reporting or
            // calling the original listener.
            if (callCounter > 1) {
                LOG.log('w', "detecting possible recursion call state. aborting...");
                return;
            }
            if (hasFocus) {
                focusTimer.start();
            }
            if (!hasFocus) {
                reportFocusLoss(v);
            }
            LOG.log('d', "view %s has focus %b", ViewUtils.getViewIdName(v), hasFocus);
            // The original listener is null when the view had none at adoption.
            if (originalListener != null) {
                originalListener.onFocusChange(v, hasFocus);
            }
        }
    }
}
