/*
 * Robolectric tests for the Java bindings of the PDF engine, run against NativeHeap's live and
 * deleted handle records, which are cleared before each test. They check that an object owning its
 * handle deletes it once on release while a borrowed one never does. They also drive ConnectedPDF
 * on the signed sample and verify its signature with LTVVerifier through state(), which installs a
 * trust callback and an optional revocation callback. Finally they call the director upcalls
 * directly to check that the pairs handed to the callback are borrowed.
 */
package com.zaltero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltero.sdk.addon.ConnectedPDF;
import com.zaltero.sdk.addon.comparison.CompareResultInfo;
import com.zaltero.sdk.addon.comparison.CompareResultInfoArray;
import com.zaltero.sdk.addon.comparison.CompareResults;
import com.zaltero.sdk.addon.xfa.WidgetChoiceOption;
import com.zaltero.sdk.addon.xfa.WidgetChoiceOptionArray;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.pdf.CertIssuerPair;
import com.zaltero.sdk.pdf.CertVerifyResult;
import com.zaltero.sdk.pdf.CertVerifyResultArray;
import com.zaltero.sdk.pdf.LTVVerifier;
import com.zaltero.sdk.pdf.LTVVerifierModuleJNI;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.RevocationCallback;
import com.zaltero.sdk.pdf.SignatureVerifyResultArray;
import com.zaltero.sdk.pdf.TimeRange;
import com.zaltero.sdk.pdf.TrustedCertStoreCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import com.ucolle.waiyuapp.start.CertificateRevocationCallback;

import stub.pdfengine.NativeHeap;
import stub.pdfengine.ShadowLTVVerifierModuleJNI;

@RunWith(RobolectricTestRunner.class)
public class PdfBindingTest {
    /**
     * Resolved against the working directory once, when the class loads.
     */
    static final String SIGNED = new File("src/test/resources/pdf/signed.pdf").getAbsolutePath();

    @Before
    public void clearEngine() {
        // Starts every test with empty handle records, because the release test compares the whole
        // deleted list.
        NativeHeap.clear();
    }

    @Test
    public void releaseDeletesAnOwnedObjectOnceAndABorrowedOneNever() throws Exception {
        Class<?>[] holders = {CertIssuerPair.class, CertVerifyResult.class, CertVerifyResultArray.class, ConnectedPDF.ClientInfo.class,
                CompareResults.class, CompareResultInfo.class, CompareResultInfoArray.class, WidgetChoiceOption.class, WidgetChoiceOptionArray.class};
        List<Long> created = new ArrayList<>();
        for (Class<?> c : holders) {
            Object owned = c.getConstructor().newInstance();
            // The new object's handle is taken as the largest live one, which relies on handles
            // growing with each allocation.
            long handle = NativeHeap.live.keySet().stream().max(Long::compare).get();
            created.add(handle);
            // The comparison classes and ClientInfo free themselves with delete, the rest with
            // release.
            Method release = c.getMethod(c.getPackage().getName().contains("comparison") || c == ConnectedPDF.ClientInfo.class ? "delete" : "release");
            release.invoke(owned);
            // The second call must not delete again, since created holds each handle only once.
            release.invoke(owned);
            // A wrapper built with cMemoryOwn false over handle + 1000; releasing it must add
            // nothing to deleted.
            Object borrowed = c.getConstructor(long.class, boolean.class).newInstance(handle + 1000, false);
            release.invoke(borrowed);
        }
        PDFDoc doc = new PDFDoc(SIGNED);
        created.add(PDFDoc.getCPtr(doc));
        doc.delete();
        doc.delete();
        // A borrowed PDFDoc over handle 7 deletes nothing.
        new PDFDoc(7, false).delete();
        // deleted must hold exactly the nine owned handles and then the document's, in creation
        // order.
        assertEquals(created, NativeHeap.deleted);
    }

    private static String clientId(String device) throws PDFException {
        ConnectedPDF.ClientInfo info = new ConnectedPDF.ClientInfo();
        info.setDeviceName(device);
        info.setOs("android");
        info.setProductName("waiyu");
        return ConnectedPDF.getClientIDFromServer("http://localhost/cpdf", info);
    }

    @Test
    public void connectedPdfOnADocument() throws Exception {
        String id = clientId("phone");

        PDFDoc doc = new PDFDoc(SIGNED);
        // Both wrappers share the same PDFDoc, and only the first reports ownership.
        ConnectedPDF owner = new ConnectedPDF(id, "alice", "doc-1", 1, doc);
        ConnectedPDF reader = new ConnectedPDF(id, "bob", "doc-2", 1, doc);
        assertTrue(owner.isOwner());
        assertFalse(reader.isOwner());
        assertEquals(1, owner.getDocument().getSignatureCount());

        File copy = File.createTempFile("copy", ".pdf");
        assertTrue(owner.saveAs(copy.getPath()));
        // The saved copy's signature is still valid and trusted.
        assertEquals(VALID | TRUSTED, state(copy.getPath(), null, new ArrayList<>(), true));

        assertFalse(owner.isEmpty());
        // delete empties the wrapper, so isEmpty turns true.
        owner.delete();
        assertTrue(owner.isEmpty());
        try {
            // Opening a missing file throws PDFException instead of giving an empty document.
            new PDFDoc(copy.getPath() + ".missing");
            throw new AssertionError("opened a missing file");
        } catch (PDFException expected) {
        }
    }

    /**
     * Signature states are bit flags, combined here with |.
     */
    private static final int VALID = ShadowLTVVerifierModuleJNI.STATE_VALID, TRUSTED = ShadowLTVVerifierModuleJNI.STATE_TRUSTED;

    /** The state of the file's signature, verified with a trust callback that answers trust and notes whom it was asked about. */
    private static int state(String file, RevocationCallback revocation, List<String> asked, boolean trust) throws Exception {
        PDFDoc doc = new PDFDoc(file);
        LTVVerifier verifier = new LTVVerifier(doc, true, true, false, 0);
        verifier.setTrustedCertStoreCallback(new TrustedCertStoreCallback() {
            @Override
            public boolean isCertTrusted(byte[] cert) {
                try {
                    X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(cert));
                    // Records the subject DN on every call, so the shared asked list grows by one
                    // for each verification.
                    asked.add(x509.getSubjectX500Principal().getName());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return trust;
            }
        });
        if (revocation != null) verifier.setRevocationCallback(revocation);
        SignatureVerifyResultArray results = verifier.verifySignature(doc.getSignature(0));
        assertEquals(1, results.getSize());
        int state = results.getAt(0).getSignatureState();
        // Frees the result array and the verifier before returning the state.
        results.release();
        verifier.delete();
        return state;
    }

    @Test
    public void ltvVerifierChecksTheSignatureAndAsksTheTrustCallback() throws Exception {
        List<String> asked = new ArrayList<>();
        // A trust answer of yes gives VALID | TRUSTED, and an answer of no drops TRUSTED.
        assertEquals(VALID | TRUSTED, state(SIGNED, null, asked, true));
        assertEquals(VALID, state(SIGNED, null, asked, false));
        // one signed byte changed: not valid, and the signer is still asked about
        File broken = File.createTempFile("broken", ".pdf");
        byte[] bytes = Files.readAllBytes(new File(SIGNED).toPath());
        // Overwriting byte 10 with 'X' breaks the signed content: VALID drops and TRUSTED stays.
        bytes[10] = 'X';
        Files.write(broken.toPath(), bytes);
        assertEquals(TRUSTED, state(broken.getPath(), null, asked, true));
        // The signer was asked about once per verification, three times in all.
        assertEquals(List.of("CN=alice", "CN=alice", "CN=alice"), asked);
    }

    @Test
    public void ltvVerifierAsksTheRevocationCallback() throws Exception {
        CertificateRevocationCallback answers = new CertificateRevocationCallback();
        // With the revocation callback the state also gains STATE_IN_VALID_TIME, and exactly these
        // four methods are called, in this order.
        assertEquals(VALID | TRUSTED | ShadowLTVVerifierModuleJNI.STATE_IN_VALID_TIME, state(SIGNED, answers, new ArrayList<>(), true));
        assertEquals(List.of("getCertChainFromSignature", "getCertValidTimeRange", "isCA", "getRevocationInfoFromSignatureData"), answers.calls);
        // a certificate outside its valid range when the document was signed
        RevocationCallback expired = new CertificateRevocationCallback() {
            @Override
            public TimeRange getCertValidTimeRange(byte[] cert) {
                // A validity range that ends before the signing time drops STATE_IN_VALID_TIME.
                return new TimeRange(new DateTime(2001, 1, 1, 0, 0, 0), new DateTime(2002, 1, 1, 0, 0, 0));
            }
        };
        assertEquals(VALID | TRUSTED, state(SIGNED, expired, new ArrayList<>(), true));
    }

    @Test
    public void directorUpcallsHandBorrowedPairs() throws Exception {
        List<CertIssuerPair> handed = new ArrayList<>();
        CertVerifyResult verified = new CertVerifyResult();
        RevocationCallback callback = new CertificateRevocationCallback() {
            @Override
            public boolean isIssuerMatchCert(CertIssuerPair pair) {
                handed.add(pair);
                return true;
            }

            @Override
            public CertVerifyResult verifyCRL(CertIssuerPair pair, byte[] crlData) {
                handed.add(pair);
                return crlData.length > 0 ? verified : null;
            }
        };
        CertIssuerPair owned = new CertIssuerPair();
        long pair = CertIssuerPair.getCPtr(owned);
        // The upcalls are called as the engine would call them, with the owned pair's handle.
        assertTrue(LTVVerifierModuleJNI.SwigDirector_RevocationCallback_isIssuerMatchCert(callback, pair));
        // verifyCRL hands back its result's handle, or 0 when the callback answers null.
        assertEquals(CertVerifyResult.getCPtr(verified), LTVVerifierModuleJNI.SwigDirector_RevocationCallback_verifyCRL(callback, pair, new byte[1]));
        assertEquals(0, LTVVerifierModuleJNI.SwigDirector_RevocationCallback_verifyCRL(callback, pair, new byte[0]));
        // Every pair handed to the callback wraps the same handle without owning it, so releasing
        // each one deletes nothing.
        for (CertIssuerPair p : handed) {
            assertEquals(pair, CertIssuerPair.getCPtr(p));
            p.release();
        }
        // The owned pair itself hasn't been released yet, which is why deleted stays empty.
        assertTrue(NativeHeap.deleted.isEmpty());
    }
}
