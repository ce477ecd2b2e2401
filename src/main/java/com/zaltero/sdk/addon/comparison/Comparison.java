package com.zaltero.sdk.addon.comparison;

import com.zaltero.sdk.common.Base;

/**
 * <p>The Comparison class can be used to compare the difference of two different pdf documents.</p>
 */
public class Comparison extends Base {
  private transient long handle;

  /**
   * Gives the base class a zero pointer without ownership. The handle field here stays 0 as well.
   */
  protected Comparison() {
    super(0, false);
  }

  // Releases the native object if owned, then lets the base class release its part.
  @Override
  public synchronized void delete() {
    // With handle 0, the native delete is skipped, but super.delete() still runs.
    if (handle != 0) {
      if (memOwn) {
        memOwn = false;
        CompareModuleJNI.delete_Comparison(handle);
      }
      handle = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

}
