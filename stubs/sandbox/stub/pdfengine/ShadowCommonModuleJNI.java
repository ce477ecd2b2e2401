/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * a Robolectric shadow of the binding's native methods, keeping native objects in NativeHeap.
 */
package stub.pdfengine;

import com.zaltero.sdk.common.CommonModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/** A date and time: its instant. */
@Implements(CommonModuleJNI.class)
public class ShadowCommonModuleJNI {

    @Implementation
    protected static long new_DateTime(int year, int month, int day, int hour, int minute, int second) {
        return NativeHeap.put(ZonedDateTime.of(year, month, day, hour, minute, second, 0, ZoneOffset.UTC).toInstant());
    }
}
