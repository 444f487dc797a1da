/*
 * Three answer states, Yes, No and Idle, each declared with a label string.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker;

public enum Answer {
  Yes("yes"),
  No("no"),
  Idle("");

  Answer(String value) {}
}
