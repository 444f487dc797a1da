/*
 * Abstract base type that declares no fields or methods of its own.
 */
package com.mirodor.flagship.order.ui;

public abstract class BaseOrderFragment {
}
