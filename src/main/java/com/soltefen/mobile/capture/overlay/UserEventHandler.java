/*
 * Turns user interaction events into ViewDescription payloads for the handlers that follow.
 * processEvent skips PayLoad events, builds a description chosen by the source kind, and aborts
 * the chain when none can be built. Touch, View and Dialog events describe the sampled view: its
 * point, label, toggle state, display class name, and a text taken from the first non-empty
 * attribute in a per-class priority list. Masked views report placeholders instead of their label
 * and value. The other kinds fill a builder seeded with the event's kind and parentId. The
 * attribute table and class namer are static and shared by every instance.
 */
package com.soltefen.mobile.capture.overlay;

import android.app.Dialog;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.soltefen.mobile.EventData.ViewDescription;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.OrientationUtils;
import com.soltefen.mobile.view.ClassKeyedMap;
import com.soltefen.mobile.view.DefaultViewNamer;
import com.soltefen.mobile.view.ViewInfo;
import com.soltefen.mobile.view.ViewNameResolver;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.webview.events.DomEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is responsible for observing on interaction events created by the user, then delegate it for building
 * {@link com.soltefen.mobile.EventData.ViewDescription} for the next observer on the flow.
 */
public class UserEventHandler extends EventProcessor {

    private static final Logger logger = LogManager.getLogger(UserEventHandler.class);

    /**
     * Shared by every instance to turn view and activity classes into display names.
     */
    private static ViewNameResolver classNamer = new DefaultViewNamer();
    /**
     * Priority order used for any class that has no entry in attributesByClass.
     */
    private static List<ViewAttribute> defaultAttributes = new ArrayList<>(Arrays.asList(ViewAttribute.Tag,
            ViewAttribute.Text, ViewAttribute.ContentDescription, ViewAttribute.Id, ViewAttribute.Class));
    /**
     * Per-class attribute priority lists filled by the static block below; getAttributesFor falls
     * back to defaultAttributes when a lookup returns null.
     */
    private static ClassKeyedMap<List<ViewAttribute>> attributesByClass = new ClassKeyedMap<>();


    static {
        // @formatter:off
        attributesByClass.put(TextView.class, new ArrayList<>(Arrays.asList(
                ViewAttribute.Tag, ViewAttribute.Text, ViewAttribute.ContentDescription, ViewAttribute.Id, ViewAttribute.Class)));

        // Compound buttons prefer their id over their text and skip the content description.
        attributesByClass.put(CompoundButton.class, new ArrayList<>(Arrays.asList(
                ViewAttribute.Tag, ViewAttribute.Id, ViewAttribute.Text, ViewAttribute.Class)));
        // Edit texts use their hint rather than their text, so typed input is never chosen as the
        // description text.
        attributesByClass.put(EditText.class, new ArrayList<>(Arrays.asList(
                ViewAttribute.Tag, ViewAttribute.Hint, ViewAttribute.ContentDescription, ViewAttribute.Id, ViewAttribute.Class)));
        // DOM events consider only the tag and the content description.
        attributesByClass.put(DomEvent.class, new ArrayList<>(Arrays.asList(
                ViewAttribute.Tag, ViewAttribute.ContentDescription)));
        // Dialogs check the tag, then the content description, then the text.
        attributesByClass.put(Dialog.class, new ArrayList<>(Arrays.asList(
                ViewAttribute.Tag, ViewAttribute.ContentDescription, ViewAttribute.Text)));
        // @formatter:on
    }
    /**
     * Cached so that toString does not look up the class name on each call.
     */
    private static final String simpleName = UserEventHandler.class.getSimpleName();

    /**
     * Returns null when the event has no sampled view.
     */
    private static ViewDescription buildViewDescription(EventInfo data) {
        ViewInfo vi = data.sampler;
        if (vi == null) {
            return null;
        }
        Point topLeft = ViewUtils.topLeft(vi.bounds);
        ViewDescription.Builder descriptionBuilder = ViewDescription.newBuilder();
        Point upPoint = data.upPoint;
        // The point comes from upPoint when present, else from the top-left of the view bounds,
        // and is cleared when neither exists.
        if (upPoint != null) {
            descriptionBuilder.point(upPoint);
        } else {
            if (topLeft == null) {
                descriptionBuilder.clearPoint();
            } else {
                descriptionBuilder.point(topLeft);
            }
        }
        // masked views report a placeholder instead of their values.
        String inputValue = "*****";
        String label = "*****";
        // Unmasked views report their toggle state as the input value and their resolved input
        // value as the label; masked views keep both placeholders.
        if (!vi.isMasked) {
            inputValue = InputValueResolver.getToggleState(vi);
            label = InputValueResolver.getInputValue(vi);
        }

        descriptionBuilder.kind(data.kind);

        descriptionBuilder.label(label);

        descriptionBuilder.inputValue(inputValue);

        Class<?> viewClass = vi.viewClass;
        descriptionBuilder.className(getClassName(viewClass));

        // For an EditText with an empty tag and the hint "Email", the first non-empty attribute is
        // the hint, so the text is "Email".
        String text = findFirstAttributeValue(vi);
        descriptionBuilder.text(text);

        descriptionBuilder.elementName(data.elementName);

        descriptionBuilder.parentId(data.parentId);

        String id = vi.id;
        descriptionBuilder.id(id);

        // The event itself is given both as the coordinate source and as the source event.
        descriptionBuilder.coordinateSource(data);

        descriptionBuilder.sourceEvent(data);

        descriptionBuilder.selector(vi.selector);

        descriptionBuilder.tags(data.tags);
        
        return descriptionBuilder.build();
    }

    /**
     * Returns null when every attribute in the class's list is empty or null.
     */
    private static String findFirstAttributeValue(ViewInfo vi) {
        for (ViewAttribute attr : getAttributesFor(vi.viewClass)) {
            String val = getAttributeValue(vi, attr);
            if (!TextUtils.isEmpty(val)) {
                return val;
            }
        }
        return null;
    }

    private static String getAttributeValue(ViewInfo vi,
                                            ViewAttribute attr) {
        // Only Text and ContentDescription are withheld for masked views; Hint, Id, Tag and Class
        // are returned as they are.
        switch (attr) {
            case Text:
                // masked views expose no text
                return vi.isMasked ? null : vi.text;
            case Hint:
                return vi.hint;
            case ContentDescription:
                // masked views expose no text
                return vi.isMasked ? null : vi.desc;
            case Id:
                return vi.id;
            case Class:
                return vi.viewClass.getSimpleName();
            case Tag:
                return vi.tag;
            case Rect:
                ViewUtils.toShortString(vi.bounds);
                return vi.tag;
            default:
                return null;
        }
    }

    /**
     * Resolves the display name of a view class.
     */
    private static String getClassName(Class<?> viewClass) {
        return classNamer.getDisplayName(viewClass);
    }

    /**
     * The branch is chosen by the kind argument, while the builder is seeded from data.kind; kinds
     * without a case return a description holding only those seeded values.
     */
    static ViewDescription buildEventDescription(Kind kind,
                                                 EventInfo data) {

        ViewDescription.Builder userActionBuilder = ViewDescription
                .forEvent(data.kind, data.parentId);
        String text;
        switch (kind) {
            case Touch:
            case View:
            case Dialog:
                // Without a sampled view nothing can be described, and processEvent turns this
                // null into an abort.
                if (data.sampler == null) {
                    logger.log('w', "View Info is null, there won't be a EventDescription " +
                            "associated with last User event");
                    return null;
                }
                return buildViewDescription(data);
            case PageUnload:
                Class<?> sourceClass = data.sourceClass;
                // The element name is used when it is non-empty, otherwise the source class's
                // simple name, and it becomes both the text and the element name.
                text = (TextUtils.isEmpty(data.elementName)) ? sourceClass.getSimpleName() :
                        data.elementName;

                userActionBuilder.text(text);
                userActionBuilder.elementName(text);
                userActionBuilder.className(getClassName(sourceClass));
                userActionBuilder.tags(data.tags);
                userActionBuilder.clearPoint();
                break;
            case Web:
                // All of the web description is copied from the DOM event's fields.
                DomEvent eventInfo = data.touchInfo;
                userActionBuilder.text(eventInfo.className);
                userActionBuilder.className(eventInfo.identifier);
                userActionBuilder.inputValue(eventInfo.input);
                userActionBuilder.label(eventInfo.visualName);
                userActionBuilder.beacon(eventInfo.beaconValue);
                userActionBuilder.sensitive(eventInfo.sensitive);
                break;
            case Key:
                userActionBuilder.text(data.kind.toString());
                userActionBuilder.clearPoint();
                userActionBuilder.className("Hardware Key");
                break;
            case Tilt:
                // ActionFilterHandler sets this index to 0, 1 or 2 when it arrives as -1.
                text = OrientationUtils.orientationToString(data.index);// 1 portrait or 2
                // landscape
                userActionBuilder.text(text);
                userActionBuilder.clearPoint();
                userActionBuilder.className("Device");
                break;
            case AppBackground:
                userActionBuilder.text("AppBackground");
                userActionBuilder.className(data.kind.toString());
                userActionBuilder.clearPoint();
                break;
            case Activity:
                String viewValue;
                // Same fallback as PageUnload: the element name when it is non-empty, else the
                // activity class's simple name.
                if (TextUtils.isEmpty(data.elementName)) {
                    // name of the activity.
                    Class<?> activity = data.sourceClass;
                    viewValue = activity.getSimpleName();
                } else {
                    // name of the activity.
                    viewValue = data.elementName;
                }
                userActionBuilder.text(viewValue);
                userActionBuilder.elementName(viewValue);
                // name of the activity.
                Class<?> activity = data.sourceClass;
                userActionBuilder.className(getClassName(activity));
                userActionBuilder.tags(data.tags);
                userActionBuilder.clearPoint();
        }
        return userActionBuilder.build();
    }

    /**
     * The lookup never returns null to callers, because missing classes fall back to
     * defaultAttributes.
     */
    private static List<ViewAttribute> getAttributesFor(Class<?> viewClass) {
        List<ViewAttribute> attrs = attributesByClass.get(viewClass);
        if (attrs == null) {
            return defaultAttributes;
        }
        return attrs;
    }

    @Override
    protected int processEvent(EventInfo userEvent,
                               Kind sourceKind) {
        // PayLoad events pass on without a view description.
        if (Kind.PayLoad == sourceKind) {
            return ProcessResult.CONTINUE;
        }

        ViewDescription viewDescription = buildEventDescription(sourceKind, userEvent);
        if (viewDescription == null) {
            logger.log('w', "Could not build a ViewDescription for " + userEvent.sampler);
            return ProcessResult.ABORT;
        }
        // The check skips building the log message when logging is disabled.
        if (logger.isEnabled()) {
            logger.log('i', "user Event %s", viewDescription);
        }

        // Later handlers read the description from the event's payload.
        userEvent.payload = viewDescription;
        return ProcessResult.CONTINUE;
    }

    /**
     * The position of a value within a class's list, not its order here, sets its priority.
     */
    enum ViewAttribute {
        ContentDescription,
        Text,
        Hint,
        Id,
        Class,
        Rect,
        Tag
    }

    /**
     * Reports the handler by its simple class name, for example in logs.
     */
    @Override
    public String toString() {
        return simpleName;
    }
}
