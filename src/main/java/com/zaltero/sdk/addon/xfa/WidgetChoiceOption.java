/*
 * Wraps a native choice-option object held by pointer; release frees it through the JNI delete
 * call only when the wrapper owns it. It then zeroes the pointer, so later calls, including the
 * one from finalize, do nothing.
 */
package com.zaltero.sdk.addon.xfa;

public class WidgetChoiceOption {
  protected transient boolean owned;
  private transient long nativePtr;

  public WidgetChoiceOption(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        this.owned = false;
        XFAModuleJNI.delete_WidgetChoiceOption(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public WidgetChoiceOption() {        this(XFAModuleJNI.new_WidgetChoiceOption__SWIG_0(), true);
      }
}
