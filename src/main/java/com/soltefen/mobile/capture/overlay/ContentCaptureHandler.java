/*
 * Collects the visible, unmasked text of a screen when a dialog or activity event arrives, but
 * only while content capture is enabled. processEvent walks the event's view tree with a
 * TextCollector, which keeps the distinct TextView texts in the order it finds them, and then
 * stores that set as the event's tags. onConfig replaces the two length limits the collector
 * reads, so a new config affects the next walk; until then the defaults of 10000 and 1000 apply.
 */
package com.soltefen.mobile.capture.overlay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.FeatureCapabilities;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.lifecycle.CaptureFeature;
import com.soltefen.mobile.lifecycle.MaskingFilter;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.ViewWalker;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ContentCaptureHandler extends EventProcessor implements ConfigListener {

    private final MaskingFilter visibilityChecker;
    /**
     * Cap on the summed length of all collected texts; the walk ends once the total reaches it.
     */
    private int maxTextLength = 10000;
    /**
     * A text longer than this is dropped whole rather than truncated.
     */
    private int maxElementLength = 1000;
    private final FeatureCapabilities captureSettings;
    private final ViewWalker viewWalker;

    public ContentCaptureHandler(final ViewWalker viewWalker, final ElementFinder finderService) {
        this.viewWalker = viewWalker;
        visibilityChecker = (MaskingFilter) finderService.findById(7);
        captureSettings = (FeatureCapabilities) finderService.findById(12);
    }

    @Override
    protected final int processEvent(EventInfo event, Kind triggerMethod) {
        if (!captureSettings.isFeatureEnabled(CaptureFeature.contentCapture)) {
            return ProcessResult.CONTINUE;
        }
        switch (triggerMethod) {
            case Dialog:
            case Activity:
                final TextCollector collector = new TextCollector();
                viewWalker.walk(event.view, collector);
                // The tags are replaced with the new set, not merged; an empty set is stored when
                // no text qualifies.
                event.tags = collector.collectedTexts;
                break;
            default:
                break;
        }
        return ProcessResult.CONTINUE;
    }


    @Override
    public final void onConfig(Config2 config) {
        final Config2 captureConfig = config.getSection("contentCapture");
        // A missing key falls back to the same default as the field initialiser.
        maxTextLength = captureConfig.getValueOrDefault("maxViewLength", 10000).intValue();
        maxElementLength = captureConfig.getValueOrDefault("maxElementLength", 1000).intValue();
    }


    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    final class TextCollector implements ViewWalker.Visitor {
        /**
         * Insertion-ordered set, so texts keep the walk order and a repeated text is kept once.
         */
        Set<String> collectedTexts = new LinkedHashSet<String>();
        private int totalLength = 0;

        TextCollector() {

        }

        @Override
        public final int visit(View current) {
            // Invisible or masked views return SKIP, so their text is never read.
            if (!ViewUtils.isVisible(current)) {
                return ViewWalker.Result.SKIP;
            }
            if (visibilityChecker.isMasked(current)) {
                return ViewWalker.Result.SKIP;
            }
            if (current instanceof TextView) {
                final CharSequence text = ((TextView) current).getText();

                // Example with the default limits: with 9990 characters already collected, a
                // 20-character text fails the capacity check and is skipped, but the walk goes on,
                // so a shorter later text may still fit.
                final boolean isElementAccepted = !TextUtils.isEmpty(text) && //is element text not empty?
                        text.length() <= maxElementLength && //is element length within maxElementLength threashold
                        totalLength + text.length() <= maxTextLength; //exceed current capacity?
                // add returns false for a duplicate, so a repeated text does not count toward the
                // total.
                if (isElementAccepted && collectedTexts.add(text.toString())) {
                    totalLength += text.length();
                }
                // Accepted texts never push the total past the limit, so this ends the walk only
                // when the total lands exactly on it.
                if (totalLength >= maxTextLength) {
                    return ViewWalker.Result.STOP;
                }
            }
            return ViewWalker.Result.CONTINUE;
        }
    }
}
