/*
 * Holds four handler chains fixed at construction, each given by its head handler. The nested
 * builder links handlers into a singly linked chain through setNext, keeping head and tail so that
 * each append takes constant time and returns the builder for chaining.
 */
package com.soltefen.mobile.capture.overlay;

public final class FixedHandlerGroup implements HandlerGroup {

    private final Handler2 first;
    private final Handler2 second;
    private final Handler2 third;
    private final Handler2 fourth;

    public FixedHandlerGroup(Handler2 g,
                             Handler2 p,
                             Handler2 c,
                             Handler2 cm) {
        this.first = g;
        this.second = p;
        this.third = c;
        this.fourth = cm;
    }

    @Override
    public final Handler2 getFirst() {
        return first;
    }

    @Override
    public final Handler2 getSecond() {
        return second;
    }

    @Override
    public final Handler2 getThird() {
        return third;
    }

    @Override
    public final Handler2 getFourth() {
        return fourth;
    }

    public static final class HandlerGroupBuilder {

        public Handler2 head;
        private Handler2 tail;

        /**
         * The first processor becomes the chain's head and has debugSeparators switched on.
         */
        public HandlerGroupBuilder(EventProcessor el) {
            start(el);
            el.debugSeparators = true;
        }

        private void start(Handler2 h) {
            head = h;
            tail = h;
        }

        public final HandlerGroupBuilder append(Handler2 hp) {
            // Head is null only when the builder was started with null; the appended handler then
            // becomes both head and tail.
            if (head == null) {
                start(hp);
                return this;
            }
            // setNext replaces any successor the current tail already had.
            tail.setNext(hp);
            tail = hp;
            return this;
        }
    }
}
