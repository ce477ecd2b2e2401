/*
 * Holds a native certificate-and-issuer pair by pointer. getCPtr hands the pointer to native
 * calls, giving 0 for a null wrapper. release deletes the native pair only when owned and always
 * clears the pointer afterwards.
 */
package com.zaltero.sdk.pdf;

public class CertIssuerPair {
  protected transient boolean owned;
  private transient long nativePtr;

  public CertIssuerPair(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  public static long getCPtr(CertIssuerPair obj) {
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
        LTVVerifierModuleJNI.delete_CertIssuerPair(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  public CertIssuerPair() {    this(LTVVerifierModuleJNI.new_CertIssuerPair__SWIG_1(), true);
  }
}
