package com.mirodor.flagship.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides metadata related to analytics information.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface TealiumPage {

    /**
     * A name (value) for tracking (required)
     */
    String pageName();

    /**
     * The name of the flow tracking belongs to (required)
     */
    String flowName();

    /**
     * Optional Tealium event value
     */
    String tealiumEvent() default "";
}
