/*
 * Shared base for presenters that fetch over HTTP. Each instance owns one ActivityHttpHelper that
 * uses the presenter itself both as the JSON parser (getData) and as the UI listener
 * (uiDataSuccess and uiDataError). Subclasses therefore implement only those three methods and
 * send requests through mA. The class also exposes build-flag checks that read BuildConfig by
 * reflection.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import com.zalrezo.core.content.loadstate.ILoadState;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.BuildConfig;

public abstract class BasicNetPresenter implements IAnalysisJson, IUIDataListener {

    /**
     * Built during field initialisation, before either constructor body runs; the first argument
     * is the data listener and the second is the parser.
     */
    protected ActivityHttpHelper mA = new ActivityHttpHelper(this, this);
    /**
     * Stays null when the no-argument constructor is used, so subclasses that call its methods
     * must use the other constructor.
     */
    protected ILoadState iLoadState;

    public BasicNetPresenter(ILoadState iLoadState) {
        this.iLoadState = iLoadState;
    }

    public BasicNetPresenter() {

    }


    /**
     * 是否隐藏 腾讯 相关的项目
     */
    public boolean shouldHideTXItems() {
        try {
            // The presence of the field decides the result, not its value: if BuildConfig declares
            // a field with this name the method returns true. Otherwise getDeclaredField throws
            // NoSuchFieldException, the second catch swallows it, and the method returns false.
            Class.forName(BuildConfig.class.getName()).getDeclaredField("HIDE_TENGXUN_GAME");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    public boolean shouldHideGameItemToFengwo() {
        try {
            // Same presence check as above, for a different field name.
            Class.forName(BuildConfig.class.getName()).getDeclaredField("HIDE_FIND_PAGE_GAME_ITEM_TO_FENGWO");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    public boolean shouldHideGameItemToGame() {
        try {
            // Same presence check as above, for a third field name.
            Class.forName(BuildConfig.class.getName()).getDeclaredField("HIDE_FIND_PAGE_GAME_ITEM_TO_GAME");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }
}
