/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.quatador.mobile.shadowfax;

public class ShadowfaxPlaceholder {
}
