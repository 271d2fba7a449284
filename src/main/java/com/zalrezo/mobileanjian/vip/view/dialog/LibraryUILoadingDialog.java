package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 下载文字识别库时的等待框(不可取消，下载结束后由调用方关闭)
 */
public class LibraryUILoadingDialog extends Dialog {

    public LibraryUILoadingDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_library_ui_loading);
    }
}
