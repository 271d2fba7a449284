package com.zalrezo.mobileanjian.vip.view;

import android.view.View;

import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;

/**
 * 把底部操作栏的按钮接到ActionBarOpera上。
 */
public class ActionBarBottomFactory {

    /**
     * 重命名、移动、删除
     */
    public void initActionbarForRMD(ActionBarBottomRMDLayout layout, ActionBarOpera opera) {
        layout.mRenameTv.setOnClickListener(new OperaClick(opera, ActionBarOperaEnum.RENAME));
        layout.mMoveTv.setOnClickListener(new OperaClick(opera, ActionBarOperaEnum.MOVE));
        layout.mDeleteTv.setOnClickListener(new OperaClick(opera, ActionBarOperaEnum.DELETE));
    }

    /**
     * 重命名、删除
     */
    public void initActionbarForRD(ActionBarBottomRDLayout layout, ActionBarOpera opera) {
        layout.mRenameTv.setOnClickListener(new OperaClick(opera, ActionBarOperaEnum.RENAME));
        layout.mDeleteTv.setOnClickListener(new OperaClick(opera, ActionBarOperaEnum.DELETE));
    }

    private static class OperaClick implements View.OnClickListener {
        private final ActionBarOpera opera;
        private final ActionBarOperaEnum type;

        OperaClick(ActionBarOpera opera, ActionBarOperaEnum type) {
            this.opera = opera;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            opera.actionbarOpera(type);
        }
    }
}
