package com.zalrezo.mobileanjian.vip.view;

import android.support.v4.app.FragmentManager;

import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.FloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.FloatMoveFileFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;

/**
 * 创建并显示常用的对话框。确认按钮的结果经RightBtnOpera回调给调用者。
 */
public class DialogFactory {

    /**
     * 重命名对话框
     */
    public static RenameFloatEditFragment showRenameEditDialog(FragmentManager fm, RightBtnOpera rightBtnOpera, FloatEditBean floatEditBean) {
        RenameFloatEditFragment dialog = RenameFloatEditFragment.getInstance(floatEditBean);
        dialog.setRightBtnOpera(rightBtnOpera);
        dialog.show(fm, RenameFloatEditFragment.class.getName());
        return dialog;
    }

    /**
     * 删除确认对话框
     */
    public static ConfirmAndCancleDialogFragment showDeleteDialog(FragmentManager fm, RightBtnOpera rightBtnOpera, FloatEditBean floatEditBean) {
        ConfirmAndCancleDialogFragment dialog = ConfirmAndCancleDialogFragment.getInstance(floatEditBean);
        dialog.setRightBtnOpera(rightBtnOpera);
        dialog.show(fm, ConfirmAndCancleDialogFragment.class.getName());
        return dialog;
    }

    /**
     * 保存确认对话框
     */
    public static ConfirmAndCancleDialogFragment showSaveConfirmAndCancleDialog(FragmentManager fm, RightBtnOpera rightBtnOpera, FloatEditBean floatEditBean) {
        return showDeleteDialog(fm, rightBtnOpera, floatEditBean);
    }

    /**
     * 把脚本移动到其他目录的对话框，myApp为脚本当前所在目录
     */
    public static FloatMoveFileFragment showMoveFileDialog(FragmentManager fm, MyApp myApp, RightBtnOpera rightBtnOpera) {
        FloatMoveFileFragment dialog = FloatMoveFileFragment.getInstance(myApp);
        dialog.setRightBtnOpera(rightBtnOpera);
        dialog.show(fm, FloatMoveFileFragment.class.getName());
        return dialog;
    }

    /**
     * 新建目录对话框
     */
    public static FloatEditFragment showCreateNewFileFloat(FragmentManager fm, FloatEditBean floatEditBean, RightBtnOpera rightBtnOpera) {
        FloatEditFragment dialog = FloatEditFragment.getInstance(floatEditBean);
        dialog.setRightBtnOpera(rightBtnOpera);
        dialog.show(fm, FloatEditFragment.class.getName());
        return dialog;
    }
}
