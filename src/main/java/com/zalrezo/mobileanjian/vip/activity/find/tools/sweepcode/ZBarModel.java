/*
 * Decodes barcodes with ZBar from two sources: camera preview frames and image files. create must
 * run first, as both paths use the scanner it builds. For frames, execute crops the grayscale
 * frame to the on-screen scan view and hands it to a worker thread, refusing new frames while that
 * thread runs. For files, processBitmapData downscales the image, converts it to grayscale and
 * scans it. Results reach an IZbarCallback as decoded text or an error call.
 */
package com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.util.ScreenUtil;
import com.gallelia.moduleva.core.util.VUiKit;

import java.nio.charset.StandardCharsets;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ZBarModel {

    static {
        // Loads the native iconv library when the class is first used, before any scanner is
        // created.
        System.loadLibrary("iconv");
    }

    ImageScanner scanner;
    private MyThread runThread;

    /**
     * 创建扫描器并设置扫描密度
     */
    public void create() {
        scanner = new ImageScanner();
        // Density 3 makes the scanner sample every third row and column, trading accuracy for
        // speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
    }

    /**
     * 二维码识别
     */
    public void execute(byte[] data, Camera camera, View view, IZbarCallback callback) {
        try {
            // While the worker thread is still scanning, the frame is dropped by throwing, which
            // the catch turns into an error callback.
            if (null == runThread || !runThread.isRun) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();

                Image barcode = new Image(size.width, size.height, "Y800");

                //zbar截取限制 参数值需要进行换算
                int screenWidth = ScreenUtil.getCurrentScreenWidth1(BaseApplication.getInstance());
                ScreenUtil.getCurrentScreenHeight1(BaseApplication.getInstance());
                // Screen width over preview height gives the screen-to-frame scale. With a
                // 1080-wide screen and a 1920x1080 preview, ss is 1.0; with a 720-high preview it
                // is 1.5, so a view top of 300 maps to 200.
                float ss = (float) (screenWidth * 1.0 / size.height);
                int top = (int) (view.getTop() / ss);
                int left = (int) (view.getLeft() / ss);
                int bottom = (int) (view.getBottom() / ss);
                int right = (int) (view.getRight() / ss);

                barcode.setData(data);
                // setCrop takes x, y, width and height; the view's top and bottom feed the frame's
                // first axis and left and right its second, matching the portrait view over the
                // frame.
                barcode.setCrop(top, left, bottom - top, right - left);


                runThread = new MyThread(barcode, callback);
                runThread.isRun = true;
                runThread.start();
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.error();
            }
        }
    }

    /**
     * 扫描具体实现的线程
     */
    class MyThread extends Thread {
        private Image barcode;
        private IZbarCallback callback;
        public volatile boolean isRun;

        public MyThread(Image barcode, IZbarCallback callback) {
            this.barcode = barcode;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();
            try {
                // isRun is set before the thread starts, and is cleared in finally even when the
                // scan throws.
                isRun = true;
                execute(barcode, callback);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != callback) {
                    callback.error();
                }
            } finally {
                isRun = false;
            }
        }
    }

    /**
     * 实现扫描，并实现回调
     */
    private void execute(Image barcode, IZbarCallback callback) throws Exception {
        // Only the first symbol in the result set is reported; a zero result, or a nonzero one
        // with no symbols, ends in error.
        int result = scanner.scanImage(barcode);

        if (result != 0) {
            SymbolSet symbolSet = scanner.getResults();
            for (Symbol sym : symbolSet) {
                if (null != callback) {
                    callback.zbarCallback(sym.getData().trim());
                }
                return;
            }
        }

        if (null != callback) {
            callback.error();
        }
    }


    /**
     * 针对图片的识别，检测失败，返回null
     */
    public void processBitmapData(final String path, final IZbarCallback callback) {
        // A file that cannot be decoded yields null, and null or empty text from the task ends in
        // callback.error.
        VUiKit.defer().when(() -> {
            Bitmap fBitmap = getDecodeAbleBitmap(path);
            return fBitmap == null ? null : processData(fBitmap);
        }).done(data -> {
            if (TextUtils.isEmpty(data)) {
                callback.error();
            } else {
                callback.zbarCallback(data);
            }
        });
    }

    private Bitmap getDecodeAbleBitmap(String picturePath) {
        Bitmap decodeAbleBitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, opts);

            int maxPreviewImageSize = 400;
            // Sample size is the height divided by 400, rounded down, and at least 1: a 1600-high
            // image decodes at a quarter size, a 300-high one at full size.
            int sampleSize = opts.outHeight / maxPreviewImageSize;

            if (sampleSize <= 0) {
                sampleSize = 1;
            }

            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;

            decodeAbleBitmap = BitmapFactory.decodeFile(picturePath, opts);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeAbleBitmap;
    }

    private String processData(Bitmap fBitmap) {
        int picWidth = fBitmap.getWidth();
        int picHeight = fBitmap.getHeight();
        // The ARGB pixels are loaded as an RGB4 image and converted to Y800 grayscale for the
        // scanner.
        Image barcode = new Image(picWidth, picHeight, "RGB4");
        int[] pix = new int[picWidth * picHeight];
        fBitmap.getPixels(pix, 0, picWidth, 0, 0, picWidth, picHeight);
        barcode.setData(pix);
        Image gray = barcode.convert("Y800");
        int result = scanner.scanImage(gray);

        if (result != 0) {
            SymbolSet syms = scanner.getResults();
            for (Symbol sym : syms) {
                // Symbols of type NONE are skipped, and the first one with non-empty text is
                // returned.
                if (sym.getType() == Symbol.NONE) continue;
                String symData;
                // From KitKat on, the raw bytes are decoded as UTF-8; earlier versions use
                // getData.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    symData = new String(sym.getDataBytes(), StandardCharsets.UTF_8);
                } else {
                    symData = sym.getData();
                }
                if (!TextUtils.isEmpty(symData)) {
                    return symData;
                }
            }
        }

        return null;
    }

    /**
     * 识别结果回调
     */
    public interface IZbarCallback {
        void zbarCallback(String data);

        void error();
    }
}
