/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * a Robolectric shadow of the binding's native methods, keeping native objects in NativeHeap.
 */
package stub.pdfengine;

import com.zaltero.sdk.addon.xfa.XFAModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(XFAModuleJNI.class)
public class ShadowXFAModuleJNI {

    @Implementation
    protected static long new_WidgetChoiceOption__SWIG_0() {
        return NativeHeap.put(new Object());
    }

    @Implementation
    protected static void delete_WidgetChoiceOption(long ptr) {
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static long new_WidgetChoiceOptionArray__SWIG_0() {
        return NativeHeap.put(new ArrayList<Long>());
    }

    @Implementation
    protected static void delete_WidgetChoiceOptionArray(long ptr) {
        NativeHeap.delete(ptr);
    }
}
