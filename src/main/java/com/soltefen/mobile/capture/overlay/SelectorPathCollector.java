/*
 * Visitor that records a selector path, and sometimes screen bounds, in viewPaths for each visible
 * view it meets. A path is the parent's stored path plus this view's id name (or class name) and
 * its index among earlier siblings of the same class, so full paths need parents visited before
 * their children. Bounds are kept for interactive views and for any view whose path contains the
 * most recent DatePicker or TimePicker path.
 */
package com.soltefen.mobile.capture.overlay;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.HashMap;
import java.util.Map;

import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.ViewWalker;

final class SelectorPathCollector implements ViewWalker.Visitor {

    Map<View, Pair<String, Rect>> viewPaths = new HashMap<>();
    private boolean pickerFound = false;
    private String pickerPath = "selectorNotSet";

    @Override
    public final int visit(View view) {
        ViewParent viewParent = view.getParent();
        ViewGroup viewGroup = (viewParent instanceof ViewGroup) ? (ViewGroup) viewParent : null;
        // Invisible views get no entry and return SKIP.
        if (!(view.getVisibility() == View.VISIBLE)) {
            return ViewWalker.Result.SKIP;
        }

        String id = ViewUtils.getViewIdName(view);
        if (TextUtils.isEmpty(id)) {
            id = view.getClass().getSimpleName();
        }
        // The index counts only earlier siblings of the exact same class. With siblings TextView,
        // Button, TextView, the second TextView gets index 1 and the Button gets 0.
        int index = 0;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child.equals(view)) {
                    break;
                } else {
                    if (child.getClass().equals(view.getClass())) {
                        index++;
                    }
                }
            }
        }
        String currentSelectorEntry = id + "[" + index + "]";
        StringBuilder sb = new StringBuilder();
        Pair<String, Rect> prevClassRect = null;
        // Without a stored parent, the path starts at this view, e.g. "content[0]". With one it
        // becomes, e.g., "content[0]>Button[2]".
        if (null != viewGroup && viewPaths.containsKey(viewGroup)) {
            prevClassRect = viewPaths.get(viewGroup);
            sb.append(prevClassRect.first).append('>');
        }
        sb.append(currentSelectorEntry);
        Rect rect = null;
        // The picker flag is set only after the picker's own entry is stored, so the picker itself
        // gets bounds only if it is interactive. Later views whose path contains its path, such as
        // "root[0]>DatePicker[0]>NumberPicker[1]", get bounds even when they are not interactive.
        // Only the last picker path is remembered.
        if(pickerFound && sb.toString().contains(pickerPath)||
                ViewUtils.isInteractive(view)){
            rect = ViewUtils.getScreenBounds(view);
        }
        viewPaths.put(view, new Pair<>(sb.toString(), rect));
        // remember the picker's path so that views under it also get their bounds
        if(view instanceof DatePicker || view instanceof TimePicker){
            pickerFound = true;
            pickerPath = sb.toString();
        }

        return ViewWalker.Result.CONTINUE;
    }
}
