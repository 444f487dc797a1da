/*
 * Turns the "filter" section of a configuration map into a tree of Query objects. The top level,
 * and each operand holding a logicalOperator, become NestedQuery nodes; every other operand
 * becomes a FieldFilter. For example,
 * {"logicalOperator":"and","operands":[{"field":"model","operation":"!eq","value":"X"}]} yields an
 * AND node with one negated eq filter. Malformed operands throw IllegalArgumentException, or
 * ClassCastException when a value has the wrong type, so one bad operand rejects the whole filter.
 */
package com.soltefen.mobile.config;

import android.text.TextUtils;

import com.soltefen.mobile.util.EnumLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class FilterParser {

    private static final String LOGICAL_OPERATOR_KEY  = "logicalOperator";
    private static final String OPERANDS_KEY          = "operands";
    private static final String OPERATION_KEY         = "operation";
    private static final String FILTER_KEY            = "filter";
    private static final String VALUE_KEY             = "value";
    private static final String VALUES_KEY            = "values";
    private static final String FIELD_KEY             = "field";
    private static final String FILTER_INVALID_VALUE  = "Expecting filter value";

    /**
     * Recurses into nested operands depth first and keeps the operand order, which NestedQuery
     * relies on when it stops early.
     */
    private Collection<Query> parseOperands(List<Object> operands) {
        Collection<Query> res = new ArrayList<>();
        for (Object obj : operands) {
            Map<String, Object> currentOperand = (Map<String, Object>) obj;
            if (currentOperand.containsKey(LOGICAL_OPERATOR_KEY)) {
                // nested/compound expression
                res.add(new NestedQuery(parseLogicalOperator(currentOperand),
                                          parseOperands(getOperands(currentOperand))));
            } else {
                String operation = (String) currentOperand.get(OPERATION_KEY);
                if (TextUtils.isEmpty(operation)) {
                    throw new IllegalArgumentException("Expecting operation value");
                }

                FilterOperations.FilterOperation filter;
                boolean isNot;

                // A leading ! marks negation: "!gt" splits into the operation gt with isNot true,
                // while "gt" keeps isNot false.
                if (operation.startsWith("!")) {
                    filter = EnumLookup.valueOfIgnoreCase(FilterOperations.FilterOperation.class, operation.split("!")[1]);
                    isNot = true;
                } else {
                    filter = EnumLookup.valueOfIgnoreCase(FilterOperations.FilterOperation.class, operation);
                    isNot = false;
                }
                if (filter == null) {
                    throw new IllegalArgumentException(String.format("invalid operation, filter operation %s not recognized", operation));
                }
                // The field name is matched case-insensitively against the device values at match
                // time and is not validated here.
                String fieldValue = (String) currentOperand.get(FIELD_KEY);
                if (fieldValue == null) {
                    throw new IllegalArgumentException(FILTER_INVALID_VALUE);
                }
                FieldFilter<?> equityFilter;
                // When an operand has both keys, "values" wins and "value" is ignored.
                if (currentOperand.containsKey(VALUES_KEY)) {
                    equityFilter = new FieldFilter<>(fieldValue, filter, currentOperand.get(VALUES_KEY), isNot);
                } else if (currentOperand.containsKey(VALUE_KEY)) {
                    equityFilter = new FieldFilter<>(fieldValue, filter, currentOperand.get(VALUE_KEY), isNot);
                } else {
                    throw new IllegalArgumentException("expecting operand to have either value or values fields");
                }
                res.add(equityFilter);
            }
        }
        return res;
    }

    /**
     * If the lookup gives null, the NestedQuery constructor rejects it with a
     * NullPointerException.
     */
    private static FilterOperations.LogicalOperator parseLogicalOperator(Map<String, Object> query) {
        return EnumLookup.valueOfIgnoreCase(FilterOperations.LogicalOperator.class, (String) query.get(LOGICAL_OPERATOR_KEY));
    }

    private static List<Object> getOperands(Map<String, Object> query) {
        return (List<Object>) query.get(OPERANDS_KEY);
    }

    /**
     * Expects configuration to hold a "filter" map; if it is missing, query is null and
     * parseLogicalOperator throws NullPointerException.
     */
    public Query parse(Map<String, Object> configuration) {
        Map<String, Object> query = (Map<String, Object>) configuration.get(FILTER_KEY);
        FilterOperations.LogicalOperator logicalOperator = parseLogicalOperator(query);
        List<Object> operands = getOperands(query);
        return new NestedQuery(logicalOperator, parseOperands(operands));
    }
}
