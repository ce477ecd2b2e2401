/*
 * Wraps a native certificate check result by pointer. getCPtr yields 0 for null so an absent
 * result reaches native code as a zero pointer. release frees the native object once, and only if
 * this wrapper owns it.
 */
package com.zaltero.sdk.pdf;

public class CertVerifyResult {
  protected transient boolean owned;
  private transient long nativePtr;

  public CertVerifyResult(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  public static long getCPtr(CertVerifyResult obj) {
    return obj == null ? 0L : obj.nativePtr;
  }

  @Override
  protected void finalize() {
    release();
  }

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        this.owned = false;
        LTVVerifierModuleJNI.delete_CertVerifyResult(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  public CertVerifyResult() {    this(LTVVerifierModuleJNI.new_CertVerifyResult__SWIG_1(), true);
  }
}
