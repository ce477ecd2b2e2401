package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.DateTime;

public class TimeRange {
  protected transient boolean owned;
  private transient long nativePtr;

  public TimeRange(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  /**
   * A new native range from start to end.
   */
  public TimeRange(DateTime start, DateTime end) {
    this(LTVVerifierModuleJNI.new_TimeRange__SWIG_0(DateTime.getCPtr(start), start, DateTime.getCPtr(end), end), true);
  }

  /**
   * A null value maps to 0.
   */
  public static long getCPtr(TimeRange obj) {
    return obj == null ? 0L : obj.nativePtr;
  }
}
