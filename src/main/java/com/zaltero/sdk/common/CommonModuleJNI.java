package com.zaltero.sdk.common;

/**
 * The engine's entry points for the common value types.
 */
public class CommonModuleJNI
{
  /**
   * A UTC date and time, month 1 to 12; the handle backs a DateTime.
   */
  public static final native long new_DateTime(int year, int month, int day, int hour, int minute, int second);
}
