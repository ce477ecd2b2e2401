/*
 * Lets Java code supply revocation checking for the engine's long-term validation: a subclass
 * implements the abstract methods, and the constructor creates a native callback and connects this
 * object to it. Certificates, signatures, OCSP responses and CRLs pass in and out as byte arrays;
 * dates come back as DateTime and revocation lists as RevocationArrayInfo.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;

import java.util.ArrayList;

/**
 * Written in Java to give the engine revocation data; the engine calls these through the
 * LTVVerifierModuleJNI.SwigDirector_RevocationCallback_* upcalls. Pairs handed in are borrowed.
 */
public abstract class RevocationCallback {
  /**
   * The native callback's pointer, which getCPtr hands to engine calls that take a callback.
   */
  private transient long nativePtr;

  /**
   * Connects this object to a new native callback, which the engine reaches it through.
   */
  public RevocationCallback() {
    this.nativePtr = LTVVerifierModuleJNI.new_RevocationCallback();
    // Connected right after creation, so the native side has this object before any upcall can
    // reach it.
    LTVVerifierModuleJNI.RevocationCallback_director_connect(this, nativePtr, true, true);
  }

  /**
   * A null callback maps to 0.
   */
  public static long getCPtr(RevocationCallback callback) {
    return callback == null ? 0L : callback.nativePtr;
  }

  /**
   * Declared without throws, as are isCA, isOCSPNeedCheck and isIssuerMatchCert, so these cannot
   * pass a PDFException back to the engine.
   */
  public abstract void release();

  public abstract ArrayList<byte[]> getCertChainFromSignature(byte[] signatureContent) throws PDFException;

  public abstract TimeRange getCertValidTimeRange(byte[] cert) throws PDFException;

  public abstract DateTime getDTSTime(byte[] signatureContent) throws PDFException;

  public abstract DateTime getOCSPProducedAtTime(byte[] ocspData) throws PDFException;

  public abstract byte[] getOCSPSignature(byte[] ocspData) throws PDFException;

  public abstract RevocationArrayInfo getRevocationInfoFromSignatureData(byte[] signatureContent) throws PDFException;

  public abstract byte[] getTSTSignature(byte[] signatureContent) throws PDFException;

  public abstract DateTime getTSTTime(byte[] signatureContent) throws PDFException;

  public abstract boolean isCA(byte[] cert);

  public abstract boolean isOCSPNeedCheck(byte[] ocspData);

  public abstract Response getResponseOnLineForSingleCert(CertIssuerPair pair) throws PDFException;

  public abstract CertIssuerPair getOCSPCertAndIssuer(byte[] ocspData, ArrayList<byte[]> certChain) throws PDFException;

  public abstract byte[] getCRLSignature(byte[] crlData) throws PDFException;

  public abstract CertVerifyResult verifyCRL(CertIssuerPair pair, byte[] crlData) throws PDFException;

  public abstract boolean isIssuerMatchCert(CertIssuerPair pair);

  public abstract CertVerifyResult verifyOCSP(CertIssuerPair pair, byte[] ocspData) throws PDFException;
}
