/*
 * Shows a shared script's code and its QR image, and lets the user copy the code or save the QR
 * image to the photo album. The script id and Script object arrive as intent extras and are read
 * in initDataAfterView. The displayed code is the id prefixed with "A", and the copy and save
 * actions use that same prefixed string. Clicks on the copy label, the save label and the back
 * icon all go through onClick.
 */
package com.zalrezo.mobileanjian.vip.activity.find;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.BasicActivity;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.QRCodeUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.util.ToastUtil;

public class ShareScriptQrCodeActivity extends BasicActivity implements View.OnClickListener {

    private TextView tvScriptId;
    private TextView tvCopyScriptId;
    private TextView tvSaveQrCode;
    private TextView tvName;
    private ImageView ivQrcode;

    /**
     * Raw id from the "scriptId" extra, without the "A" prefix; the prefix is added at each use.
     */
    private String mScriptId;
    private Script mScript;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_scan_share_code);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initView() {
        tvScriptId = (TextView) findViewById(R.id.tv_scan_share_scriptid);
        tvCopyScriptId = (TextView) findViewById(R.id.tv_copy_scriptId);
        tvSaveQrCode = (TextView) findViewById(R.id.tv_save_qrcode);
        tvName = (TextView) findViewById(R.id.tv_scan_share_title);

        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tvCopyScriptId.setOnClickListener(this);
        tvSaveQrCode.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    public void initDataAfterView() {
        mScriptId = getIntent().getStringExtra("scriptId");
        // The Script extra is keyed by the Script class name, and its name fills the title.
        mScript = (Script) getIntent().getParcelableExtra(Script.class.getName());

        // For an id of 123, the shown, encoded and copied code is "A123".
        String androidCode = "A" + mScriptId;

        tvScriptId.setText("编号:" + androidCode);
        tvName.setText(mScript.getName());

        // Each side of the QR square is 176dp converted to pixels, and the logo drawable is passed
        // in as the centre image.
        ivQrcode.setImageBitmap(QRCodeUtil.createQRImage(androidCode, ConvertUtils.dp2px(176), ConvertUtils.dp2px(176),
                BitmapFactory.decodeResource(getResources(), R.drawable.logo)));
    }

    @Override
    public void initListener() {

    }

    /**
     * Puts the text on the system clipboard as a plain-text clip, then shows a toast through the
     * application context.
     */
    public void copyContentToClipboard(String content, Context cot) {
        ClipboardManager cm = (ClipboardManager) cot.getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);

        ToastUtil.showToast(BaseApplication.getInstance(), "复制成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.tv_copy_scriptId: {
                copyContentToClipboard("A" + mScriptId, this);
            }
            break;
            case R.id.tv_save_qrcode: {
                // Rebuilds the QR bitmap with the same content and size as the displayed one
                // instead of reading it back from the ImageView.
                Bitmap qrImage = QRCodeUtil.createQRImage("A" + mScriptId, ConvertUtils.dp2px(176), ConvertUtils.dp2px(176),
                        BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                // ImageUtils writes the bitmap to the device photo album as JPEG before the
                // confirmation toast.
                ImageUtils.save2Album(qrImage, Bitmap.CompressFormat.JPEG);

                ToastUtil.showToast(BaseApplication.getInstance(), "保存成功,请到相册查看");
            }
            break;
        }
    }
}
