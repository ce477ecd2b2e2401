/*
 * Wraps a native signature by pointer and frees it on delete or finalisation when this wrapper
 * owns it; PDFDoc.getSignature creates owning ones.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;

/**
 * A signature of a document, got from PDFDoc.getSignature.
 */
public class Signature extends Base {
  private transient long handle;

  public Signature(long handle, boolean memOwn) {
    super(handle, memOwn);
    this.handle = handle;
  }

  /**
   * A null signature maps to 0.
   */
  public static long getCPtr(Signature signature) {
    return signature == null ? 0 : signature.handle;
  }

  @Override
  public synchronized void delete() {
    // A second call finds the handle zero and frees nothing.
    if (handle != 0) {
      if (memOwn) {
        memOwn = false;
        PDFModuleJNI.delete_Signature(handle);
      }
      handle = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }
}
