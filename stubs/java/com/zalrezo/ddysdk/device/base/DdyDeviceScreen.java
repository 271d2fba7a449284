// Part of the cloud-phone SDK stand-in (no counterpart in the app): draws the stand-in device's
// screen, a small generated bitmap with the order id on it.
package com.zalrezo.ddysdk.device.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class DdyDeviceScreen {

    private DdyDeviceScreen() {
    }

    /** A width x height screen of the device with this order id. */
    public static Bitmap render(long orderId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float hue = (orderId % 12) * 30f;
        canvas.drawColor(Color.HSVToColor(new float[]{hue, 0.35f, 0.9f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(8, width / 8f));
        canvas.drawText(String.valueOf(orderId), width / 10f, height / 2f, paint);
        return bitmap;
    }
}
