package com.soltefen.mobile.error;

/**
 *
 * Represents a Runtime exception that was thrown by the SDK internally
 *
 */
public final class InternalRuntimeException extends RuntimeException {
}
