/*
 * Builds the ViewInfo attached to Touch, View and Dialog events: class, id, selector path, label,
 * text, screen frame, password and checked flags, with masking taken from the MaskingFilter. For
 * touches it may also rewrite the event coordinates according to the mask's touch sensitivity.
 * Selector paths come from SelectorViewVisitor, walked upward from the target. Dialogs are summed
 * up by DialogViewVisitor into a title and at most one label. A missing target view, or a Dialog
 * event without a dialog, leaves no ViewInfo, and processEvent then returns ABORT so the chain
 * stops.
 */
package com.soltefen.mobile.capture.overlay;

import android.app.Dialog;
import android.graphics.Point;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.NavigableMap;
import java.util.TreeMap;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.lifecycle.MaskingFilter;
import com.soltefen.mobile.view.ViewInfo;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.ViewWalker;
import com.soltefen.mobile.viewlabel.ViewLabelProvider;
import com.soltefen.mobile.viewstack.ElementFinder;
import com.soltefen.mobile.MaskInfo;

public class ViewInfoProcessor extends EventProcessor {

    private static final Logger LOG6 = LogManager.getLogger(ViewInfoProcessor.class);
    private static final String simpleName = ViewInfoProcessor.class.getSimpleName();
    private final MaskingFilter visibilityTracker;
    private ViewLabelProvider selectorProvider;
    private ViewWalker viewWalker;
    /**
     * Walker used only for the Dialog trigger, separate from the one used for selectors.
     */
    private ViewWalker dialogWalker;


    /**
     * Resolves the masking filter and label provider from services. The protected constructor
     * leaves selectorProvider null, in which case no custom selector is set.
     */
    public ViewInfoProcessor(ElementFinder services, ViewWalker viewHierarchyWalker, ViewWalker dialogWalker) {
        this((MaskingFilter) services.findById(7), viewHierarchyWalker, dialogWalker);
        this.services = services;
        selectorProvider = (ViewLabelProvider) services.findById(16);
    }

    protected ViewInfoProcessor(MaskingFilter visibilityTracker, ViewWalker viewHierarchyWalker, ViewWalker dialogWalker) {
        this.visibilityTracker = visibilityTracker;
        viewWalker = viewHierarchyWalker;
        this.dialogWalker = dialogWalker;
    }

    /**
     * Strict mode starts the path at the first interactive view met. If that gives an empty path,
     * e.g. when no view in the walk is interactive, the walk is redone without strict mode.
     */
    private String buildSelector(View v, boolean strictMode) {
        SelectorViewVisitor visitor = new SelectorViewVisitor(strictMode);
        viewWalker.walk(v, visitor);
        String selectorPath = visitor.selectorPath;
        if (strictMode && TextUtils.isEmpty(selectorPath)) {
            visitor = new SelectorViewVisitor(false);
            viewWalker.walk(v, visitor);
            selectorPath = visitor.selectorPath;
        }
        return selectorPath;
    }

    private String getCustomSelector(View view) {
        return null != selectorProvider ? selectorProvider.provideSelector(view) : null;
    }

    @Override
    final protected int processEvent(EventInfo eventInfo, Kind trigger) {
        ViewInfo viewInfo = null;
        MaskInfo maskInfo = null;
        switch (trigger) {
            case Touch:
                View targetView = eventInfo.targetView;
                Pair<WeakReference<View>, MaskInfo> maskPair = visibilityTracker.findMaskTarget(targetView);
                // A mask match whose info is missing, or whose view was collected, gets (-2, -2).
                // Sensitivity NONE gets (-1, -1), CENTER replaces the point with the masked view's
                // screen center, and any other value keeps the coordinates. Targets with no mask
                // match keep them too.
                if (maskPair != null) {
                    maskInfo = maskPair.second;
                    View view = maskPair.first.get();
                    // apply touch sensitivity:
                    if (maskInfo == null || view == null) {
                        LOG6.log('d', "bad params on applyTouchSensitivity, visibilityFlags=%s, view=%s", maskInfo, view);
                        eventInfo.coordinates = new Point(-2, -2);
                    } else {
                        switch (maskInfo.getTouchSensitivity()) {
                            case NONE:
                                eventInfo.coordinates = new Point(-1, -1);
                                break;
                            case CENTER:
                                Point center = ViewUtils.getScreenCenter(view);
                                eventInfo.coordinates = center;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Touches use strict selectors. View events below use non-strict selectors and
                // never change coordinates.
                viewInfo = createViewInfo(targetView, maskInfo, true);
                break;
            case Dialog:
                Dialog dialog = eventInfo.dialog;
                // Without a dialog, viewInfo stays null and the event is aborted below.
                if (null == dialog) {
                    break;
                }
                DialogViewVisitor visitor = new DialogViewVisitor();
                View rootView = eventInfo.rootView;
                dialogWalker.walk(rootView, visitor);
                ViewInfo.Builder builder = ViewInfo.newBuilder();
                builder.viewClass = dialog.getClass();
                // If no DialogTitle view was found, the topmost text by screen y becomes the title
                // and is removed from the map.
                visitor.promoteFirstText();
                CharSequence text = visitor.dialogTitle;
                // An empty title is stored as null.
                builder.text = TextUtils.isEmpty(text) ? null : text.toString();
                visitor.promoteFirstText();
                // The label is set only when exactly one text remains after the title is taken.
                // Two or more body texts, or none, give a null label.
                text = visitor.textByPosition.size() == 1 ?
                        visitor.textByPosition.firstEntry().getValue().toString() : null;
                builder.label = text;
                viewInfo = builder.build();
                break;
            case View:
                targetView = eventInfo.targetView;
                maskPair = visibilityTracker.findMaskTarget(targetView);
                if (null != maskPair) {
                    maskInfo = maskPair.second;
                }
                viewInfo = createViewInfo(targetView, maskInfo, false);
                break;

            // Other triggers pass through with no ViewInfo and are not aborted.
            default:
                LOG6.log('d', "ViewInfo should not be created for trigger methods %s", trigger);
                return ProcessResult.CONTINUE;
        }

        // Reached only from Touch, View or Dialog. ABORT makes handle throw, so later processors
        // never see the event.
        if (null == viewInfo) {
            return ProcessResult.ABORT;
        }

        eventInfo.viewInfo = viewInfo;
        if (LOG6.isEnabled()) {
            LOG6.log('i', viewInfo.toString());
        }

        return ProcessResult.CONTINUE;
    }

    /**
     * Visitor used by buildSelector. The walk starts at the target and climbs through its
     * ancestors, and each visit puts one "name[index]" entry in front of the path built so far.
     */
    static final class SelectorViewVisitor implements ViewWalker.Visitor {

        String selectorPath = "";
        private boolean pastTarget = false;
        private boolean firstVisit = true;
        private final boolean strictMode;

        public SelectorViewVisitor(boolean strictMode) {
            this.strictMode = strictMode;
        }

        @Override
        public final int visit(View view) {
            // climb the Selector tree, appending identifiers to previous levels.
            ViewParent viewParent = view.getParent();
            // Stops at a view without a ViewGroup parent, so the topmost view's own entry never
            // joins the path.
            if ((viewParent == null) || !(viewParent instanceof ViewGroup) || view == viewParent) {
                LOG6.log('d', "SelectorViewVisitor: stopping traversal on view %s", view);
                return ViewWalker.Result.STOP;
            }
            // Once an interactive view is met, pastTarget stays true and every ancestor above it
            // is added. In strict mode, non-interactive views met before that add nothing.
            if (strictMode && ViewUtils.isInteractive(view)) {
                pastTarget = true;
            }
            if (strictMode && !pastTarget && !ViewUtils.isInteractive(view)) {
                return ViewWalker.Result.CONTINUE;
            }

            String id = ViewUtils.getViewIdName(view);
            // Only a null id falls back to the class name; an empty id name is used as is.
            if (null == id) {
                id = view.getClass().getSimpleName();
            }
            ViewGroup viewGroup = (ViewGroup) viewParent;
            int index = 0;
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

            StringBuilder selectorEntryBuilder = new StringBuilder();
            selectorEntryBuilder.append(id);
            selectorEntryBuilder.append("[").append(index).append("]");

            // The separator follows every entry except the first, since each entry goes in front
            // of the path. Target "Button[0]" followed by parent "form[1]" gives
            // "form[1]>Button[0]".
            if (!firstVisit) {
                selectorEntryBuilder.append(">");
            } else {
                firstVisit = false;
            }

            String currentSelectorEntry = selectorEntryBuilder.toString();
            selectorPath = currentSelectorEntry + selectorPath;

            return ViewWalker.Result.CONTINUE;
        }
    }

    /**
     * Returns null for a null target, which makes processEvent abort.
     */
    protected final ViewInfo createViewInfo(View targetView, MaskInfo maskInfo, boolean strictMode) {
        if (null == targetView) {
            LOG6.log('w', "No view associated with latest user action, ViewInfo processing skipped");
            return null;
        }
        boolean maskingView = null != maskInfo;
        ViewInfo.Builder builder = ViewInfo.newBuilder();
        CharSequence accessibilityText = "*****";
        String id;
        String xpath;
        // When the mask says to hide, id, selector and label become "*****". Class, hash code,
        // custom selector and frame are still recorded. A mask match that does not hide keeps the
        // real values but still marks the view as a password.
        if (maskingView && maskInfo.shouldMask()) {
            id = "*****";
            xpath = "*****";
        } else {
            accessibilityText = targetView.getContentDescription();
            xpath = buildSelector(targetView, strictMode);
            id = ViewUtils.getViewIdName(targetView);
        }
        builder.viewClass = targetView.getClass();
        builder.label = accessibilityText;
        builder.viewHashCode = targetView.hashCode();
        builder.customSelector = getCustomSelector(targetView);
        builder.id = id;
        builder.selector = xpath;
        builder.frame = ViewUtils.getScreenBounds(targetView);

        // a masked view always counts as a password field
        boolean isPassword = maskingView;

        if (targetView instanceof TextView) {
            LOG6.log('d', "View is a TextView");
            TextView textView = (TextView) targetView;
            builder.text = textView.getText();
            builder.hint = textView.getHint();
            int inputType = textView.getInputType();
            // The class and variation fields are compared as values. For example, inputType 0x81
            // is a text class with the PASSWORD variation and counts as a password.
            int classAndVariation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
            isPassword = maskingView ||
                    classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                    classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                    classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                    classAndVariation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        builder.password = isPassword;

        // checked is set only for CompoundButton views; other views leave the builder's default.
        if (targetView instanceof CompoundButton) {
            LOG6.log('d', "view is CompoundButton");
            builder.checked = ((CompoundButton) targetView).isChecked();
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return simpleName;
    }

    /**
     * Inner class so it can consult visibilityTracker. It collects dialog texts keyed by their
     * vertical screen position.
     */
    final class DialogViewVisitor implements ViewWalker.Visitor {

        NavigableMap<Integer, CharSequence> textByPosition = new TreeMap<>();
        CharSequence dialogTitle;

        final void promoteFirstText() {
            if (dialogTitle != null || textByPosition.isEmpty()) {
                return;
            }
            // Removes the entry with the smallest y, the topmost text, so it is not counted again
            // as the label.
            dialogTitle = textByPosition.pollFirstEntry().getValue();
        }

        @Override
        public final int visit(View view) {
            boolean visible = view.getVisibility() == View.VISIBLE;
            boolean isButton = view instanceof Button;
            // SKIP for masked, invisible and Button views keeps their text out of the dialog
            // summary.
            if (visibilityTracker.isMasked(view) || !visible || isButton) {
                LOG6.log('d', "DialogViewVisitor: skipping view %s", view);
                return ViewWalker.Result.SKIP;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                String className = view.getClass().getSimpleName();
                // Matched by simple class name only; a later DialogTitle overwrites an earlier
                // one.
                if (className.equals("DialogTitle")) {
                    dialogTitle = text;
                } else if (!TextUtils.isEmpty(text)) {
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);

                    // Keyed by screen y, so of two texts on the same row only the one visited last
                    // is kept.
                    textByPosition.put(loc[1], text);
                }
            }
            return ViewWalker.Result.CONTINUE;
        }
    }
}
