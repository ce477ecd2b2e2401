/*
 * Wraps a native CompareResultInfo array by handle, freeing it in delete() only when owned, with
 * finalize() as a fallback.
 */
package com.zaltero.sdk.addon.comparison;

public class CompareResultInfoArray {
  protected transient boolean memOwn;
  private transient long handle;

  /**
   * Pass memOwn false for a pointer owned elsewhere; delete() then only clears the handle.
   */
  public CompareResultInfoArray(long handle, boolean memOwn) {
    this.memOwn = memOwn;
    this.handle = handle;
  }

  public synchronized void delete() {
    if (handle != 0) {
      if (memOwn) {
        memOwn = false;
        CompareModuleJNI.delete_CompareResultInfoArray(handle);
      }
      handle = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public CompareResultInfoArray() {
    this(CompareModuleJNI.new_CompareResultInfoArray__SWIG_0(), true);
  }

}
