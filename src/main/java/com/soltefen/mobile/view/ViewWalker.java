package com.soltefen.mobile.view;

import android.view.View;

/**
 * Walks a view hierarchy starting at a view and applies a visitor to the views it reaches.
 */
public interface ViewWalker {
    void walk(View rootView, Visitor visitor);

    /**
     * CONTINUE goes on into the view's children, SKIP passes them over but keeps walking, STOP
     * ends the walk.
     */
    interface Visitor {
        /**
         * @return one of the {@link Result} codes
         */
        int visit(View view);
    }

    /**
     * Recommended types for ViewWalker.Visitor.visit method.
     */
    final class Result {

        private Result() {
        }

        public final static int CONTINUE = 1;

        public final static int STOP = 2;

        public final static int SKIP = 3;
    }
}
