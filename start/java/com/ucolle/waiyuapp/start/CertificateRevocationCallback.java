package com.ucolle.waiyuapp.start;

import com.zaltero.sdk.b_2;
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
    public final List<String> calls = new ArrayList<>();

    private static CertificateFactory x509() throws java.security.cert.CertificateException {
        return CertificateFactory.getInstance("X.509");
    }

    private static X509Certificate cert(byte[] der) throws b_2 {
        try {
            return (X509Certificate) x509().generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            throw new b_2("not a certificate: " + e);
        }
    }

    private static DateTime time(Date date) {
        ZonedDateTime t = date.toInstant().atZone(ZoneOffset.UTC);
        return new DateTime(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
    }

    /** getCertChainFromSignature: the certificates in the signature. */
    @Override
    public ArrayList<byte[]> b(byte[] signatureContent) throws b_2 {
        calls.add("getCertChainFromSignature");
        ArrayList<byte[]> chain = new ArrayList<>();
        try {
            for (java.security.cert.Certificate c : x509().generateCertificates(new ByteArrayInputStream(signatureContent))) chain.add(c.getEncoded());
        } catch (Exception e) {
            throw new b_2("no certificates: " + e);
        }
        return chain;
    }

    /** getCertValidTimeRange: the certificate's own. */
    @Override
    public TimeRange c(byte[] cert) throws b_2 {
        calls.add("getCertValidTimeRange");
        X509Certificate x = cert(cert);
        return new TimeRange(time(x.getNotBefore()), time(x.getNotAfter()));
    }

    /** isCA: its basic constraints say so. */
    @Override
    public boolean j(byte[] cert) {
        calls.add("isCA");
        try {
            return cert(cert).getBasicConstraints() >= 0;
        } catch (b_2 e) {
            return false;
        }
    }

    /** getRevocationInfoFromSignatureData: the CRLs in the signature; OCSP responses are not read. */
    @Override
    public RevocationArrayInfo g(byte[] signatureContent) throws b_2 {
        calls.add("getRevocationInfoFromSignatureData");
        ArrayList<byte[]> crls = new ArrayList<>();
        try {
            for (CRL crl : x509().generateCRLs(new ByteArrayInputStream(signatureContent))) crls.add(((X509CRL) crl).getEncoded());
        } catch (Exception e) {
            throw new b_2("no revocation data: " + e);
        }
        return new RevocationArrayInfo(crls, new ArrayList<>());
    }

    public void a() { }
    public DateTime d(byte[] signatureContent) { return null; }
    public DateTime e(byte[] ocspData) { return null; }
    public byte[] f(byte[] ocspData) { return null; }
    public byte[] h(byte[] signatureContent) { return null; }
    public DateTime i(byte[] signatureContent) { return null; }
    public boolean k(byte[] ocspData) { return false; }
    public Response a(CertIssuerPair pair) { return null; }
    public CertIssuerPair a(byte[] ocspData, ArrayList<byte[]> certChain) { return null; }
    public byte[] a(byte[] crlData) { return null; }
    public CertVerifyResult a(CertIssuerPair pair, byte[] crlData) { return null; }
    public boolean b(CertIssuerPair pair) { return false; }
    public CertVerifyResult b(CertIssuerPair pair, byte[] ocspData) { return null; }
}
