/*
 * Holds the result code of an unset-custom-attributes operation together with the set of attribute
 * keys it concerned. The set reference is stored as given, without copying.
 */
package com.yahoo.onepush.notification.attribute;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

import java.util.Set;

public class UnsetCustomAttributesOperationContext extends OperationContext {

    private Set<String> mAttributeKeys;

    public UnsetCustomAttributesOperationContext(OperationError error, Set<String> attributeKeys) {
        super(error);
        mAttributeKeys = attributeKeys;
    }

    public Set<String> getAttributeKeys() {
        return mAttributeKeys;
    }
}
