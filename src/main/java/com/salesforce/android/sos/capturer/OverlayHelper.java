/*
 * Draws extra windows, the dialogs and toasts held in Extras, onto a capture canvas at their
 * on-screen positions. Both entry points walk the live Extras lists and remove any entry that
 * cannot be drawn, so it is not tried again on later frames. Dialogs are drawn with their current
 * layout, while toasts are measured and laid out first. At most one toast is drawn per call.
 */
package com.salesforce.android.sos.capturer;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import java.util.Iterator;

class OverlayHelper {
    private static final ServiceLogger log = ServiceLogging.getLogger(OverlayHelper.class);

    static void withDialogs(Extras extras, Canvas canvas) {
        // The array is reused across iterations, and getLocationOnScreen overwrites both x and y
        // for each dialog.
        int[] location = new int[2];
        for (Iterator<Dialog> iterator = extras.dialogs().iterator(); iterator.hasNext();) {
            Dialog dialog = iterator.next();
            if (dialog.getWindow() == null || dialog.getWindow().getDecorView() == null) {
                // A dialog without a window cannot be drawn, so it is dropped.
                log.warn("Dialog cannot be shown to agent.  Was the dialog passed to #captureExtra(Dialog) too early?");
                iterator.remove();
                continue;
            }
            View dialogView = dialog.getWindow().getDecorView();
            dialogView.getLocationOnScreen(location);
            // A dialog that is not showing is removed from Extras, not just skipped, so it must be
            // added again before it can be drawn.
            if (!dialog.isShowing()) {
                iterator.remove();
                continue;
            }
            try {
                // false because a showing dialog's decor view is already laid out, so it is drawn
                // at its current size.
                withExtraView(canvas, dialogView, location, false);
            } catch (Exception e) {
                log.warn("Could not render dialog to capture output: {}", e);
                // Any failure while rendering drops the dialog, so later frames do not repeat the
                // same error.
                iterator.remove();
            }
        }
    }

    private static void withExtraView(Canvas canvas, View view, int[] location, boolean doMeasure) {
        if (doMeasure) {
            // Size-0 UNSPECIFIED specs let the view take its content size, and laying it out at
            // the origin applies that size before the drawing cache is built.
            int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(measureSpecWidth, measureSpecHeight);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // The cache bitmap is drawn unscaled at the view's screen location, so canvas coordinates
        // are treated as screen coordinates. The cache is destroyed afterward so that the next
        // frame captures current content.
        view.buildDrawingCache();
        Bitmap viewBitmap = view.getDrawingCache();
        canvas.drawBitmap(viewBitmap, location[0], location[1], null);
        view.destroyDrawingCache();
    }

    static void withToasts(Extras extras, Canvas canvas) {
        int[] location = new int[2];
        for (Iterator<Toast> iterator = extras.toasts().iterator(); iterator.hasNext();) {
            // Only the first laid-out toast is drawn.
            View toastView = iterator.next().getView();
            if (toastView == null) {
                // A toast without a view cannot be drawn, so it is dropped.
                log.warn("Toast cannot be shown to agent.  Was the Toast passed to #captureExtra(Toast) too early?");
                iterator.remove();
                continue;
            }
            toastView.getLocationOnScreen(location);
            // A location of (0, 0) means the toast has not been laid out.
            if (location[0] == 0 && location[1] == 0) {
                iterator.remove();
                continue;
            }
            try {
                // true because toast views are measured and laid out here before they are drawn.
                withExtraView(canvas, toastView, location, true);
            } catch (Exception e) {
                log.warn("Could not render toast to capture output: {}", e);
                iterator.remove();
            }
            // Reached after the first toast that passes both checks, whether it rendered or not,
            // so any later toasts wait for a following call.
            break;
        }
    }
}
