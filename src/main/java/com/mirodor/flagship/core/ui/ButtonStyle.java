/*
 * Package-private button styles, each carrying an int from 0 to 8 that equals its declaration
 * position and so its ordinal.
 */
package com.mirodor.flagship.core.ui;

enum ButtonStyle {
  Blue(0),
  White(1),
  FlatBlueText(2),
  FlatWhiteText(3),
  Outlined(4),
  Menu(5),
  Tertiary(6),
  Destructive(7),
  BlueWithIcon(8);

  ButtonStyle(int buttonColorId) {
    this.buttonColorId = buttonColorId;
  }

  private final int buttonColorId;

  public final int getButtonColorId() {
    return buttonColorId;
  }
}
