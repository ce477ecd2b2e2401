/*
 * Wraps a native CompareResults record by handle; delete() frees it only when owned and zeroes the
 * handle, so repeat calls and finalize() do nothing more.
 */
package com.zaltero.sdk.addon.comparison;

public class CompareResults {
  protected transient boolean memOwn;
  private transient long handle;

  public CompareResults(long handle, boolean memOwn) {
    this.memOwn = memOwn;
    this.handle = handle;
  }

  public synchronized void delete() {
    if (handle != 0) {
      if (memOwn) {
        memOwn = false;
        CompareModuleJNI.delete_CompareResults(handle);
      }
      handle = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public CompareResults() {
    this(CompareModuleJNI.new_CompareResults__SWIG_1(), true);
  }

}
