/*
 * Thin wrappers over Toast.makeText that build a toast without showing it, so callers must still
 * call show(); the text overload without a duration uses LENGTH_SHORT.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
