package com.zalrezo.mobileanjian.vip.share;

import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.awaitStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.find.ShareScriptQrCodeActivity;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListUserFragment;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import replacement.server.ShareRoutes;

/** Share my script from its row: compiled, both archives in the object store, the share registered, its QR code shown, copied and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the QR image
public class ShareScriptJobTest {

    @Test
    public void sharedScriptGetsItsQrCode() throws Exception {
        ShareTestSupport.start();
        long userId = ShareTestSupport.registerAndLogin("amy", "secret1", false);
        ShareTestSupport.passRealName();
        ShareTestSupport.folderWithScript("Games", "Daily", "77");

        // my scripts -> the folder -> the script row's share button
        UserAppScriptActivity scripts = openFolder("Games");
        AppScriptListUserFragment fragment = (AppScriptListUserFragment) scripts.getSupportFragmentManager().getFragments().get(0);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.fmas_lv);
        waitUntil("script row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ShareTestSupport.settle();
        View row = list.getChildAt(0) != null ? list.getChildAt(0) : list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_share_script).performClick();

        Intent qr = awaitStarted(ShareScriptQrCodeActivity.class);
        assertEquals(1, ShareRoutes.shares.size());
        long code = ShareRoutes.shares.keySet().iterator().next();
        assertEquals(String.valueOf(code), qr.getStringExtra("scriptId"));
        JsonObject share = ShareRoutes.shares.get(code);
        assertEquals("Daily", share.get("ScriptName").getAsString());
        assertEquals(userId, share.get("UserId").getAsLong());
        String prefix = "app/" + userId + "/script_share/android/";
        assertTrue(share.get("DownloadURL").getAsString().endsWith(prefix + "77.MQBA"));
        assertTrue(share.get("SourcePackagesURL").getAsString().endsWith(prefix + "77.MQBZ"));
        assertNotNull(ShareRoutes.objects.get(prefix + "77.MQBA"));
        assertNotNull(ShareRoutes.objects.get(prefix + "77.MQBZ"));

        ShareScriptQrCodeActivity screen = startScreen(ShareScriptQrCodeActivity.class, qr);
        assertEquals("编号:A" + code, ((TextView) screen.findViewById(R.id.tv_scan_share_scriptid)).getText().toString());
        assertEquals("Daily", ((TextView) screen.findViewById(R.id.tv_scan_share_title)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        assertEquals("A" + code, decode(image));

        screen.findViewById(R.id.tv_copy_scriptId).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A" + code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.tv_save_qrcode).performClick();
        assertEquals("保存成功,请到相册查看", ShadowToast.getTextOfLatestToast());
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(1, album.list().length);
    }

    /** The folder list the app opens (IntentUtil.toUserActivity) -> tap the folder. */
    static UserAppScriptActivity openFolder(String name) {
        IntentUtil.toUserActivity(launcher());
        UserActivity users = startScreen(UserActivity.class, nextStarted(UserActivity.class));
        UserFragment userFragment = null;
        for (android.support.v4.app.Fragment f : users.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                userFragment = (UserFragment) f;
            }
        }
        final ListView folders = (ListView) userFragment.getView().findViewById(R.id.fmu_lv);
        waitUntil("folders", () -> folders.getAdapter() != null && folders.getAdapter().getCount() > 5);
        for (int i = 5; i < folders.getAdapter().getCount(); i++) {
            if (((MyApp) folders.getAdapter().getItem(i)).userName.equals(name)) {
                View row = folders.getChildAt(i - folders.getFirstVisiblePosition());
                folders.performItemClick(row != null ? row : folders.getAdapter().getView(i, null, folders), i, folders.getItemIdAtPosition(i));
            }
        }
        return startScreen(UserAppScriptActivity.class, nextStarted(UserAppScriptActivity.class));
    }

    static String decode(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }
}
