package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.fragment;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.latestDialog;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.AccountActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.ImageSelectActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMMineFragment;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;

/** The mine tab — avatar change through the image picker, customer-service QQ, logout. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneMineJobTest {

    private CloudPhoneRoutes.Account account;
    private CMMainActivity home;
    private CMMineFragment mine;

    @Before
    public void setUp() throws Exception {
        freshServer();
        account = CloudPhone.addAccount("13800008888", "abc123");
        loggedIn(account);
        LoginActivity.actionStart(launcher());
        home = open(CMMainActivity.class, nextStarted(CMMainActivity.class));
        waitUntil("app key", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return AppSPUtils.getInstance().getString("ddy_contact_qq_key", "").length() > 0;
            }
        });
        click(home.findViewById(R.id.btn_mine));
        mine = fragment(home, CMMineFragment.class);
        assertEquals("13800008888", ((TextView) mine.getView().findViewById(R.id.tv_phone_number)).getText().toString());
    }

    @Test
    public void avatarChosenInThePickerIsUploaded() throws Exception {
        click(mine.getView().findViewById(R.id.iv_avatar));
        AccountActivity account = open(AccountActivity.class, nextStarted(AccountActivity.class));
        click(account.findViewById(R.id.layout_avatar));
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(256, picker.requestCode);

        // the picker's answer, as ImageSelectFragment builds it
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final ImageView shown = (ImageView) mine.getView().findViewById(R.id.iv_avatar);
        final Drawable before = shown.getDrawable();
        Bundle bundle = new Bundle();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        bundle.putStringArrayList("image", paths);
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));

        final CloudPhoneRoutes.Account stored = this.account;
        waitUntil("avatar uploaded", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return !stored.headImg.isEmpty() && stored.headImg.equals(AppSPUtils.getInstance().getUserInfo().getHeadImg());
            }
        });
        assertTrue(stored.headImg.endsWith(".png"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), stored.headImgData);
        // the mine page shows the image served at the new address
        waitUntil("avatar shown", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                CloudPhoneTestSupport.layout(home);
                return shown.getDrawable() instanceof BitmapDrawable && shown.getDrawable() != before;
            }
        });
    }

    @Test
    public void customerServiceShowsTheQqAndLogoutEndsTheLogin() {
        click(mine.getView().findViewById(R.id.layout_customer_service));
        assertEquals("客服QQ：800000000", ((TextView) latestDialog().findViewById(R.id.tv_message)).getText().toString());

        click(mine.getView().findViewById(R.id.iv_avatar));
        AccountActivity account = open(AccountActivity.class, nextStarted(AccountActivity.class));
        click(account.findViewById(R.id.tv_logout));
        assertFalse(AppSPUtils.getInstance().isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertTrue(account.isFinishing());
    }
}
