/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * a Robolectric shadow of the binding's native methods, keeping native objects in NativeHeap.
 */
package stub.pdfengine;

import com.zaltero.sdk.addon.comparison.CompareModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(CompareModuleJNI.class)
public class ShadowCompareModuleJNI {

    @Implementation
    protected static long new_CompareResults__SWIG_1() {
        return NativeHeap.put(new Object());
    }

    @Implementation
    protected static void delete_CompareResults(long ptr) {
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static long new_CompareResultInfo__SWIG_1() {
        return NativeHeap.put(new Object());
    }

    @Implementation
    protected static void delete_CompareResultInfo(long ptr) {
        NativeHeap.delete(ptr);
    }

    @Implementation
    protected static long new_CompareResultInfoArray__SWIG_0() {
        return NativeHeap.put(new ArrayList<Long>());
    }

    @Implementation
    protected static void delete_CompareResultInfoArray(long ptr) {
        NativeHeap.delete(ptr);
    }
}
