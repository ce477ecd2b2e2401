/*
 * Wraps a native array of choice options by pointer; release deletes the native array once, only
 * if owned, then zeroes the pointer so a second release or the finalizer is a no-op.
 */
package com.zaltero.sdk.addon.xfa;

public class WidgetChoiceOptionArray {
  protected transient boolean owned;
  private transient long nativePtr;

  public WidgetChoiceOptionArray(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        this.owned = false;
        XFAModuleJNI.delete_WidgetChoiceOptionArray(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public WidgetChoiceOptionArray() {    this(XFAModuleJNI.new_WidgetChoiceOptionArray__SWIG_0(), true);
      }
}
