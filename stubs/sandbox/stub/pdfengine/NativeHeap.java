/*
 * Stand-in for the PDF engine behind com.zaltero.sdk (its native library is not to be had here):
 * the engine's objects, kept in a table by handle. Tests clear it themselves.
 */
package stub.pdfengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeHeap {
    public static final Map<Long, Object> live = new HashMap<>();
    /** Every handle deleted, in order: a handle deleted twice shows twice. */
    public static final List<Long> deleted = new ArrayList<>();
    private static long next = 1;

    public static synchronized long put(Object o) {
        live.put(next, o);
        return next++;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(long handle) {
        return (T) live.get(handle);
    }

    public static synchronized void delete(long handle) {
        deleted.add(handle);
        live.remove(handle);
    }

    public static synchronized void clear() {
        live.clear();
        deleted.clear();
    }
}
