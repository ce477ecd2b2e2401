/*
 * Wraps a native array of signature verification results: getSize and getAt pass the pointer to
 * LTVVerifierModuleJNI, and release, called directly or by the finalizer, frees the array only
 * when this wrapper owns it.
 */
package com.zaltero.sdk.pdf;

public class SignatureVerifyResultArray {
  protected transient boolean owned;
  private transient long nativePtr;

  public SignatureVerifyResultArray(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  public long getSize() {
    return LTVVerifierModuleJNI.SignatureVerifyResultArray_getSize(this.nativePtr, this);
  }

  /**
   * The element stays the array's: the wrapper does not own it.
   */
  public SignatureVerifyResult getAt(long index) {
    return new SignatureVerifyResult(LTVVerifierModuleJNI.SignatureVerifyResultArray_getAt(this.nativePtr, this, index), false);
  }

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        // Clearing owned before the delete and zeroing nativePtr after it means a repeated call
        // frees nothing a second time.
        this.owned = false;
        LTVVerifierModuleJNI.delete_SignatureVerifyResultArray(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }
}
