package com.zalrezo.mobileanjian.vip.share;

import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.SweepCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.dialog.ScanResultDialog;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.SweepCodePresenter;
import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.CameraInterface;
import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.CameraSurfaceView;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/** Rules of the scanner: a camera frame and an album image with the code (besides the typed code of the job test), and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {

    private long code;
    private SweepCodeActivity scanner;

    @Before
    public void setUp() throws Exception {
        ShareTestSupport.start();
        ShareTestSupport.registerAndLogin("amy", "secret1", false);
        code = ShareTestSupport.share(ShareTestSupport.folderWithScript("Games", "Daily", "77"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IntentUtil.toSweepCodeActivity(launcher());
        scanner = startScreen(SweepCodeActivity.class, nextStarted(SweepCodeActivity.class));
    }

    private void waitForResultDialog() {
        waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() instanceof ScanResultDialog);
        assertEquals("Daily", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan_title)).getText().toString());
    }

    private SweepCodePresenter presenter() throws Exception {
        Field f = SweepCodeActivity.class.getDeclaredField("sweepCodePresenter");
        f.setAccessible(true);
        return (SweepCodePresenter) f.get(scanner);
    }

    @Test
    public void cameraFrameWithTheCodeFindsTheScript() throws Exception {
        // the system creates the preview surface: the camera opens and previews into the scanner
        CameraSurfaceView surface = (CameraSurfaceView) scanner.findViewById(R.id.camera_surfaceview);
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
        Field f = CameraInterface.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraInterface.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // one grey (NV21 luminance) frame showing the code inside the scan window (the preview is
        // turned a quarter on the portrait screen: the window's top edge is the frame's left edge)
        View window = scanner.findViewById(R.id.sweep_code_ry);
        float scale = window.getRootView().getWidth() * 1f / size.height;
        int side = (int) (Math.min(window.getWidth(), window.getHeight()) / scale) - 20;
        int left = (int) ((window.getTop() + window.getHeight() / 2) / scale) - side / 2;
        int top = (int) ((window.getLeft() + window.getWidth() / 2) / scale) - side / 2;
        BitMatrix matrix = new QRCodeWriter().encode("A" + code, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                frame[(top + y) * size.width + left + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        waitForResultDialog();
    }

    @Test
    public void albumImageWithTheCodeFindsTheScript() throws Exception {
        // a picture of the code in the album (a PNG of zxing's QR matrix)
        BitMatrix matrix = new QRCodeWriter().encode("A" + code, BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "code.png");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = scanner.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        try (OutputStream out = scanner.getContentResolver().openOutputStream(picked)) {
            ImageIO.write(image, "png", out);
        }

        // the album button opens the picker; the user picks that picture
        scanner.findViewById(R.id.iv_pick_picture).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitForResultDialog();
    }

    @Test
    public void unknownCodeShowsTheServersAnswerAndScanningGoesOn() throws Exception {
        ((EditText) scanner.findViewById(R.id.edit_scan)).setText("A" + (code + 100));
        scanner.findViewById(R.id.iv_search).performClick();
        waitUntil("refusal shown", () -> "脚本不存在".equals(ShadowToast.getTextOfLatestToast()));
        SweepCodePresenter presenter = presenter();
        assertFalse(presenter.isLock);
        assertFalse(presenter.isLoadKey);
    }

    @Test
    public void mistypedCodeIsRefusedAndScanningGoesOn() throws Exception {
        ((EditText) scanner.findViewById(R.id.edit_scan)).setText("A" + code + "x"); // a typo
        scanner.findViewById(R.id.iv_search).performClick();
        waitUntil("refusal shown", () -> "解析异常！".equals(ShadowToast.getTextOfLatestToast()));
        SweepCodePresenter presenter = presenter();
        assertFalse(presenter.isLock);
        assertFalse(presenter.isLoadKey);
    }

    @Test
    public void networkErrorReachesTheScreen() throws Exception {
        String port = System.getProperty("http.proxyPort");
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int dead = closed.getLocalPort();
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(dead)); // the network is gone
        try {
            ((EditText) scanner.findViewById(R.id.edit_scan)).setText("A" + code);
            scanner.findViewById(R.id.iv_search).performClick();
            String error = scanner.getString(R.string.service_error);
            waitUntil("network error shown", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(presenter().isLoadKey);
    }
}
