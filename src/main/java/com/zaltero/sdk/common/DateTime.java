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
   * The UTC date and time given, month 1 to 12.
   */
  public DateTime(int year, int month, int day, int hour, int minute, int second) {
    this(CommonModuleJNI.new_DateTime(year, month, day, hour, minute, second));
  }

  /**
   * A null DateTime maps to 0.
   */
  public static long getCPtr(DateTime dateTime) {
    return dateTime == null ? 0 : dateTime.handle;
  }
}
