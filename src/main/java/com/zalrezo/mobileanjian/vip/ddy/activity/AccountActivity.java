/*
 * Shows the logged-in user's phone number and avatar, and lets the user change the avatar or log
 * out. Logging out clears the stored login and finishes with RESULT_OK for the fragment that
 * opened this screen. A picked image goes through getImageType and fileToBase64 and is uploaded on
 * a background thread. On success, updateAvatar saves the new head-image URL, reloads the view,
 * and broadcasts it over EventBus. Any in-flight upload is cancelled in onStop.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.UserInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.EditAvatarResult;
import com.zalrezo.mobileanjian.vip.ddy.executor.ThreadPoolProxyFactory;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code is 0x1000 (4096), used by actionStart so the calling fragment can recognise
     * this screen's result.
     */
    public static final int REQ_ACCOUNT = 0x1000;

    private ImageView mIvBack;
    private RelativeLayout mLayoutAvatar;
    private ImageView mIvAvatar;
    private TextView mTvPhoneNumber;
    private TextView mTvLogout;


    public static void actionStart(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), AccountActivity.class);
        fragment.startActivityForResult(intent, REQ_ACCOUNT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        initView();
        initViewAfter();
        initListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any avatar upload still in flight, using the URL as the request tag, so its
        // callbacks do not run after the screen has left the foreground.
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://api.example/Account/EditHeadImg"});
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLayoutAvatar = (RelativeLayout) findViewById(R.id.layout_avatar);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mTvLogout = (TextView) findViewById(R.id.tv_logout);
    }

    private void initViewAfter() {
        // User details come from the locally stored login state, not from a network call.
        UserInfo userInfo = AppSPUtils.getInstance().getUserInfo();
        mTvPhoneNumber.setText(userInfo.getPhoneNumber());
        GlideUtils.load(this, userInfo.getHeadImg(), mIvAvatar);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLayoutAvatar.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.layout_avatar:
                modifyAvatar();
                break;
            case R.id.tv_logout:
                logout();
                break;
            default:
                break;
        }
    }

    private void modifyAvatar() {
        ImageSelectActivity.actionStart(this, 1);
    }

    private void logout() {
        AppSPUtils.getInstance().logout();

        // RESULT_OK is set only on logout, so a caller using REQ_ACCOUNT can treat it as a signal
        // that the user logged out.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 256 is handled here. Any other code, a cancelled pick,
        // or null data is ignored.
        if (requestCode == 256) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Bundle resultBundle = data.getBundleExtra("bundle");
                ArrayList<String> paths = resultBundle.getStringArrayList("image");
                if (paths != null) {
                    // Only the first path in the "image" list is uploaded.
                    String path = paths.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        // The image type is worked out on the calling thread before the upload
                        // work starts.
                        final String type = getImageType(path);

                        showProgress();
                        // Reading the file and encoding it to Base64 happen on a pooled thread,
                        // off the UI thread.
                        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(() -> {
                            String partId = fileToBase64(path);

                            // The stored user id must parse as a long; otherwise Long.parseLong
                            // throws NumberFormatException on the worker thread.
                            OkHttpHelper.getInstance().editHeadImg(this, Long.parseLong(AppSPUtils.getInstance().getUserInfo().getUserId()), partId, type, new NetDataCallback<CMBaseResult<EditAvatarResult>>() {
                                @Override
                                public void onSuccess(CMBaseResult<EditAvatarResult> data) {
                                    hideProgress();
                                    ToastUtils.showToastLong(AccountActivity.this, R.string.modify_avatar_success);
                                    updateAvatar(data);
                                }

                                @Override
                                public void onFail(int responseCode, String message) {
                                    hideProgress();

                                    ToastUtils.showNetResultMessage(AccountActivity.this, responseCode, message);
                                }
                            });
                        });
                    }
                }
            }
        }
    }

    private void updateAvatar(CMBaseResult<EditAvatarResult> data) {
        UserInfo userInfo = AppSPUtils.getInstance().getUserInfo();
        // The new head-image URL from the response is written back to the stored user info, so
        // later screens that read AppSPUtils show the new avatar.
        userInfo.setHeadImg(data.getData().getHeadImg());
        AppSPUtils.getInstance().putUserInfo(userInfo);

        GlideUtils.load(this, data.getData().getHeadImg(), mIvAvatar);
        // Other components are told about the new avatar URL through the default EventBus.
        EventBus.getDefault().post(new DDYEvent.UpdateAvatarEvent(data.getData().getHeadImg()));
    }

    public String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in only header fields such as outMimeType
        // and no pixels are loaded.
        options.inJustDecodeBounds = true; // 表示只获取bitmap的边界属性，属性值仍然在options中
        BitmapFactory.decodeFile(path, options);

        String imageType = options.outMimeType;
        String type;
        if (!TextUtils.isEmpty(imageType)) {
            //imageType中会保存图片的类型，如jpeg图片的type就是image/jpeg
            int lastLine = imageType.lastIndexOf("/");
            // For example, "image/png" has its last "/" at index 5, so substring(6) gives "png".
            type = imageType.substring(lastLine + 1);
        } else {
            // When the MIME type cannot be read, the file extension is used instead.
            type = getSuffix(path);
        }
        return type;
    }

    private String getSuffix(String path) {
        int lastDot = path.lastIndexOf(".");
        // For "/sdcard/a.jpg" this gives "jpg". If the path has no dot, lastIndexOf returns -1 and
        // the whole path comes back.
        return path.substring(lastDot + 1);
    }

    public String fileToBase64(String paht) {
        String base64 = null;
        InputStream in = null;
        File file = new File(paht);
        if (!file.exists()) {
            // A missing file yields an empty string, not null.
            return "";
        }
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled with a single read, and only the
            // bytes actually read are encoded.
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, read, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays null if opening or reading the file throws an IOException.
        return base64;
    }

}
