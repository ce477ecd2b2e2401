package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;

/**
 * The result of verifying one signature; its native object belongs to the result array.
 */
public class SignatureVerifyResult extends Base {
  private transient long handle;

  public SignatureVerifyResult(long handle, boolean memOwn) {
    super(LTVVerifierModuleJNI.SignatureVerifyResult_SWIGUpcast(handle), memOwn);
    this.handle = handle;
  }

  /**
   * The signature's state flags, as the engine found them.
   */
  public int getSignatureState() {
    return LTVVerifierModuleJNI.SignatureVerifyResult_getSignatureState(handle, this);
  }
}
