/*
 * Combines child queries with AND or OR over a device and stops at the first child that decides
 * the outcome.
 */
package com.soltefen.mobile.config;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Locale;

public class NestedQuery implements Query {

    private static final Logger LOG = LogManager.getLogger(NestedQuery.class);

    private FilterOperations.LogicalOperator logicalOperator;

    private Collection<Query> queries;

    /**
     * Kept on the instance rather than as a local, so it holds the outcome of the last child
     * evaluated and is shared by every call to matches.
     */
    private boolean result = false;

    public NestedQuery(FilterOperations.LogicalOperator logicalOperator, Collection<Query> queries) {
        if (logicalOperator == null || queries == null) {
            throw new NullPointerException("filterOperand and queryOperands can't be null");
        }
        this.logicalOperator = logicalOperator;
        this.queries = queries;
    }

    @Override
    public final boolean matches(DeviceData deviceData) {
        // Children run in collection order. With and, the children [true, false, true] stop at the
        // second child because it returns false; with or, [false, true] stops at the second child
        // because it returns true.
        for (Query query : queries) {
            result = query.matches(deviceData);
            LOG.log('d',
                    "Executed query %s. result %b, number of operans=%d, filterOperand=%s",
                    query,
                    result,
                    queries.size(),
                    logicalOperator);
            // return the result if the logical operator is AND with false
            // or if the logical operator is OR with true
            switch (logicalOperator) {
                case and:
                    if (!result) {
                        return false;
                    }
                    break;
                case or:
                    if (result) {
                        return true;
                    }
                    break;
                // xor passes the constructor but ends up here, so a query using it throws
                // UnsupportedOperationException as soon as it is matched against at least one
                // child.
                default:
                    throw new UnsupportedOperationException(String.format("Operation %s not supported", logicalOperator));
            }


        }
        LOG.log('d', "return %b", result);
        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "Nested query with %d operands", queries.size());
    }
}
