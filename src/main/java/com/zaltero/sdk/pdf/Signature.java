package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.a_2;

/**
 * A signature of a document, got from PDFDoc.getSignature.
 */
public class Signature extends a_2 {
  private transient long handle;

  public Signature(long handle, boolean memOwn) {
    super(handle, memOwn);
    this.handle = handle;
  }

  /**
   * A null signature maps to 0.
   */
  public static long a(Signature signature) {
    return signature == null ? 0 : signature.handle;
  }

  @Override
  public synchronized void a() {
    if (handle != 0) {
      if (b) {
        b = false;
        PDFModuleJNI.delete_Signature(handle);
      }
      handle = 0;
    }
    super.a();
  }

  protected void finalize() {
    a();
  }
}
