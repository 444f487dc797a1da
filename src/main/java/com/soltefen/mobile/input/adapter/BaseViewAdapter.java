/*
 * Decides whether an adapter handles a view class by testing it against the one target type given
 * at construction, caching each answer by the class's simple name in an accepted or rejected set
 * so later checks skip the reflective test; focus reporting defaults to doing nothing.
 */
package com.soltefen.mobile.input.adapter;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseViewAdapter implements ViewAdapter {

    enum MatchResult {
        ALLOWED,
        DENIED,
        UNKNOWN;
    }

    /**
     * Both sets are keyed by simple name only, and a name lands in at most one of them because it
     * is added only after being missing from both.
     */
    private Set<String> acceptedNames = new HashSet<String>();
    private Set<String> rejectedNames = new HashSet<String>();
    private Class<?> targetType;

    protected BaseViewAdapter(Class<?> targetType) {
        this.targetType = targetType;
    }

    @Override
    public final boolean accepts(Class<?> clazz) {
        String clazzSimpleName = clazz.getSimpleName();
        BaseViewAdapter.MatchResult matchResult = acceptedNames.contains(clazzSimpleName) ? BaseViewAdapter.MatchResult.ALLOWED : rejectedNames.contains(clazzSimpleName) ? BaseViewAdapter.MatchResult.DENIED : BaseViewAdapter.MatchResult.UNKNOWN;
        switch (matchResult) {
            case ALLOWED:
                return true;
            case UNKNOWN:
                boolean isAssignable = targetType.isAssignableFrom(clazz);
                String clazzName = clazz.getSimpleName();
                if (isAssignable) {
                    if (!acceptedNames.contains(clazzName)) {
                        acceptedNames.add(clazzName);
                    }
                } else {
                    if (!rejectedNames.contains(clazzName)) {
                        rejectedNames.add(clazzName);
                    }
                }
                return isAssignable;
        }
        // Reached only for DENIED, a name cached earlier as not assignable.
        return false;
    }

    @Override
    public boolean reportFocus(View view) {
        return false;
    }
}
