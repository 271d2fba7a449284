package com.zalrezo.mobileanjian.vip.floatrun;

import static com.zalrezo.mobileanjian.vip.floatrun.FloatRunTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalrezo.mobileanjian.vip.activity.app.OneClickImageSelectActivity;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.run.FloatControlRunClickView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

/** A click point made a smart point: long-press the marker, pick and crop an image, stored in the script's .atc. */
@RunWith(RobolectricTestRunner.class)
public class SmartPointJobTest {

    private ServiceController<FloatService> service;

    @Before
    public void setUp() {
        grantOverlayPermission();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        settle();
    }

    @Test
    public void cropStoresThePictureInTheAtcAndMarksTheSmartPoint() throws Exception {
        File dir = scriptFolder("连点");
        File prop = writeScript(dir, "智能", "s1", "CLICK", "RUN_NUM", "",
                "[{\"index\":1,\"x\":300,\"y\":400,\"smartPoint\":false}]");
        FragmentActivity list = launcher();
        IntentUtil.toFloatRunUI(list, ScriptType.CLICK, list.getClass(), ProjectHelpUtil.getScriptFromFile(prop), null);
        service = startRequestedFloatService();

        // long-press the point marker
        View marker = null;
        for (View v : overlays()) {
            if (v instanceof TextView && "1".contentEquals(((TextView) v).getText())) {
                marker = v;
            }
        }
        assertNotNull("point marker on screen", marker);
        marker.performLongClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneClickImageSelectActivity.class.getName(), open.getComponent().getClassName());
        OneClickImageSelectActivity select = Robolectric.buildActivity(OneClickImageSelectActivity.class, open).setup().get();

        // the picker: the user picks a picture
        ShadowActivity shadowSelect = shadowOf(select);
        Intent picker = shadowSelect.getNextStartedActivity();
        assertNotNull(picker);
        File picture = new File(app().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowSelect.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the cropper: the user crops
        Intent cropIntent = shadowSelect.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        button(crop.getWindow().getDecorView(), "裁剪").performClick();
        ShadowActivity shadowCrop = shadowOf(crop);
        shadowSelect.receiveResult(cropIntent, shadowCrop.getResultCode(), shadowCrop.getResultIntent());

        File atc = new File(dir, "智能(s1).atc");
        waitUntil("atc written", () -> atc.exists() && atc.length() > 0);
        settle();
        try (ZipFile zip = new ZipFile(atc)) {
            assertNotNull(zip.getEntry("Attachment/1.png"));
        }
        assertTrue(FloatPointManager.getInstance().getmPointDate().get(0).isSmartPoint());
        assertTrue(select.isFinishing());
        // back to the run circle, where the next save writes the smart point's code
        assertNotNull(overlay(FloatControlRunClickView.class));
        assertTrue(FloatPointManager.getInstance().pointToCode(FloatPointManager.getInstance().getmPointDate())
                .contains("Attachment:1.png"));
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
