/*
 * Routes a tapped banner or ad item to its screen through IntentUtil. The two entry points number
 * the same targets differently: pageJump uses 1 through 4, and pageJumpByBackgroundAd shifts these
 * to 2 through 5 and adds 1 for the main screen. Each checks isNumeric before its switch, so every
 * Long.parseLong inside runs only on input already known to parse, except in the web-page case.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBS;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.RecommendList;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.PageJumpBean;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

public class PageJumpOpera {

    private static final String TAG = PageJumpOpera.class.getSimpleName();

    /**
     * type
     * 1=脚本
     * 2=工具
     * 3=H5地址
     * 4=圈子
     * url(id or pagehtml)
     */
    public static void pageJump(Context mContext, int type, String title, String idOrUrl) {
        SlLog.i(TAG, "pageJump --> type=" + type + ",title=" + title + ",idOrUrl=" + idOrUrl);
        // The web-page type skips the numeric check, but every other type needs idOrUrl to parse
        // as a long. For example, type 1 with "123" opens the script list for id 123, while type 1
        // with "abc" does nothing. Unknown types also do nothing.
        if (type == 3 || PageJumpOpera.isNumeric(idOrUrl)) {
            switch (type) {
                case 1:
                    SlLog.i(TAG, "pageJump --> toFindFwScriptDetailListActivity");
                    IntentUtil.toFindFwScriptDetailListActivity(mContext, Long.parseLong(idOrUrl), title);
                    break;
                case 2:
                    // The tool screen receives a RecommendList that carries only the game id and
                    // the title.
                    RecommendList mRecommendList = new RecommendList();
                    mRecommendList.setGameID(Long.parseLong(idOrUrl));
                    mRecommendList.setTitle(title);
                    IntentUtil.toFindToolBoxAppInfoActivity(mContext, mRecommendList);
                    break;
                case 3:
                    // Only values starting with "http" open the embedded page, so a numeric value
                    // or other text with type 3 is ignored.
                    if (idOrUrl.startsWith("http"))
                        IntentUtil.toAbGamesEmbeddedPageActivity(mContext, title, idOrUrl);
                    break;
                case 4:
                    BBS bbs = new BBS();
                    bbs.setBBSID(Long.parseLong(idOrUrl));
                    IntentUtil.toFindCommunitySubjectActivity(mContext, bbs);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Here type 1 opens main tab 3, 2 opens a script, 3 a tool, 4 a web page and 5 a community
     * topic. Type 1 still needs numeric content even though the content is not used.
     */
    public static void pageJumpByBackgroundAd(Context mContext, PageJumpBean jumpBean) {
        LogUtils.logError("PageJumpOpera type = " + jumpBean.type + ",idOrUrl = " + jumpBean.content);
        if (jumpBean.type == 4 || PageJumpOpera.isNumeric(jumpBean.content)) {
            switch (jumpBean.type) {
                case 1: IntentUtil.toMainActivity(mContext, 3); break;
                case 2: IntentUtil.toFindFwScriptDetailListActivity(mContext, Long.parseLong(jumpBean.content), jumpBean.title); break;
                case 3:
                    RecommendList mRecommendList = new RecommendList();
                    mRecommendList.setGameID(Long.parseLong(jumpBean.content));
                    mRecommendList.setTitle(jumpBean.title);
                    IntentUtil.toFindToolBoxAppInfoActivity(mContext, mRecommendList);
                    break;
                case 4:
                    if (jumpBean.content.startsWith("http"))IntentUtil.toAbGamesEmbeddedPageActivity(mContext, jumpBean.title, jumpBean.content);
                    break;
                case 5:
                    BBS bbs = new BBS(); bbs.setBBSID(Long.parseLong(jumpBean.content)); IntentUtil.toFindCommunitySubjectActivity(mContext, bbs);
                    break;
                default:break;
            }
        }
    }

    /**
     * This returns true only for what Long.parseLong accepts: an optional sign followed by decimal
     * digits within long range. So "42" and "-7" pass, while null, "", " 12", "1.5" and
     * "9223372036854775808" return false.
     */
    public static boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
