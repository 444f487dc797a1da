package com.quatador.mobile.shadowfax;

/**
 * An empty package-private class with no fields, constructors or methods.
 */
class ShadowfaxPlaceholder2 {
}
