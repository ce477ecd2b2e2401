package com.zaltero.sdk.pdf;

import java.util.ArrayList;

public class RevocationArrayInfo {
  protected transient boolean owned;
  private transient long nativePtr;

  public RevocationArrayInfo(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  /**
   * A new native value with the CRLs and OCSP responses given, one element each.
   */
  public RevocationArrayInfo(ArrayList<byte[]> crlArray, ArrayList<byte[]> ocspArray) {
    this(LTVVerifierModuleJNI.new_RevocationArrayInfo__SWIG_0(crlArray, ocspArray), true);
  }

  /**
   * A null value maps to 0.
   */
  public static long getCPtr(RevocationArrayInfo obj) {
    return obj == null ? 0L : obj.nativePtr;
  }
}
