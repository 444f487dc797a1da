package com.soltefen.mobile.logging;

import android.view.View;

import com.soltefen.mobile.view.ViewWalker;

/**
 * View walker visitor that logs tree structure of a given view
 * 
 * 
 */
final class ViewHierarchyVisitor implements ViewWalker.Visitor {

    private final StringBuilder builder = new StringBuilder();
    private final Logger logger;

    ViewHierarchyVisitor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public final int visit(View current) {
        // The builder is shared across visits and reset on each call, so one visitor must not be
        // used by two walks at once.
        builder.setLength(0);
        // Depth counts stack frames whose method name contains "internalTraverse", one space per
        // frame. Indentation therefore follows the walker's recursion only while that method name
        // stays the same.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int depth = 0;
        for (StackTraceElement element : elements) {
            if (element.getMethodName().contains("internalTraverse")) {
                ++depth;
            }
        }
        for (int i = 0; i < depth; ++i) {
            builder.append(" ");
        }
        builder.append(current.getClass().getName());
        logger.log('d',builder.toString());
        // The result is always CONTINUE, so the whole tree is logged.
        return ViewWalker.Result.CONTINUE;
    }
}
