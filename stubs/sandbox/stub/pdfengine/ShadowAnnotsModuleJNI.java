/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * a Robolectric shadow of the binding's native methods, keeping native objects in NativeHeap.
 */
package stub.pdfengine;

import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.AnnotsModuleJNI;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AnnotsModuleJNI.class)
public class ShadowAnnotsModuleJNI {

    @Implementation
    protected static String Annot_getContent(long ptr, Annot annot) {
        return NativeHeap.<PDAnnotation>get(ptr).getContents();
    }

    @Implementation
    protected static void delete_Annot(long ptr) {
        NativeHeap.delete(ptr);
    }
}
