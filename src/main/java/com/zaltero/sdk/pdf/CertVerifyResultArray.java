/*
 * Wraps a native array of certificate check results; the no-argument constructor creates and owns
 * a fresh empty array, and release frees it once before zeroing the pointer so finalize cannot
 * free it twice.
 */
package com.zaltero.sdk.pdf;

public class CertVerifyResultArray {
  protected transient boolean owned;
  private transient long nativePtr;

  public CertVerifyResultArray(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        this.owned = false;
        LTVVerifierModuleJNI.delete_CertVerifyResultArray(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public CertVerifyResultArray() {    this(LTVVerifierModuleJNI.new_CertVerifyResultArray__SWIG_0(), true);
  }
}
