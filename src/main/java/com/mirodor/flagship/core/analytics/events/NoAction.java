/*
 * A single shared Action with a private constructor, reached through instance.
 */
package com.mirodor.flagship.core.analytics.events;

public final class NoAction implements Action {
    private NoAction() { }
    public static final NoAction instance = new NoAction();
}
