package com.zaltero.sdk.common;

/**
 * A date and time held by the engine.
 */
public class DateTime {
  private transient long handle;

  public DateTime(long handle) {
    this.handle = handle;
  }

  /**
   * A null DateTime maps to 0.
   */
  public static long a(DateTime dateTime) {
    return dateTime == null ? 0 : dateTime.handle;
  }
}
