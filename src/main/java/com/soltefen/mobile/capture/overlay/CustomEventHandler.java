/*
 * Checks that a custom event's attributes hold only supported values, then wraps the name and
 * attributes in a CustomEventPayload. A value is supported when it is a boxed primitive, a String
 * or any other class from a java.* package, or a collection or map whose contents pass the same
 * test recursively. Null is never supported. An unsupported value anywhere aborts the event, while
 * an event with no attribute map passes without checks.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.EventData.CustomEventPayload;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Map;

public class CustomEventHandler extends EventProcessor {

    private static final Logger logger = LogManager.getLogger(CustomEventHandler.class);

    /**
     * Recurses through nested collections and maps; an exception thrown while iterating one is
     * logged and counted as unsupported rather than propagated.
     */
    private boolean isSupportedValue(Object v) {
        if (v == null) {
            return false;
        }
        try {
            // An empty collection passes, and one unsupported element rejects the whole
            // collection.
            if (v instanceof Collection<?>) {
                for (Object element : ((Collection<?>) v)) {
                    if (!isSupportedValue(element))
                        return false;
                }
                return true;
            }

            // Only map values are checked; keys are never inspected.
            if (v instanceof Map<?, ?>) {
                return isSupportedMap((Map<?, ?>) v);
            }
        } catch (Exception e) {
            logger.log('e', "Class %s is a custom unsupported class as event parameters", v.getClass().getSimpleName());
            return false;
        }

        if (v instanceof Boolean ||
                v instanceof Byte ||
                v instanceof Character ||
                v instanceof Double ||
                v instanceof Float ||
                v instanceof Integer ||
                v instanceof Long ||
                v instanceof Short ||
                v instanceof String
        ) {
            return true;
        }

        // This accepts java.* types beyond the listed wrappers, such as a java.util.Date; a class
        // with no package throws here and ends up rejected.
        try {
            String packageName = v.getClass().getPackage().getName();
            if (packageName.startsWith("java.")) {
                return true;
            }
        } catch (Exception e) {
            // a class without a package is treated as unsupported
        }
        logger.log('e', "Class %s is a custom unsupported class as event parameters", v.getClass().getSimpleName());
        return false;
    }

    /**
     * An empty map is supported.
     */
    private boolean isSupportedMap(Map<?, ?> map) {
        for (Object v : map.values()) {
            if (!isSupportedValue(v)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final int processEvent(EventInfo event,
                                     Kind sourceKind) {
        logger.log('d', "On User Custom event : [name : %s; parameters : %s]", event.customName, event.customAttributes);
        Map<String, Object> customAttribute = event.customAttributes;
        // A null attribute map skips validation, and the payload is still built with null
        // attributes.
        if (customAttribute != null) {
            if (!isSupportedMap(customAttribute)) {
                return ProcessResult.ABORT;
            }
        }
        event.payload = new CustomEventPayload(event.customName, event.customAttributes);
        return ProcessResult.CONTINUE;
    }
}
