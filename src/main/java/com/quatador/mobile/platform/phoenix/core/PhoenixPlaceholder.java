/*
 * Declares an empty package-private class with no members.
 */
package com.quatador.mobile.platform.phoenix.core;

class PhoenixPlaceholder {
}
