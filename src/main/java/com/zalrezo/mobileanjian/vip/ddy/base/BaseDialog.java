/*
 * Dialog base that can dim what lies behind it and size itself as a fraction of the screen
 * resolution.
 */
package com.zalrezo.mobileanjian.vip.ddy.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.vip.ddy.util.AppDevicesUtils;

public class BaseDialog extends Dialog {

    public static final String TAG = "BaseDialog";

    public Context mContext;
    //界面占屏幕的百分比,0~1
    private float mDialogWidth = 0.8F;
    private float mDialogHeight = 0.8F;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * dimAmount runs from 0, no dimming, to 1, fully dark; FLAG_DIM_BEHIND makes the window apply
     * it.
     */
    public void setBlurEffect(float dimAcount){
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.dimAmount = dimAcount;
        mWindow.setAttributes(lp);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Only runs from the public setter, so the 0.8 defaults have no effect until that setter is
     * called. On a 1080 by 1920 screen, 0.8 and 0.8 give 864 by 1536 pixels, and the int cast
     * drops any fraction.
     */
    private void setDialogSize() {
        Point point = AppDevicesUtils.getResolution(mContext);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (point.x * mDialogWidth);
        layoutParams.height = (int) (point.y * mDialogHeight);
        getWindow().setAttributes(layoutParams);
    }

    public void setDialogSize(float width,float height){
        this.mDialogWidth = width;
        this.mDialogHeight = height;
        setDialogSize();
    }
}
