// Stand-in for ZBar's Java binding (net.sourceforge.zbar.Image): the served binding needs native
// libraries that cannot load here. Own code written from the app's callers: a picture to scan, in
// "Y800" (8-bit grey, one byte a pixel, row by row; a camera NV21 frame qualifies, as its first
// width*height bytes are the grey plane) or "RGB4" (one int a pixel, 0xAARRGGBB as from
// Bitmap.getPixels), with an optional crop rectangle that limits the scan.
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] bytes;
    private int[] ints;
    private int cropX;
    private int cropY;
    private int cropW;
    private int cropH;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.cropW = width;
        this.cropH = height;
    }

    public void setData(byte[] data) {
        this.bytes = data;
        this.ints = null;
    }

    public void setData(int[] data) {
        this.ints = data;
        this.bytes = null;
    }

    /** Limits scanning to the rectangle at (x, y) of size w x h; it is clipped to the picture. */
    public void setCrop(int x, int y, int w, int h) {
        cropX = x;
        cropY = y;
        cropW = w;
        cropH = h;
    }

    /** A copy in another format; only "Y800" (grey) can be made, from "Y800" or "RGB4". */
    public Image convert(String toFormat) {
        if (!isGrey(toFormat)) {
            throw new UnsupportedOperationException("cannot convert to " + toFormat);
        }
        Image grey = new Image(width, height, toFormat);
        grey.setCrop(cropX, cropY, cropW, cropH);
        if (isGrey(format)) {
            grey.setData(bytes);
        } else if ("RGB4".equals(format)) {
            byte[] luminance = new byte[width * height];
            for (int i = 0; i < luminance.length; i++) {
                int pixel = ints[i];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
            }
            grey.setData(luminance);
        } else {
            throw new UnsupportedOperationException("cannot convert from " + format);
        }
        return grey;
    }

    static boolean isGrey(String format) {
        return "Y800".equals(format) || "GREY".equals(format);
    }

    String getFormat() {
        return format;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    byte[] getGreyData() {
        return bytes;
    }

    /** The crop clipped to the picture: {left, top, width, height}. */
    int[] getClippedCrop() {
        int left = Math.max(0, cropX);
        int top = Math.max(0, cropY);
        int right = (int) Math.min(width, (long) cropX + cropW);
        int bottom = (int) Math.min(height, (long) cropY + cropH);
        return new int[]{left, top, Math.max(0, right - left), Math.max(0, bottom - top)};
    }
}
