/*
 * Holds one mutable string in a public field, set at construction.
 */
package com.vivo.popcorn.export.value;

public class NamedValue {
  public String value;

  public NamedValue(String value) {
    this.value = value;
  }
}
