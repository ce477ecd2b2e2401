/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * a Robolectric shadow of the binding's native methods, keeping native objects in NativeHeap.
 */
package stub.pdfengine;

import com.zaltero.sdk.addon.ConnectedPDF;
import com.zaltero.sdk.addon.ConnectedPDFModuleJNI;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;
import java.util.UUID;

/**
 * No ConnectedPDF server here: its answers are derived from what it is given. The client id
 * names the server and the client info; the document's owner is its Author; the content key is
 * a digest of the document id and the client id.
 */
@Implements(ConnectedPDFModuleJNI.class)
public class ShadowConnectedPDFModuleJNI {

    static class Cpdf {
        String clientId, userToken, docId;
        int authMode;
        long doc;
    }

    @Implementation
    protected static long ConnectedPDF_SWIGUpcast(long ptr) {
        return ptr;
    }

    @Implementation
    protected static long new_ConnectedPDF_ClientInfo() {
        return NativeHeap.put(new TreeMap<String, String>());
    }

    @Implementation
    protected static void delete_ConnectedPDF_ClientInfo(long ptr) {
        NativeHeap.delete(ptr);
    }

    private static void set(long ptr, String field, String value) {
        NativeHeap.<TreeMap<String, String>>get(ptr).put(field, value);
    }

    @Implementation
    protected static void ConnectedPDF_ClientInfo_device_name_set(long p, ConnectedPDF.ClientInfo c, String v) {
        set(p, "device_name", v);
    }

    @Implementation
    protected static void ConnectedPDF_ClientInfo_os_set(long p, ConnectedPDF.ClientInfo c, String v) {
        set(p, "os", v);
    }

    @Implementation
    protected static void ConnectedPDF_ClientInfo_product_name_set(long p, ConnectedPDF.ClientInfo c, String v) {
        set(p, "product_name", v);
    }

    @Implementation
    protected static String ConnectedPDF_getClientIDFromServer(String server, long infoPtr, ConnectedPDF.ClientInfo info) throws PDFException {
        if (infoPtr == 0) throw new PDFException("no client info");
        String seed = server + NativeHeap.get(infoPtr);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Implementation
    protected static long new_ConnectedPDF__SWIG_2(String clientId, String userToken, String docId, int authMode, long docPtr, PDFDoc doc) throws PDFException {
        if (NativeHeap.get(docPtr) == null) throw new PDFException("no document");
        Cpdf c = new Cpdf();
        c.clientId = clientId;
        c.userToken = userToken;
        c.docId = docId;
        c.authMode = authMode;
        c.doc = docPtr;
        return NativeHeap.put(c);
    }

    @Implementation
    protected static void delete_ConnectedPDF(long ptr) {
        NativeHeap.delete(ptr);
    }

    private static Doc doc(Cpdf c) {
        return NativeHeap.get(c.doc);
    }

    private static String owner(Cpdf c) {
        String author = doc(c).pdf.getDocumentInformation().getAuthor();
        return author == null ? "" : author;
    }

    @Implementation
    protected static String ConnectedPDF_getACL(long ptr, ConnectedPDF cpdf) {
        Cpdf c = NativeHeap.get(ptr);
        return "doc=" + c.docId + ";owner=" + owner(c) + ";user=" + c.userToken + ";auth_mode=" + c.authMode;
    }

    @Implementation
    protected static boolean ConnectedPDF_isOwner(long ptr, ConnectedPDF cpdf) {
        Cpdf c = NativeHeap.get(ptr);
        return owner(c).equals(c.userToken);
    }

    @Implementation
    protected static String ConnectedPDF_getContentKey(long ptr, ConnectedPDF cpdf) throws PDFException {
        Cpdf c = NativeHeap.get(ptr);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((c.docId + ":" + c.clientId).getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) key.append(String.format("%02x", b));
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new PDFException(e.getMessage());
        }
    }

    /** A new handle on the same document. */
    @Implementation
    protected static long ConnectedPDF_getDocument(long ptr, ConnectedPDF cpdf) {
        return NativeHeap.put(doc(NativeHeap.get(ptr)));
    }

    /** An incremental save: the bytes of the file stay as they are, so its signatures still verify. */
    @Implementation
    protected static boolean ConnectedPDF_saveAs__SWIG_0(long ptr, ConnectedPDF cpdf, String path) throws PDFException {
        try (java.io.OutputStream out = new java.io.FileOutputStream(path)) {
            doc(NativeHeap.get(ptr)).pdf.saveIncremental(out);
            return true;
        } catch (IOException e) {
            throw new PDFException("cannot save " + path + ": " + e.getMessage());
        }
    }

    @Implementation
    protected static boolean ConnectedPDF_isEmpty(long ptr, ConnectedPDF cpdf) {
        return NativeHeap.get(ptr) == null;
    }
}
