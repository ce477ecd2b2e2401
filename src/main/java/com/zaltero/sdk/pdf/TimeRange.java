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
   * Owns a new, empty native value.
   */
  public TimeRange() {
    this(LTVVerifierModuleJNI.new_TimeRange__SWIG_1(), true);
  }

  /**
   * Owns a new native range from start to end.
   */
  public TimeRange(DateTime start, DateTime end) {
    this(LTVVerifierModuleJNI.new_TimeRange__SWIG_0(DateTime.a(start), start, DateTime.a(end), end), true);
  }

  /**
   * A null value maps to 0.
   */
  public static long a(TimeRange obj) {
    return obj == null ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        this.owned = false;
        LTVVerifierModuleJNI.delete_TimeRange(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }
}
