/*
 * Answers the PDF engine's revocation questions from a signature's PKCS#7 data using the JDK's
 * X.509 CertificateFactory. It supplies the certificate chain, each certificate's validity range
 * in UTC, whether a certificate is a CA, and the CRLs the signature carries. Each of those four
 * answers first appends its method name to calls, so a caller can see which questions were asked
 * and in what order. Parse failures turn into PDFException, except in isCA, which answers false.
 */
package com.ucolle.waiyuapp.start;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.pdf.CertIssuerPair;
import com.zaltero.sdk.pdf.CertVerifyResult;
import com.zaltero.sdk.pdf.Response;
import com.zaltero.sdk.pdf.RevocationArrayInfo;
import com.zaltero.sdk.pdf.RevocationCallback;
import com.zaltero.sdk.pdf.TimeRange;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The host's revocation callback for the PDF example: it answers from the signature's own
 * certificates and CRLs (the PKCS#7 object the engine hands in) and notes each call the engine
 * makes; what it is not asked for it leaves unanswered.
 */
public class CertificateRevocationCallback extends RevocationCallback {
    /**
     * Public so callers can read it. It is never cleared, so it keeps growing across verifications
     * that share one instance.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Makes a new factory on every call.
     */
    private static CertificateFactory x509() throws java.security.cert.CertificateException {
        return CertificateFactory.getInstance("X.509");
    }

    /**
     * Any failure, including a ClassCastException for a non-X.509 certificate, comes back as
     * PDFException carrying the cause's text.
     */
    private static X509Certificate cert(byte[] der) throws PDFException {
        try {
            return (X509Certificate) x509().generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            throw new PDFException("not a certificate: " + e);
        }
    }

    private static DateTime time(Date date) {
        // Converted in UTC to whole seconds, so milliseconds are dropped: a time 750 ms past a
        // second keeps only that second.
        ZonedDateTime t = date.toInstant().atZone(ZoneOffset.UTC);
        return new DateTime(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
    }

    /** getCertChainFromSignature: the certificates in the signature. */
    @Override
    public ArrayList<byte[]> getCertChainFromSignature(byte[] signatureContent) throws PDFException {
        calls.add("getCertChainFromSignature");
        ArrayList<byte[]> chain = new ArrayList<>();
        try {
            // generateCertificates reads every certificate out of the PKCS#7 content, and each one
            // is returned in its DER encoding.
            for (java.security.cert.Certificate c : x509().generateCertificates(new ByteArrayInputStream(signatureContent))) chain.add(c.getEncoded());
        } catch (Exception e) {
            throw new PDFException("no certificates: " + e);
        }
        return chain;
    }

    /** getCertValidTimeRange: the certificate's own. */
    @Override
    public TimeRange getCertValidTimeRange(byte[] cert) throws PDFException {
        calls.add("getCertValidTimeRange");
        X509Certificate x = cert(cert);
        // Both ends come from notBefore and notAfter, through time().
        return new TimeRange(time(x.getNotBefore()), time(x.getNotAfter()));
    }

    /** isCA: its basic constraints say so. */
    @Override
    public boolean isCA(byte[] cert) {
        calls.add("isCA");
        try {
            // getBasicConstraints returns -1 for a certificate that isn't a CA and the path length
            // limit otherwise, so >= 0 means CA.
            return cert(cert).getBasicConstraints() >= 0;
        } catch (PDFException e) {
            // Input that can't be parsed is answered as not a CA instead of failing.
            return false;
        }
    }

    /** getRevocationInfoFromSignatureData: the CRLs in the signature; OCSP responses are not read. */
    @Override
    public RevocationArrayInfo getRevocationInfoFromSignatureData(byte[] signatureContent) throws PDFException {
        calls.add("getRevocationInfoFromSignatureData");
        ArrayList<byte[]> crls = new ArrayList<>();
        try {
            // Each CRL is cast to X509CRL to get its encoding.
            for (CRL crl : x509().generateCRLs(new ByteArrayInputStream(signatureContent))) crls.add(((X509CRL) crl).getEncoded());
        } catch (Exception e) {
            throw new PDFException("no revocation data: " + e);
        }
        // The second list, the one for OCSP responses, is always empty.
        return new RevocationArrayInfo(crls, new ArrayList<>());
    }

    /**
     * None of these answers adds to calls, so a call to them leaves no trace there.
     */
    public void release() { }
    public DateTime getDTSTime(byte[] signatureContent) { return null; }
    public DateTime getOCSPProducedAtTime(byte[] ocspData) { return null; }
    public byte[] getOCSPSignature(byte[] ocspData) { return null; }
    public byte[] getTSTSignature(byte[] signatureContent) { return null; }
    public DateTime getTSTTime(byte[] signatureContent) { return null; }
    public boolean isOCSPNeedCheck(byte[] ocspData) { return false; }
    public Response getResponseOnLineForSingleCert(CertIssuerPair pair) { return null; }
    public CertIssuerPair getOCSPCertAndIssuer(byte[] ocspData, ArrayList<byte[]> certChain) { return null; }
    public byte[] getCRLSignature(byte[] crlData) { return null; }
    public CertVerifyResult verifyCRL(CertIssuerPair pair, byte[] crlData) { return null; }
    public boolean isIssuerMatchCert(CertIssuerPair pair) { return false; }
    public CertVerifyResult verifyOCSP(CertIssuerPair pair, byte[] ocspData) { return null; }
}
