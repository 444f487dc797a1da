/*
 * Tests one device field against a configured value with a FilterOperation, optionally inverted;
 * these are the leaves of the query tree that FilterParser builds.
 */
package com.soltefen.mobile.config;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public class FieldFilter<T> implements Query {

    private static final Logger LOG = LogManager.getLogger(FieldFilter.class);

    private T    value;
    private FilterOperations.FilterOperation operation;
    private boolean    negated;
    private String     field;

    public FieldFilter(String field, FilterOperations.FilterOperation operation, T filterValue, boolean negated) {
        this(field, operation, negated);
        this.value = filterValue;
    }

    private FieldFilter(String field, FilterOperations.FilterOperation operation, boolean negated) {
        this.field = field;
        this.operation = operation;
        this.negated = negated;
    }


    @Override
    public final boolean matches(DeviceData deviceData) {
        final Object filterValue = FilterOperations.getDeviceValue(deviceData, field);
        LOG.log('d', "filter=%s", filterValue);
        // The configured value is passed first and the device value second; some operations, such
        // as gt and s, depend on that order.
        boolean isFilter = operation.test(value, filterValue);
        LOG.log('d', "isFilter=%b", isFilter);
        // Inequality acts as XOR: with negated set, a true test becomes false and a false one
        // becomes true.
        return negated != isFilter;
    }

    @Override
    public String toString() {
        return String.format("[field : %s; value : %s; operation : %s; isNot : %b]", field, value, operation, negated);
    }
}
