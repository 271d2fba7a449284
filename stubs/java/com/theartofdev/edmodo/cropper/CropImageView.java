// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper.CropImageView), which no
// registry here serves. Own code written from the app's callers (CropImage's builder and
// CropImageActivity): shows an image fitted to the view with a crop window over it. One finger
// moves the window (touch inside) or resizes it (touch near an edge or corner); the window stays
// on the image and no smaller than the minimum size. With auto-zoom the view zooms in on a small
// window when the finger lifts (up to 4x) and back out when the window grows.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** Whether rule-of-thirds lines are drawn inside the crop window. */
    public enum Guidelines {
        ON
    }

    private static final float MAX_ZOOM = 4f;
    private static final float ZOOM_IN_BELOW = 0.4f;
    private static final float ZOOM_TARGET = 0.6f;
    private static final float ZOOM_OUT_ABOVE = 0.75f;

    private static final int MOVE = 1;
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final float touchRadius;

    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF crop = new RectF();
    private Guidelines guidelines;
    private boolean autoZoom;
    private int minWidthPx = 1;
    private int minHeightPx = 1;

    private float zoom = 1f;
    private float scale;
    private float offsetX;
    private float offsetY;

    private int dragEdges;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(1 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        zoom = 1f;
        float insetX = bitmap.getWidth() * 0.1f;
        float insetY = bitmap.getHeight() * 0.1f;
        crop.set(insetX, insetY, bitmap.getWidth() - insetX, bitmap.getHeight() - insetY);
        updateMatrix();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setAutoZoomEnabled(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    /** The smallest crop window, in screen pixels. */
    public void setMinCropWindowSize(int widthPx, int heightPx) {
        minWidthPx = Math.max(1, widthPx);
        minHeightPx = Math.max(1, heightPx);
    }

    /** The part of the image inside the crop window, at the image's resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = clamp(Math.round(crop.left), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(crop.top), 0, bitmap.getHeight() - 1);
        int right = clamp(Math.round(crop.right), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round(crop.bottom), top + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the bitmap into the view at the current zoom, centred on the crop window when zoomed. */
    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewW = getWidth();
        float viewH = getHeight();
        scale = Math.min(viewW / bitmap.getWidth(), viewH / bitmap.getHeight()) * zoom;
        offsetX = place(viewW, bitmap.getWidth() * scale, crop.centerX() * scale);
        offsetY = place(viewH, bitmap.getHeight() * scale, crop.centerY() * scale);
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    /** Offset that centres an image smaller than the view, else brings focus near the middle. */
    private static float place(float view, float image, float focus) {
        if (image <= view) {
            return (view - image) / 2;
        }
        return Math.max(view - image, Math.min(0, view / 2 - focus));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        float l = offsetX + crop.left * scale;
        float t = offsetY + crop.top * scale;
        float r = offsetX + crop.right * scale;
        float b = offsetY + crop.bottom * scale;
        canvas.drawRect(0, 0, getWidth(), t, dimPaint);
        canvas.drawRect(0, b, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, t, l, b, dimPaint);
        canvas.drawRect(r, t, getWidth(), b, dimPaint);
        if (guidelines == Guidelines.ON) {
            float w3 = (r - l) / 3;
            float h3 = (b - t) / 3;
            canvas.drawLine(l + w3, t, l + w3, b, guidePaint);
            canvas.drawLine(l + 2 * w3, t, l + 2 * w3, b, guidePaint);
            canvas.drawLine(l, t + h3, r, t + h3, guidePaint);
            canvas.drawLine(l, t + 2 * h3, r, t + 2 * h3, guidePaint);
        }
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = edgesAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragEdges != 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges != 0) {
                    drag((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragEdges != 0 && autoZoom) {
                    autoZoom();
                }
                dragEdges = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int edgesAt(float x, float y) {
        float l = offsetX + crop.left * scale;
        float t = offsetY + crop.top * scale;
        float r = offsetX + crop.right * scale;
        float b = offsetY + crop.bottom * scale;
        if (x < l - touchRadius || x > r + touchRadius || y < t - touchRadius || y > b + touchRadius) {
            return 0;
        }
        int edges = 0;
        if (Math.abs(x - l) <= touchRadius) {
            edges |= LEFT;
        } else if (Math.abs(x - r) <= touchRadius) {
            edges |= RIGHT;
        }
        if (Math.abs(y - t) <= touchRadius) {
            edges |= TOP;
        } else if (Math.abs(y - b) <= touchRadius) {
            edges |= BOTTOM;
        }
        if (edges == 0 && x > l && x < r && y > t && y < b) {
            edges = MOVE;
        }
        return edges;
    }

    /** Moves the window or its dragged edges by (dx, dy) bitmap pixels, within the bitmap. */
    private void drag(float dx, float dy) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float minW = Math.min(bw, Math.max(1, minWidthPx / scale));
        float minH = Math.min(bh, Math.max(1, minHeightPx / scale));
        if (dragEdges == MOVE) {
            dx = Math.max(-crop.left, Math.min(bw - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(bh - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        if ((dragEdges & LEFT) != 0) {
            crop.left = Math.max(0, Math.min(crop.right - minW, crop.left + dx));
        }
        if ((dragEdges & RIGHT) != 0) {
            crop.right = Math.min(bw, Math.max(crop.left + minW, crop.right + dx));
        }
        if ((dragEdges & TOP) != 0) {
            crop.top = Math.max(0, Math.min(crop.bottom - minH, crop.top + dy));
        }
        if ((dragEdges & BOTTOM) != 0) {
            crop.bottom = Math.min(bh, Math.max(crop.top + minH, crop.bottom + dy));
        }
    }

    private void autoZoom() {
        float fit = scale / zoom;
        float share = Math.max(crop.width() * scale / getWidth(), crop.height() * scale / getHeight());
        if (share < ZOOM_IN_BELOW || (share > ZOOM_OUT_ABOVE && zoom > 1f)) {
            float wanted = ZOOM_TARGET / Math.max(crop.width() * fit / getWidth(), crop.height() * fit / getHeight());
            zoom = Math.max(1f, Math.min(MAX_ZOOM, wanted));
        }
        updateMatrix();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
