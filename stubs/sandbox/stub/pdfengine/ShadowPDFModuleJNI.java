/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * a Robolectric shadow of the binding's native methods, keeping native objects in NativeHeap.
 */
package stub.pdfengine;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFModuleJNI;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(PDFModuleJNI.class)
public class ShadowPDFModuleJNI {

    /** A signature and the document it signs. */
    static class Sig {
        final Doc doc;
        final PDSignature signature;

        Sig(Doc doc, PDSignature signature) {
            this.doc = doc;
            this.signature = signature;
        }
    }

    @Implementation
    protected static long new_PDFDoc(String path) throws PDFException {
        return NativeHeap.put(new Doc(new File(path)));
    }

    @Implementation
    protected static void delete_PDFDoc(long ptr) {
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static int PDFDoc_getSignatureCount(long ptr, PDFDoc doc) {
        return NativeHeap.<Doc>get(ptr).pdf.getSignatureDictionaries().size();
    }

    @Implementation
    protected static long PDFDoc_getSignature(long ptr, PDFDoc doc, int index) throws PDFException {
        Doc d = NativeHeap.get(ptr);
        try {
            return NativeHeap.put(new Sig(d, d.pdf.getSignatureDictionaries().get(index)));
        } catch (IndexOutOfBoundsException e) {
            throw new PDFException("no signature " + index);
        }
    }

    @Implementation
    protected static void delete_Signature(long ptr) {
        NativeHeap.delete(ptr);
    }

    private static java.util.List<org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation> annots(long ptr, int page) {
        try {
            return NativeHeap.<Doc>get(ptr).pdf.getPage(page).getAnnotations();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static int PDFDoc_getPageAnnotCount(long ptr, PDFDoc doc, int page) {
        return annots(ptr, page).size();
    }

    /** An annotation: its PDFBox object. */
    @Implementation
    protected static long PDFDoc_getPageAnnot(long ptr, PDFDoc doc, int page, int index) {
        return NativeHeap.put(annots(ptr, page).get(index));
    }

    @Implementation
    protected static int PDFDoc_getPageCount(long ptr, PDFDoc doc) {
        return NativeHeap.<Doc>get(ptr).pdf.getNumberOfPages();
    }
}
