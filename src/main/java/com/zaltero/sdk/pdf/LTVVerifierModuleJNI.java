/*
 * Declares the native entry points behind the LTV verification classes and routes calls from
 * native code back into Java callback objects. Instance methods take the raw pointer followed by
 * the Java proxy, and object arguments likewise come as pointer plus object. Constructors return a
 * raw pointer that the wrapper's (long, boolean) constructor stores, as CertIssuerPair and
 * LTVVerifier show. The static upcall methods turn Java results back into raw pointers for native
 * code. The static initializer runs swig_module_init once, when the class loads.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;

import java.util.ArrayList;

public class LTVVerifierModuleJNI
{
  /**
   * Maps an LTVVerifier pointer to the pointer its Base superclass stores; the LTVVerifier
   * constructor passes the result to super and keeps the original.
   */
  public static final native long LTVVerifier_SWIGUpcast(long ptr);

  /**
   * The PDFDoc is passed as pointer and object, which keeps the document reachable while the
   * native constructor runs; verifyMode is the same int that setVerifyMode later takes.
   */
  public static final native long new_LTVVerifier__SWIG_0(long docPtr, PDFDoc doc, boolean singleCert_OCSP_CRL_Mode, boolean singleVerifyResult_Mode, boolean cachingCertsResults_Mode, int verifyMode)
    throws PDFException;

  public static final native long new_LTVVerifier__SWIG_1(long otherPtr, LTVVerifier other);

  /**
   * Native methods that declare PDFException can raise it into the Java caller.
   */
  public static final native void LTVVerifier_setVerifyMode(long ptr, LTVVerifier verifier, int mode)
    throws PDFException;

  /**
   * The callback's pointer comes from TrustedCertStoreCallback.getCPtr and travels together with
   * the callback object, following the pointer-and-proxy pattern of the other instance methods
   * here.
   */
  public static final native void LTVVerifier_setTrustedCertStoreCallback(long ptr, LTVVerifier verifier, long callbackPtr, TrustedCertStoreCallback callback)
    throws PDFException;

  /**
   * Takes only the verifier's pointer and proxy, with no signature argument, and returns its
   * result as a long.
   */
  public static final native long LTVVerifier_verify(long ptr, LTVVerifier verifier)
    throws PDFException;

  /**
   * Returns the pointer to a result array; LTVVerifier.verifySignature wraps it with owned set to
   * true, which makes that Java array responsible for it.
   */
  public static final native long LTVVerifier_verifySignature(long ptr, LTVVerifier verifier, long signaturePtr, Signature signature)
    throws PDFException;

  /**
   * Takes one SignatureVerifyResult by pointer and proxy, the same element type that
   * SignatureVerifyResultArray stores.
   */
  public static final native void LTVVerifier_addDSS(long ptr, LTVVerifier verifier, long resultPtr, SignatureVerifyResult result)
    throws PDFException;

  public static final native boolean LTVVerifier_isEmpty(long ptr, LTVVerifier verifier);

  /**
   * Same pointer-and-object form as the trust-store setter; the RevocationCallback passed here is
   * the type that every SwigDirector_RevocationCallback upcall below receives.
   */
  public static final native void LTVVerifier_setRevocationCallback(long ptr, LTVVerifier verifier, long callbackPtr, RevocationCallback callback)
    throws PDFException;

  /**
   * LTVVerifier.delete calls this when its flag is set, then zeroes the pointer.
   */
  public static final native void delete_LTVVerifier(long ptr);

  /**
   * Each pair field is a byte[] with its own getter and setter taking the pair's pointer and
   * proxy, and CertIssuerPair_set below writes cert and issuer together.
   */
  public static final native byte[] CertIssuerPair_cert_get(long ptr, CertIssuerPair pair);

  public static final native void CertIssuerPair_cert_set(long ptr, CertIssuerPair pair, byte[] cert);

  public static final native byte[] CertIssuerPair_issuer_get(long ptr, CertIssuerPair pair);

  public static final native void CertIssuerPair_issuer_set(long ptr, CertIssuerPair pair, byte[] issuer);

  public static final native void CertIssuerPair_set(long ptr, CertIssuerPair pair, byte[] cert, byte[] issuer);

  /**
   * There are three constructor variants: this one takes cert and issuer, the empty one after it
   * backs the no-argument CertIssuerPair constructor, and the last takes another pair.
   */
  public static final native long new_CertIssuerPair__SWIG_0(byte[] cert, byte[] issuer);

  public static final native long new_CertIssuerPair__SWIG_1();

  public static final native long new_CertIssuerPair__SWIG_2(long otherPtr, CertIssuerPair other);

  /**
   * Reached from CertIssuerPair.release only while owned is true; the pairs that upcalls wrap with
   * owned false never get here.
   */
  public static final native void delete_CertIssuerPair(long ptr);

  /**
   * Elements go in as pointer plus CertVerifyResult proxy, and indexes and sizes are long rather
   * than int.
   */
  public static final native void CertVerifyResultArray_add(long ptr, CertVerifyResultArray array, long elementPtr, CertVerifyResult element);

  public static final native long CertVerifyResultArray_getAt(long ptr, CertVerifyResultArray array, long index);

  public static final native long CertVerifyResultArray_getSize(long ptr, CertVerifyResultArray array);

  public static final native void CertVerifyResultArray_insertAt(long ptr, CertVerifyResultArray array, long index, long elementPtr, CertVerifyResult element);

  public static final native void CertVerifyResultArray_removeAll(long ptr, CertVerifyResultArray array);

  public static final native void CertVerifyResultArray_removeAt(long ptr, CertVerifyResultArray array, long index);

  /**
   * This empty-array constructor backs the no-argument CertVerifyResultArray constructor; the next
   * variant takes an existing array instead.
   */
  public static final native long new_CertVerifyResultArray__SWIG_0();

  public static final native long new_CertVerifyResultArray__SWIG_1(long otherPtr, CertVerifyResultArray other);

  /**
   * Reached from CertVerifyResultArray.release only when the wrapper owns the array.
   */
  public static final native void delete_CertVerifyResultArray(long ptr);

  /**
   * DateTime-valued fields are read back as a long and written as pointer plus DateTime object,
   * while byte[], int and boolean fields cross directly.
   */
  public static final native long CertVerifyResult_cert_check_time_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_cert_check_time_set(long ptr, CertVerifyResult result, long timePtr, DateTime time);

  public static final native byte[] CertVerifyResult_cert_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_cert_set(long ptr, CertVerifyResult result, byte[] cert);

  /**
   * Status, reason and response_info_location are plain int codes in these signatures, with no
   * Java enum type involved.
   */
  public static final native int CertVerifyResult_cert_status_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_cert_status_set(long ptr, CertVerifyResult result, int status);

  /**
   * Each exist_* flag matches the DateTime field with the same stem; CertVerifyResult_set takes
   * every flag immediately before the time it covers.
   */
  public static final native boolean CertVerifyResult_exist_response_signature_vri_creation_time_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_exist_response_signature_vri_creation_time_set(long ptr, CertVerifyResult result, boolean exists);

  public static final native boolean CertVerifyResult_exist_signature_vri_creation_time_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_exist_signature_vri_creation_time_set(long ptr, CertVerifyResult result, boolean exists);

  public static final native boolean CertVerifyResult_is_ca_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_is_ca_set(long ptr, CertVerifyResult result, boolean isCA);

  public static final native boolean CertVerifyResult_is_trusted_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_is_trusted_set(long ptr, CertVerifyResult result, boolean isTrusted);

  public static final native int CertVerifyResult_reason_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_reason_set(long ptr, CertVerifyResult result, int reason);

  /**
   * TimeRange and Response fields use the same pointer-plus-object setter form as the DateTime
   * fields.
   */
  public static final native long CertVerifyResult_response_effect_time_range_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_response_effect_time_range_set(long ptr, CertVerifyResult result, long rangePtr, TimeRange range);

  public static final native long CertVerifyResult_response_get(long ptr, CertVerifyResult result);

  public static final native int CertVerifyResult_response_info_location_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_response_info_location_set(long ptr, CertVerifyResult result, int location);

  public static final native void CertVerifyResult_response_set(long ptr, CertVerifyResult result, long responsePtr, Response response);

  public static final native long CertVerifyResult_response_signature_vri_creation_time_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_response_signature_vri_creation_time_set(long ptr, CertVerifyResult result, long timePtr, DateTime time);

  public static final native long CertVerifyResult_revoke_time_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_revoke_time_set(long ptr, CertVerifyResult result, long timePtr, DateTime time);

  /**
   * Writes every field in one call, in a fixed order: cert, isCA, isTrusted, response, its effect
   * time range, check time, status, reason, revoke time, then each exist flag before its time, and
   * the info location last. Each object argument is given as pointer then object.
   */
  public static final native void CertVerifyResult_set(long ptr, CertVerifyResult result, byte[] cert, boolean isCA, boolean isTrusted, long responsePtr, Response response, long rangePtr, TimeRange responseEffectTimeRange, long checkTimePtr, DateTime certCheckTime, int certStatus, int reason, long revokeTimePtr, DateTime revokeTime, boolean existSignatureVriCreationTime, long signatureVriTimePtr, DateTime signatureVriCreationTime, boolean existResponseSignatureVriCreationTime, long responseSignatureVriTimePtr, DateTime responseSignatureVriCreationTime, int responseInfoLocation);

  public static final native long CertVerifyResult_signature_vri_creation_time_get(long ptr, CertVerifyResult result);

  public static final native void CertVerifyResult_signature_vri_creation_time_set(long ptr, CertVerifyResult result, long timePtr, DateTime time);

  /**
   * Takes the same arguments, in the same order, as CertVerifyResult_set minus the target pointer
   * and proxy; the empty variant below backs the no-argument CertVerifyResult constructor.
   */
  public static final native long new_CertVerifyResult__SWIG_0(byte[] cert, boolean isCA, boolean isTrusted, long responsePtr, Response response, long rangePtr, TimeRange responseEffectTimeRange, long checkTimePtr, DateTime certCheckTime, int certStatus, int reason, long revokeTimePtr, DateTime revokeTime, boolean existSignatureVriCreationTime, long signatureVriTimePtr, DateTime signatureVriCreationTime, boolean existResponseSignatureVriCreationTime, long responseSignatureVriTimePtr, DateTime responseSignatureVriCreationTime, int responseInfoLocation);

  public static final native long new_CertVerifyResult__SWIG_1();

  public static final native long new_CertVerifyResult__SWIG_2(long otherPtr, CertVerifyResult other);

  /**
   * Called only from CertVerifyResult.release while the wrapper's owned flag is set.
   */
  public static final native void delete_CertVerifyResult(long ptr);

  /**
   * A Response is an int type plus a byte[] payload; Response_set and the full constructor take
   * them in that order.
   */
  public static final native byte[] Response_response_data_get(long ptr, Response response);

  public static final native void Response_response_data_set(long ptr, Response response, byte[] data);

  public static final native int Response_type_get(long ptr, Response response);

  public static final native void Response_type_set(long ptr, Response response, int type);

  public static final native void Response_set(long ptr, Response response, int type, byte[] data);

  public static final native long new_Response__SWIG_0(int type, byte[] data);

  public static final native long new_Response__SWIG_1();

  public static final native long new_Response__SWIG_2(long otherPtr, Response other);

  public static final native void delete_Response(long ptr);

  /**
   * Both lists cross JNI as ArrayList<byte[]> with one byte[] per entry, and the set call and full
   * constructor take the CRL list before the OCSP list.
   */
  public static final native ArrayList<byte[]> RevocationArrayInfo_crl_array_get(long ptr, RevocationArrayInfo info);

  public static final native void RevocationArrayInfo_crl_array_set(long ptr, RevocationArrayInfo info, ArrayList<byte[]> crlArray);

  public static final native ArrayList<byte[]> RevocationArrayInfo_ocsp_array_get(long ptr, RevocationArrayInfo info);

  public static final native void RevocationArrayInfo_ocsp_array_set(long ptr, RevocationArrayInfo info, ArrayList<byte[]> ocspArray);

  public static final native void RevocationArrayInfo_set(long ptr, RevocationArrayInfo info, ArrayList<byte[]> crlArray, ArrayList<byte[]> ocspArray);

  public static final native long new_RevocationArrayInfo__SWIG_0(ArrayList<byte[]> crlArray, ArrayList<byte[]> ocspArray);

  public static final native long new_RevocationArrayInfo__SWIG_1();

  public static final native long new_RevocationArrayInfo__SWIG_2(long otherPtr, RevocationArrayInfo other);

  public static final native void delete_RevocationArrayInfo(long ptr);

  /**
   * Start and end times are read as a long and written as pointer plus DateTime, and TimeRange_set
   * and the full constructor take start before end.
   */
  public static final native long TimeRange_end_time_get(long ptr, TimeRange range);

  public static final native void TimeRange_end_time_set(long ptr, TimeRange range, long timePtr, DateTime time);

  public static final native void TimeRange_set(long ptr, TimeRange range, long startPtr, DateTime start, long endPtr, DateTime end);

  public static final native long TimeRange_start_time_get(long ptr, TimeRange range);

  public static final native void TimeRange_start_time_set(long ptr, TimeRange range, long timePtr, DateTime time);

  public static final native long new_TimeRange__SWIG_0(long startPtr, DateTime start, long endPtr, DateTime end);

  public static final native long new_TimeRange__SWIG_1();

  public static final native long new_TimeRange__SWIG_2(long otherPtr, TimeRange other);

  public static final native void delete_TimeRange(long ptr);

  /**
   * Unlike the pointer-first methods above, this one takes the callback object first, then its
   * native pointer and the memoryOwn and weakGlobal flags.
   */
  public static final native void TrustedCertStoreCallback_director_connect(TrustedCertStoreCallback callback, long ptr, boolean memoryOwn, boolean weakGlobal);

  /**
   * Same argument order as director_connect, with takeOwnership as the only flag.
   */
  public static final native void TrustedCertStoreCallback_change_ownership(TrustedCertStoreCallback callback, long ptr, boolean takeOwnership);

  public static final native long new_TrustedCertStoreCallback();

  /**
   * Takes the certificate as a byte[] and returns a boolean, the same shape as the
   * SwigDirector_TrustedCertStoreCallback_isCertTrusted upcall at the end of this class.
   */
  public static final native boolean TrustedCertStoreCallback_isCertTrusted(long ptr, TrustedCertStoreCallback callback, byte[] cert);

  public static final native void delete_TrustedCertStoreCallback(long ptr);

  /**
   * Offers the same array operations as CertVerifyResultArray, but for SignatureVerifyResult
   * elements; this is the array type LTVVerifier.verifySignature returns.
   */
  public static final native long SignatureVerifyResultArray_getAt(long ptr, SignatureVerifyResultArray array, long index);

  public static final native void SignatureVerifyResultArray_add(long ptr, SignatureVerifyResultArray array, long elementPtr, SignatureVerifyResult element);

  public static final native long SignatureVerifyResultArray_getSize(long ptr, SignatureVerifyResultArray array);

  public static final native void SignatureVerifyResultArray_insertAt(long ptr, SignatureVerifyResultArray array, long index, long elementPtr, SignatureVerifyResult element);

  public static final native void SignatureVerifyResultArray_removeAll(long ptr, SignatureVerifyResultArray array);

  public static final native void SignatureVerifyResultArray_removeAt(long ptr, SignatureVerifyResultArray array, long index);

  /**
   * The empty constructor; verifySignature instead wraps the pointer that native code hands back.
   */
  public static final native long new_SignatureVerifyResultArray__SWIG_0();

  public static final native long new_SignatureVerifyResultArray__SWIG_1(long otherPtr, SignatureVerifyResultArray other);

  public static final native void delete_SignatureVerifyResultArray(long ptr);

  /**
   * Counterpart of LTVVerifier_SWIGUpcast for SignatureVerifyResult pointers.
   */
  public static final native long SignatureVerifyResult_SWIGUpcast(long ptr);

  /**
   * Only getters are declared for SignatureVerifyResult, and the one constructor,
   * new_SignatureVerifyResult, builds a result from an existing one.
   */
  public static final native long SignatureVerifyResult_getCertificateVerifyResults(long ptr, SignatureVerifyResult result);

  /**
   * The LTV state, signature state and check time type all come back as int codes.
   */
  public static final native int SignatureVerifyResult_getLTVState(long ptr, SignatureVerifyResult result);

  public static final native long SignatureVerifyResult_getOCSPSigantureVerifyResults(long ptr, SignatureVerifyResult result);

  public static final native long SignatureVerifyResult_getSignatureCheckTime(long ptr, SignatureVerifyResult result);

  public static final native int SignatureVerifyResult_getSignatureCheckTimeType(long ptr, SignatureVerifyResult result);

  public static final native byte[] SignatureVerifyResult_getSignatureHashValue(long ptr, SignatureVerifyResult result);

  public static final native String SignatureVerifyResult_getSignatureName(long ptr, SignatureVerifyResult result);

  public static final native int SignatureVerifyResult_getSignatureState(long ptr, SignatureVerifyResult result);

  public static final native long SignatureVerifyResult_getTSTSignatureVerifyResult(long ptr, SignatureVerifyResult result);

  public static final native boolean SignatureVerifyResult_isEmpty(long ptr, SignatureVerifyResult result);

  public static final native long new_SignatureVerifyResult(long otherPtr, SignatureVerifyResult other);

  /**
   * Has the same connect and ownership shape as the trust-store callback's methods.
   */
  public static final native void RevocationCallback_director_connect(RevocationCallback callback, long ptr, boolean memoryOwn, boolean weakGlobal);

  public static final native void RevocationCallback_change_ownership(RevocationCallback callback, long ptr, boolean takeOwnership);

  public static final native long new_RevocationCallback();

  /**
   * Each native RevocationCallback method from here on has a SwigDirector_ upcall of the same name
   * below, which takes the Java object instead of the pointer. Pair arguments go across as pointer
   * and CertIssuerPair.
   */
  public static final native boolean RevocationCallback_isCA(long ptr, RevocationCallback callback, byte[] cert);

  public static final native boolean RevocationCallback_isIssuerMatchCert(long ptr, RevocationCallback callback, long pairPtr, CertIssuerPair pair);

  public static final native boolean RevocationCallback_isOCSPNeedCheck(long ptr, RevocationCallback callback, byte[] ocspData);

  /**
   * Every method from here through verifyOCSP declares PDFException, while the three boolean
   * queries above do not.
   */
  public static final native long RevocationCallback_getRevocationInfoFromSignatureData(long ptr, RevocationCallback callback, byte[] signatureContent)
    throws PDFException;

  public static final native ArrayList<byte[]> RevocationCallback_getCertChainFromSignature(long ptr, RevocationCallback callback, byte[] signatureContent)
    throws PDFException;

  public static final native byte[] RevocationCallback_getTSTSignature(long ptr, RevocationCallback callback, byte[] signatureContent)
    throws PDFException;

  public static final native long RevocationCallback_getTSTTime(long ptr, RevocationCallback callback, byte[] signatureContent)
    throws PDFException;

  public static final native long RevocationCallback_getDTSTime(long ptr, RevocationCallback callback, byte[] signatureContent)
    throws PDFException;

  public static final native long RevocationCallback_getCertValidTimeRange(long ptr, RevocationCallback callback, byte[] cert)
    throws PDFException;

  public static final native long RevocationCallback_getResponseOnLineForSingleCert(long ptr, RevocationCallback callback, long pairPtr, CertIssuerPair pair)
    throws PDFException;

  public static final native byte[] RevocationCallback_getOCSPSignature(long ptr, RevocationCallback callback, byte[] ocspData)
    throws PDFException;

  public static final native long RevocationCallback_getOCSPProducedAtTime(long ptr, RevocationCallback callback, byte[] ocspData)
    throws PDFException;

  /**
   * The only method that takes both a byte[] and the certificate chain as an ArrayList<byte[]>;
   * its upcall shows that the long it returns is a CertIssuerPair pointer.
   */
  public static final native long RevocationCallback_getOCSPCertAndIssuer(long ptr, RevocationCallback callback, byte[] ocspData, ArrayList<byte[]> certChain)
    throws PDFException;

  public static final native byte[] RevocationCallback_getCRLSignature(long ptr, RevocationCallback callback, byte[] crlData)
    throws PDFException;

  /**
   * verifyCRL and verifyOCSP take the pair plus the raw data, and their upcalls return a
   * CertVerifyResult pointer.
   */
  public static final native long RevocationCallback_verifyCRL(long ptr, RevocationCallback callback, long pairPtr, CertIssuerPair pair, byte[] crlData)
    throws PDFException;

  public static final native long RevocationCallback_verifyOCSP(long ptr, RevocationCallback callback, long pairPtr, CertIssuerPair pair, byte[] ocspData)
    throws PDFException;

  /**
   * Returns nothing and declares no exception; its upcall simply calls the Java callback's
   * release.
   */
  public static final native void RevocationCallback_release(long ptr, RevocationCallback callback);

  // Upcalls from native code into the Java callback implementations.

  public static long SwigDirector_RevocationCallback_getRevocationInfoFromSignatureData(RevocationCallback callback, byte[] signatureContent)
    throws PDFException
  {
    // Native code expects a raw pointer, so the callback's RevocationArrayInfo result is unwrapped
    // with getCPtr before it is returned.
    return RevocationArrayInfo.getCPtr(callback.getRevocationInfoFromSignatureData(signatureContent));
  }

  public static ArrayList<byte[]> SwigDirector_RevocationCallback_getCertChainFromSignature(RevocationCallback callback, byte[] signatureContent)
    throws PDFException
  {
    // Lists and byte arrays go back unchanged, with no pointer conversion.
    return callback.getCertChainFromSignature(signatureContent);
  }

  public static byte[] SwigDirector_RevocationCallback_getTSTSignature(RevocationCallback callback, byte[] signatureContent)
    throws PDFException
  {
    return callback.getTSTSignature(signatureContent);
  }

  public static long SwigDirector_RevocationCallback_getTSTTime(RevocationCallback callback, byte[] signatureContent)
    throws PDFException
  {
    // DateTime results become raw pointers through DateTime.getCPtr; getDTSTime and
    // getOCSPProducedAtTime follow the same form.
    return DateTime.getCPtr(callback.getTSTTime(signatureContent));
  }

  public static long SwigDirector_RevocationCallback_getDTSTime(RevocationCallback callback, byte[] signatureContent)
    throws PDFException
  {
    return DateTime.getCPtr(callback.getDTSTime(signatureContent));
  }

  public static long SwigDirector_RevocationCallback_getCertValidTimeRange(RevocationCallback callback, byte[] cert)
    throws PDFException
  {
    return TimeRange.getCPtr(callback.getCertValidTimeRange(cert));
  }

  public static long SwigDirector_RevocationCallback_getResponseOnLineForSingleCert(RevocationCallback callback, long pairPtr)
    throws PDFException
  {
    // Native code passes the pair as a bare pointer. Wrapping it with owned false lets the Java
    // callback read it, while release and finalize skip delete_CertIssuerPair, so the memory stays
    // with native code.
    return Response.getCPtr(callback.getResponseOnLineForSingleCert(new CertIssuerPair(pairPtr, false)));
  }

  public static byte[] SwigDirector_RevocationCallback_getOCSPSignature(RevocationCallback callback, byte[] ocspData)
    throws PDFException
  {
    return callback.getOCSPSignature(ocspData);
  }

  public static long SwigDirector_RevocationCallback_getOCSPProducedAtTime(RevocationCallback callback, byte[] ocspData)
    throws PDFException
  {
    return DateTime.getCPtr(callback.getOCSPProducedAtTime(ocspData));
  }

  public static long SwigDirector_RevocationCallback_getOCSPCertAndIssuer(RevocationCallback callback, byte[] ocspData, ArrayList<byte[]> certChain)
    throws PDFException
  {
    // CertIssuerPair.getCPtr turns a null callback result into 0, so a callback that returns null
    // gives native code a zero pointer.
    return CertIssuerPair.getCPtr(callback.getOCSPCertAndIssuer(ocspData, certChain));
  }

  public static byte[] SwigDirector_RevocationCallback_getCRLSignature(RevocationCallback callback, byte[] crlData)
    throws PDFException
  {
    return callback.getCRLSignature(crlData);
  }

  /**
   * This upcall, the other two boolean ones and release declare no PDFException, unlike the rest.
   */
  public static boolean SwigDirector_RevocationCallback_isCA(RevocationCallback callback, byte[] cert)
  {
    return callback.isCA(cert);
  }

  public static boolean SwigDirector_RevocationCallback_isIssuerMatchCert(RevocationCallback callback, long pairPtr)
  {
    // Uses the same non-owning pair wrapper as the online-response upcall, so the pair is never
    // freed from Java.
    return callback.isIssuerMatchCert(new CertIssuerPair(pairPtr, false));
  }

  public static boolean SwigDirector_RevocationCallback_isOCSPNeedCheck(RevocationCallback callback, byte[] ocspData)
  {
    return callback.isOCSPNeedCheck(ocspData);
  }

  public static long SwigDirector_RevocationCallback_verifyCRL(RevocationCallback callback, long pairPtr, byte[] crlData)
    throws PDFException
  {
    // CertVerifyResult.getCPtr maps a null result to 0, and the pair is wrapped without ownership,
    // as in the other pair upcalls.
    return CertVerifyResult.getCPtr(callback.verifyCRL(new CertIssuerPair(pairPtr, false), crlData));
  }

  public static long SwigDirector_RevocationCallback_verifyOCSP(RevocationCallback callback, long pairPtr, byte[] ocspData)
    throws PDFException
  {
    // Mirrors verifyCRL, but passes OCSP data in place of CRL data.
    return CertVerifyResult.getCPtr(callback.verifyOCSP(new CertIssuerPair(pairPtr, false), ocspData));
  }

  public static void SwigDirector_RevocationCallback_release(RevocationCallback callback)
  {
    // Forwards native code's release request to the Java callback's own release method.
    callback.release();
  }

  public static boolean SwigDirector_TrustedCertStoreCallback_isCertTrusted(TrustedCertStoreCallback callback, byte[] cert)
  {
    // The only upcall for TrustedCertStoreCallback; it returns the Java implementation's boolean
    // directly.
    return callback.isCertTrusted(cert);
  }

  /**
   * Private, so within this class only the static block below invokes it.
   */
  private static final native void swig_module_init();

  static
  {
    // Runs once, during class initialization, which completes before any static method of this
    // class can be called from Java.
    swig_module_init();
  }
}
