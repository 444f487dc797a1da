/*
 * Enum with two constants, REQUEST and RESPONSE.
 */
package com.mirodor.flagship.core.mapping;

public enum MessageDirection {
    REQUEST,
    RESPONSE
}
