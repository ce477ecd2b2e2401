/*
 * Drives native long-term-validation checks of a PDF document's signatures. Callers build it over
 * a PDFDoc with mode flags, optionally install a trust-store and a revocation callback, then call
 * verifySignature for an owned result array. Two pointers are kept: the Base superclass stores the
 * upcast pointer, while nativePtr keeps the original for this class's own native calls. delete
 * frees the verifier's native object before handing over to Base.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

public class LTVVerifier extends Base {
  private transient long nativePtr;

  public LTVVerifier(long ptr, boolean owned) {
    // The upcast pointer goes to Base, while the unconverted ptr is kept below because every
    // LTVVerifier native method needs it.
    super(LTVVerifierModuleJNI.LTVVerifier_SWIGUpcast(ptr), owned);
    this.nativePtr = ptr;
  }

  @Override
  public synchronized void delete() {
    if (this.nativePtr != 0L) {
      if (this.memOwn) {
        this.memOwn = false;
        LTVVerifierModuleJNI.delete_LTVVerifier(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
    // Base.delete runs last in every case, whether or not this wrapper owned the verifier object.
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public LTVVerifier(PDFDoc pdfDoc, boolean singleCert_OCSP_CRL_Mode, boolean singleVerifyResult_Mode, boolean cachingCertsResults_Mode, int verifyMode)
    throws PDFException
  {
    this(LTVVerifierModuleJNI.new_LTVVerifier__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc, singleCert_OCSP_CRL_Mode, singleVerifyResult_Mode, cachingCertsResults_Mode, verifyMode), true);
  }

  public void setVerifyMode(int logicFlag)
    throws PDFException
  {
    LTVVerifierModuleJNI.LTVVerifier_setVerifyMode(this.nativePtr, this, logicFlag);
  }

  public void setTrustedCertStoreCallback(TrustedCertStoreCallback callback)
    throws PDFException
  {
    LTVVerifierModuleJNI.LTVVerifier_setTrustedCertStoreCallback(this.nativePtr, this, TrustedCertStoreCallback.getCPtr(callback), callback);
  }

  public void setRevocationCallback(RevocationCallback callback)
    throws PDFException
  {
    LTVVerifierModuleJNI.LTVVerifier_setRevocationCallback(this.nativePtr, this, RevocationCallback.getCPtr(callback), callback);
  }

  public SignatureVerifyResultArray verifySignature(Signature signature)
    throws PDFException
  {
    // Passes owned as true, so the returned wrapper takes charge of the native array that comes
    // back.
    return new SignatureVerifyResultArray(LTVVerifierModuleJNI.LTVVerifier_verifySignature(this.nativePtr, this, Signature.getCPtr(signature), signature), true);
  }
}
