package com.zaltero.sdk.pdf;

import com.zaltero.sdk.b_2;
import com.zaltero.sdk.common.DateTime;

import java.util.ArrayList;

/**
 * Written in Java to give the engine revocation data; the engine calls these through the
 * LTVVerifierModuleJNI.SwigDirector_RevocationCallback_* upcalls. Pairs handed in are borrowed.
 */
public abstract class RevocationCallback {
  private transient long nativePtr;

  /**
   * Connects this object to a new native callback, which the engine reaches it through.
   */
  public RevocationCallback() {
    this.nativePtr = LTVVerifierModuleJNI.new_RevocationCallback();
    LTVVerifierModuleJNI.RevocationCallback_director_connect(this, nativePtr, true, true);
  }

  /**
   * A null callback maps to 0.
   */
  public static long getCPtr(RevocationCallback callback) {
    return callback == null ? 0L : callback.nativePtr;
  }

  /** release */
  public abstract void a();

  /** getCertChainFromSignature */
  public abstract ArrayList<byte[]> b(byte[] signatureContent) throws b_2;

  /** getCertValidTimeRange */
  public abstract TimeRange c(byte[] cert) throws b_2;

  /** getDTSTime */
  public abstract DateTime d(byte[] signatureContent) throws b_2;

  /** getOCSPProducedAtTime */
  public abstract DateTime e(byte[] ocspData) throws b_2;

  /** getOCSPSignature */
  public abstract byte[] f(byte[] ocspData) throws b_2;

  /** getRevocationInfoFromSignatureData */
  public abstract RevocationArrayInfo g(byte[] signatureContent) throws b_2;

  /** getTSTSignature */
  public abstract byte[] h(byte[] signatureContent) throws b_2;

  /** getTSTTime */
  public abstract DateTime i(byte[] signatureContent) throws b_2;

  /** isCA */
  public abstract boolean j(byte[] cert);

  /** isOCSPNeedCheck */
  public abstract boolean k(byte[] ocspData);

  /** getResponseOnLineForSingleCert */
  public abstract Response a(CertIssuerPair pair) throws b_2;

  /** getOCSPCertAndIssuer */
  public abstract CertIssuerPair a(byte[] ocspData, ArrayList<byte[]> certChain) throws b_2;

  /** getCRLSignature */
  public abstract byte[] a(byte[] crlData) throws b_2;

  /** verifyCRL */
  public abstract CertVerifyResult a(CertIssuerPair pair, byte[] crlData) throws b_2;

  /** isIssuerMatchCert */
  public abstract boolean b(CertIssuerPair pair);

  /** verifyOCSP */
  public abstract CertVerifyResult b(CertIssuerPair pair, byte[] ocspData) throws b_2;
}
