/*
 * Wraps a native comparison-result record by handle; the no-argument constructor allocates one it
 * owns, and delete() frees it at most once, only if owned.
 */
package com.zaltero.sdk.addon.comparison;

/**
 * This class contains all the information of comparison
 */
public class CompareResultInfo {
  protected transient boolean memOwn;
  private transient long handle;

  public CompareResultInfo(long handle, boolean memOwn) {
    this.memOwn = memOwn;
    this.handle = handle;
  }

  public synchronized void delete() {
    // Later calls find handle 0 and do nothing.
    if (handle != 0) {
      if (memOwn) {
        memOwn = false;
        CompareModuleJNI.delete_CompareResultInfo(handle);
      }
      handle = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public CompareResultInfo() {
    this(CompareModuleJNI.new_CompareResultInfo__SWIG_1(), true);
  }

}
