/*
 * Supplies four shared, stateless ViewWalker implementations: forward and reverse depth-first,
 * breadth-first, and a walk up through ancestors. The three downward walkers visit only the
 * descendants of the start view, never the start view itself, and do nothing when it is not a
 * ViewGroup. For them, STOP ends the whole walk at once, SKIP keeps the walker out of that view's
 * children, and any other code continues. The ancestor walker visits the start view and then each
 * parent View until STOP or the top of the hierarchy.
 */
package com.soltefen.mobile.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.LinkedList;
import java.util.Queue;

public final class ViewWalkers {

    /**
     * Pre-order, first child first: for a root with children A, B, C where B holds B1 and B2, the
     * visits are A, B, B1, B2, C.
     */
    private static ViewWalker depthFirstWalker = new ViewWalker() {

        private int walkChildrenForward(View parent, Visitor visitor) {
            if (!(parent instanceof ViewGroup)) {
                // Reached only from walk, since the recursion below is made for ViewGroups alone.
                return Result.STOP;
            }

            final ViewGroup vg = (ViewGroup) parent;
            int visitCode = Result.CONTINUE;

            for (int i = 0; i < vg.getChildCount(); ++i) {
                final View child = vg.getChildAt(i);
                visitCode = visitor.visit(child);

                if (visitCode == Result.STOP) {
                    return Result.STOP;
                }

                if (visitCode == Result.SKIP) {
                    continue;
                }

                if (child instanceof ViewGroup) {
                    // Recursion depth follows the depth of the hierarchy, and a STOP from deep
                    // inside is passed back up through every level.
                    visitCode = walkChildrenForward(child, visitor);

                    if (visitCode == Result.STOP) {
                        return Result.STOP;
                    }
                }

            }

            return Result.CONTINUE;
        }

        @Override
        public final void walk(View rootView, Visitor visitor) {
            walkChildrenForward(rootView, visitor);
        }
    };

    public static ViewWalker breadthFirst() {
        return breadthFirstWalker;
    }

    public static ViewWalker depthFirst() {
        return depthFirstWalker;
    }

    public static ViewWalker reverseDepthFirst() {
        return reverseDepthFirstWalker;
    }

    public static ViewWalker ancestors() {
        return ancestorWalker;
    }

    /**
     * Declared after the accessors above, but static fields are set when the class initializes,
     * before any of those methods can run.
     */
    private static ViewWalker reverseDepthFirstWalker = new ViewWalker() {

        private int walkChildrenReverse(View parent, Visitor visitor) {
            if (!(parent instanceof ViewGroup)) {
                return Result.STOP;
            }

            final ViewGroup vg = (ViewGroup) parent;
            int visitCode = Result.CONTINUE;

            // Children go last to first, each still visited before its own children, so the same
            // tree gives C, B, B2, B1, A.
            for (int i = vg.getChildCount() - 1; i >= 0; --i) {
                final View child = vg.getChildAt(i);
                visitCode = visitor.visit(child);

                if (visitCode == Result.STOP) {
                    return Result.STOP;
                }

                if (visitCode == Result.SKIP) {
                    continue;
                }

                if (child instanceof ViewGroup) {
                    visitCode = walkChildrenReverse(child, visitor);

                    if (visitCode == Result.STOP) {
                        return Result.STOP;
                    }
                }

            }

            return Result.CONTINUE;
        }

        @Override
        public final void walk(View rootView, Visitor visitor) {
            walkChildrenReverse(rootView, visitor);
        }
    };

    private static ViewWalker breadthFirstWalker = new ViewWalker() {
        @Override
        public final void walk(View rootView, Visitor visitor) {
            if (!(rootView instanceof ViewGroup)) {
                // Only ViewGroups can have children
                return;
            }

            // The queue holds only ViewGroups whose children are still to be visited, which gives
            // level order: A, B, C, then B1, B2.
            Queue<ViewGroup> queue = new LinkedList<>();
            queue.add((ViewGroup) rootView);

            while (!queue.isEmpty()) {
                final ViewGroup node = queue.poll();

                if (null == node) {
                    continue;
                }

                for (int i = 0; i < node.getChildCount(); ++i) {
                    final View child = node.getChildAt(i);
                    final int visitCode = visitor.visit(child);

                    if (visitCode == Result.STOP) {
                        // Ends the walk even while groups are still queued.
                        return;
                    }

                    if (visitCode == Result.SKIP) {
                        continue;
                    }

                    if (child instanceof ViewGroup) {
                        queue.add((ViewGroup) child);
                    }
                }
            }
        }
    };

    private static ViewWalker ancestorWalker = new ViewWalker() {
        @Override
        public final void walk(View rootView, Visitor visitor) {
            if (null == rootView) {
                return;
            }

            if (Result.STOP == visitor.visit(rootView)) {
                return;
            }

            // Here SKIP acts like CONTINUE, since the climb has no children to skip.
            while (true) {
                final ViewParent parent = rootView.getParent();
                if (null == parent) {
                    return;
                }

                // The topmost view of an attached window has a parent that is not a View, which
                // ends the climb.
                if (!(parent instanceof View)) {
                    return;
                }

                if (parent == rootView) {
                    return;
                }

                rootView = (View) parent;

                if (Result.STOP == visitor.visit(rootView)) {
                    return;
                }
            }
        }
    };
}
