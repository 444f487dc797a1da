/*
 * Dagger factory for the argument-free TextFieldValidator; create() returns one shared factory,
 * while newTextFieldValidator() and get() each build a new validator.
 */
package com.mirodor.flagship.flow.ui.components;

import dagger.internal.Factory;

public final class TextFieldValidator_Factory implements Factory<TextFieldValidator> {
  private static final TextFieldValidator_Factory INSTANCE = new TextFieldValidator_Factory();

  public static TextFieldValidator_Factory create() {
    return INSTANCE;
  }

  public static TextFieldValidator newTextFieldValidator() {
    return new TextFieldValidator();
  }

  @Override
  public TextFieldValidator get() {
    return new TextFieldValidator();
  }
}
