package com.zaltero.sdk;

/**
 * The exception the binding's native calls throw when the engine reports an error.
 */
public class PDFException extends Exception {

  public PDFException(String message) {
    super(message);
  }
}
