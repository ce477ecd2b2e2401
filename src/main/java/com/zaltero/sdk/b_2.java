package com.zaltero.sdk;

/**
 * The exception the binding's native calls throw when the engine reports an error.
 */
public class b_2 extends Exception {

  public b_2(String message) {
    super(message);
  }
}
