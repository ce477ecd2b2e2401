/*
 * Builds QR code bitmaps with ZXing and draws one onto a copy of a background bitmap.
 */
package com.velvalix.frame.diandu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ImageUtils {

    /**
     * A black-on-white QR code of the text, size pixels square.
     */
    public static Bitmap createQrCode(String text, int size) {
        BitMatrix matrix;
        try {
            // The matrix is asked for size by size cells, which the loop below reads. Text that
            // ZXing cannot encode becomes an IllegalArgumentException.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order: pixel (x, y) sits at y * size + x, the layout createBitmap
                // expects when the stride equals the width.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /**
     * The background with the code drawn on it, centred across and near the bottom.
     */
    public static Bitmap composite(Bitmap background, Bitmap code) {
        // Drawing goes on a mutable copy, so the background passed in is left as it is.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float left = (result.getWidth() - code.getWidth()) / 2f;
        // The code's bottom edge sits a tenth of the height above the bottom, clamped to 0: on a
        // 1000 px background with a 300 px code, top = 1000 - 300 - 100 = 600.
        float top = Math.max(0, result.getHeight() - code.getHeight() - result.getHeight() / 10f);
        canvas.drawBitmap(code, left, top, null);
        return result;
    }
}
