/*
 * Holds the result code of a set-custom-attributes operation together with the key-value map it
 * concerned. The map reference is stored as given, without copying.
 */
package com.yahoo.onepush.notification.attribute;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

import java.util.Map;

public class SetCustomAttributesOperationContext extends OperationContext {

    private Map<String, String> mAttributes;

    public SetCustomAttributesOperationContext(OperationError error, Map<String, String> attributes) {
        super(error);
        mAttributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }
}
