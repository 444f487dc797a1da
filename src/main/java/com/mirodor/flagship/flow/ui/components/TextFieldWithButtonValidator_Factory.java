/*
 * Dagger factory for the argument-free TextFieldWithButtonValidator; create() returns one shared
 * factory, and both newTextFieldWithButtonValidator() and get() build a new validator per call,
 * with no dependencies to resolve.
 */
package com.mirodor.flagship.flow.ui.components;

import dagger.internal.Factory;

public final class TextFieldWithButtonValidator_Factory implements Factory<TextFieldWithButtonValidator> {
  private static final TextFieldWithButtonValidator_Factory INSTANCE = new TextFieldWithButtonValidator_Factory();

  public static TextFieldWithButtonValidator_Factory create() {
    return INSTANCE;
  }

  public static TextFieldWithButtonValidator newTextFieldWithButtonValidator() {
    return new TextFieldWithButtonValidator();
  }

  @Override
  public TextFieldWithButtonValidator get() {
    return new TextFieldWithButtonValidator();
  }
}
