/*
 * Copies what the event package needs from a MotionEvent into a TouchInfo snapshot: the raw screen
 * position, each pointer's view-relative position truncated to whole pixels, the pointer count and
 * a readable action name. The snapshot keeps no reference to the MotionEvent itself.
 */
package com.soltefen.mobile.events;

import android.graphics.Point;
import android.view.MotionEvent;

public final class TouchInfoFactory {

    public static TouchInfo fromMotionEvent(MotionEvent event) {
        // Callers receive null for a null event and must handle it themselves.
        if (event == null) {
            return null;
        }
        TouchInfoImpl touchInfoImpl = new TouchInfoImpl(event.getRawX(), event.getRawY());
        int i = 0;
        String nativename;
        int action = event.getAction();
        // Switches on the unmasked action, so only values with no pointer index in the high byte
        // match these cases directly.
        switch (action) {
            case 0: {
                nativename = "ACTION_DOWN";
                break;
            }
            case 1: {
                nativename = "ACTION_UP";
                break;
            }
            case 2: {
                nativename = "ACTION_MOVE";
                break;
            }
            case 3: {
                nativename = "ACTION_CANCEL";
                break;
            }
            case 4: {
                nativename = "ACTION_OUTSIDE";
                break;
            }
            case 7: {
                nativename = "ACTION_HOVER_MOVE";
                break;
            }
            case 8: {
                nativename = "ACTION_SCROLL";
                break;
            }
            case 9: {
                nativename = "ACTION_HOVER_ENTER";
                break;
            }
            case 10: {
                nativename = "ACTION_HOVER_EXIT";
                break;
            }
            default: {
                // pointer index in the high byte, masked action in the low byte
                i = (0xFF00 & action) >> 8;
                // Example: action 0x0105 gives i = 1 and k = 5, named ACTION_POINTER_DOWN(1);
                // 0x0206 gives ACTION_POINTER_UP(2); an unlisted value such as 11 falls through to
                // its decimal text "11".
                int k = action & 0xFF;
                if (k != 5) {
                    if (k != 6) {
                        nativename = Integer.toString(action);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("ACTION_POINTER_UP");
                        builder.append("(");
                        builder.append(i);
                        builder.append(")");
                        nativename = builder.toString();
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append("ACTION_POINTER_DOWN");
                    builder.append("(");
                    builder.append(i);
                    builder.append(")");
                    nativename = builder.toString();
                }
            }
        }
        touchInfoImpl.actionName = nativename;
        touchInfoImpl.pointerCount = event.getPointerCount();
        touchInfoImpl.points = new Point[touchInfoImpl.pointerCount];
        // getX and getY are view-relative floats; the int cast truncates toward zero, so 12.9
        // becomes 12 and -0.5 becomes 0.
        for (int index = 0; index < touchInfoImpl.pointerCount; index++) {
            touchInfoImpl.points[index] = new Point((int) event.getX(index), (int) event.getY(index));
        }
        return touchInfoImpl;
    }

    /**
     * Fields are package-visible and filled by fromMotionEvent after construction; getFirstPoint
     * and getPoint index the array directly, so an index outside 0 to pointerCount - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    static final class TouchInfoImpl implements TouchInfo {

        Point[] points;
        String actionName;
        int pointerCount;
        private float rawX;
        private float rawY;

        public TouchInfoImpl(float rawX, float rawY) {
            this.rawX = rawX;
            this.rawY = rawY;
        }

        public final Point getFirstPoint() {
            return this.points[0];
        }

        public final float getRawX() {
            return this.rawX;
        }

        public final float getRawY() {
            return this.rawY;
        }

        public final Point getPoint(int index) {
            return this.points[index];
        }

        public final int getPointerCount() {
            return this.pointerCount;
        }

        public final String getActionName() {
            return this.actionName;
        }
    }

}
