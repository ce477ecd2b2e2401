/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * a Robolectric shadow of the binding's native methods, keeping native objects in NativeHeap.
 */
package stub.pdfengine;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.pdf.LTVVerifier;
import com.zaltero.sdk.pdf.LTVVerifierModuleJNI;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.RevocationCallback;
import com.zaltero.sdk.pdf.Signature;
import com.zaltero.sdk.pdf.SignatureVerifyResult;
import com.zaltero.sdk.pdf.SignatureVerifyResultArray;
import com.zaltero.sdk.pdf.TrustedCertStoreCallback;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Verifies a signature for real: the CMS signature over the signed byte ranges (bit 1 of the
 * state when it holds), and the signer's certificate asked of the Java trust callback (bit 2).
 * With a revocation callback set, the engine asks it for the signature's certificate chain, each
 * certificate's valid time range (all valid at the signing time: bit 4) and whether it is a CA
 * (then the first CA is the certificate asked of the trust callback), and the revocation data in
 * the signature (CRLs or OCSP responses there: bit 8).
 */
@Implements(LTVVerifierModuleJNI.class)
public class ShadowLTVVerifierModuleJNI {
    public static final int STATE_VALID = 1;
    public static final int STATE_TRUSTED = 2;
    public static final int STATE_IN_VALID_TIME = 4;
    public static final int STATE_REVOCATION_DATA = 8;

    static class Verifier {
        long doc;
        int mode;
        long trustCallback;
        long revocationCallback;
    }

    @Implementation
    protected static long LTVVerifier_SWIGUpcast(long ptr) {
        return ptr;
    }

    @Implementation
    protected static long new_LTVVerifier__SWIG_0(long docPtr, PDFDoc doc, boolean a, boolean b, boolean c, int mode) throws PDFException {
        if (NativeHeap.get(docPtr) == null) throw new PDFException("no document");
        Verifier v = new Verifier();
        v.doc = docPtr;
        v.mode = mode;
        return NativeHeap.put(v);
    }

    @Implementation
    protected static void delete_LTVVerifier(long ptr) {
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static void LTVVerifier_setVerifyMode(long ptr, LTVVerifier verifier, int mode) {
        NativeHeap.<Verifier>get(ptr).mode = mode;
    }

    @Implementation
    protected static void LTVVerifier_setTrustedCertStoreCallback(long ptr, LTVVerifier verifier, long callbackPtr, TrustedCertStoreCallback callback) {
        NativeHeap.<Verifier>get(ptr).trustCallback = callbackPtr;
    }

    @Implementation
    protected static void LTVVerifier_setRevocationCallback(long ptr, LTVVerifier verifier, long callbackPtr, RevocationCallback callback) {
        NativeHeap.<Verifier>get(ptr).revocationCallback = callbackPtr;
    }

    @Implementation
    protected static long LTVVerifier_verifySignature(long ptr, LTVVerifier verifier, long signaturePtr, Signature signature) throws PDFException {
        Verifier v = NativeHeap.get(ptr);
        ShadowPDFModuleJNI.Sig sig = NativeHeap.get(signaturePtr);
        if (sig == null) throw new PDFException("no signature");
        int state = 0;
        try {
            byte[] file = Files.readAllBytes(sig.doc.file.toPath());
            // the signature's contents are padded with zeros after the CMS object: read the object alone
            ContentInfo contents = ContentInfo.getInstance(new ASN1InputStream(sig.signature.getContents(file)).readObject());
            CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(sig.signature.getSignedContent(file)), contents);
            SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
            @SuppressWarnings("unchecked")
            X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
            try {
                if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) state |= STATE_VALID;
            } catch (CMSSignerDigestMismatchException e) {
                // a signed byte was changed: not valid
            }
            byte[] signerCert = cert.getEncoded(), trustAsked = signerCert;
            RevocationCallback revocation = NativeHeap.get(v.revocationCallback);
            if (revocation != null) {
                Calendar signed = sig.signature.getSignDate();
                Instant at = signed == null ? Instant.now() : signed.toInstant();
                byte[] signatureContent = contents.getEncoded("DER");
                List<byte[]> chain = LTVVerifierModuleJNI.SwigDirector_RevocationCallback_getCertChainFromSignature(revocation, signatureContent);
                if (chain == null) chain = List.of();
                boolean inTime = !chain.isEmpty();
                for (byte[] c : chain) {
                    Instant[] range = NativeHeap.get(LTVVerifierModuleJNI.SwigDirector_RevocationCallback_getCertValidTimeRange(revocation, c));
                    inTime &= range != null && !at.isBefore(range[0]) && !at.isAfter(range[1]);
                    if (trustAsked == signerCert && LTVVerifierModuleJNI.SwigDirector_RevocationCallback_isCA(revocation, c)) trustAsked = c;
                }
                if (inTime) state |= STATE_IN_VALID_TIME;
                List<List<byte[]>> data = NativeHeap.get(LTVVerifierModuleJNI.SwigDirector_RevocationCallback_getRevocationInfoFromSignatureData(revocation, signatureContent));
                if (data != null && (!data.get(0).isEmpty() || !data.get(1).isEmpty())) state |= STATE_REVOCATION_DATA;
            }
            Object callback = NativeHeap.get(v.trustCallback);
            if (callback != null && LTVVerifierModuleJNI.SwigDirector_TrustedCertStoreCallback_isCertTrusted(
                    (TrustedCertStoreCallback) callback, trustAsked)) {
                state |= STATE_TRUSTED;
            }
        } catch (Exception e) {
            throw new PDFException("cannot verify: " + e);
        }
        List<Long> results = new ArrayList<>();
        results.add(NativeHeap.put(state));
        return NativeHeap.put(results);
    }

    @Implementation
    protected static long SignatureVerifyResultArray_getSize(long ptr, SignatureVerifyResultArray array) {
        return NativeHeap.<List<Long>>get(ptr).size();
    }

    @Implementation
    protected static long SignatureVerifyResultArray_getAt(long ptr, SignatureVerifyResultArray array, long index) {
        return NativeHeap.<List<Long>>get(ptr).get((int) index);
    }

    @Implementation
    protected static void delete_SignatureVerifyResultArray(long ptr) {
        NativeHeap.<List<Long>>get(ptr).forEach(NativeHeap::delete);
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static long SignatureVerifyResult_SWIGUpcast(long ptr) {
        return ptr;
    }

    @Implementation
    protected static int SignatureVerifyResult_getSignatureState(long ptr, SignatureVerifyResult result) {
        return NativeHeap.<Integer>get(ptr);
    }

    /** The director: the engine reaches the Java callback through its pointer. */
    @Implementation
    protected static long new_TrustedCertStoreCallback() {
        return NativeHeap.put(null);
    }

    @Implementation
    protected static long new_RevocationCallback() {
        return NativeHeap.put(null);
    }

    @Implementation
    protected static void RevocationCallback_director_connect(RevocationCallback callback, long ptr, boolean own, boolean weak) {
        NativeHeap.live.put(ptr, callback);
    }

    @Implementation
    protected static void TrustedCertStoreCallback_director_connect(TrustedCertStoreCallback callback, long ptr, boolean own, boolean weak) {
        NativeHeap.live.put(ptr, callback);
    }

    @Implementation
    protected static void delete_TrustedCertStoreCallback(long ptr) {
        NativeHeap.delete(ptr);
    }

    // Plain value holders.

    @Implementation
    protected static long new_CertIssuerPair__SWIG_1() {
        return NativeHeap.put(new Object());
    }

    @Implementation
    protected static void delete_CertIssuerPair(long ptr) {
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static long new_CertVerifyResult__SWIG_1() {
        return NativeHeap.put(new Object());
    }

    @Implementation
    protected static void delete_CertVerifyResult(long ptr) {
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static long new_CertVerifyResultArray__SWIG_0() {
        return NativeHeap.put(new ArrayList<Long>());
    }

    @Implementation
    protected static void delete_CertVerifyResultArray(long ptr) {
        NativeHeap.delete(ptr);
    }

    /** A range: its start and end instants. */
    @Implementation
    protected static long new_TimeRange__SWIG_0(long startPtr, DateTime start, long endPtr, DateTime end) {
        return NativeHeap.put(new Instant[]{NativeHeap.get(startPtr), NativeHeap.get(endPtr)});
    }

    /** Revocation data: its CRLs, then its OCSP responses. */
    @Implementation
    protected static long new_RevocationArrayInfo__SWIG_0(ArrayList<byte[]> crlArray, ArrayList<byte[]> ocspArray) {
        return NativeHeap.put(List.of(crlArray, ocspArray));
    }
}
