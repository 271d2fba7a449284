package com.zalrezo.mobileanjian.vip.event;

import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.response.UpdateResult;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

/**
 * EventBus事件集合，每个内部类是一种事件
 */
public class Event {

    /*---------------------------- 主界面 ----------------------------*/

    /**
     * 显示/隐藏主界面底部导航栏
     */
    public static class MainActivityEvent {
        public boolean isShowBottm;

        public MainActivityEvent(boolean isShowBottm) {
            this.isShowBottm = isShowBottm;
        }
    }

    /**
     * 主界面切换到指定页签
     */
    public static class MainActivityChildFragmentJumpEvent {
        public int fragmentTag;

        public MainActivityChildFragmentJumpEvent(int fragmentTag) {
            this.fragmentTag = fragmentTag;
        }
    }

    /**
     * 精品辅助替换辅助库后跳转到精品辅助页签
     */
    public static class FwVipReplaceAuxiliaryLibJumpEvent {
    }

    /**
     * 版本检测结果
     */
    public static class CheckVersionEvent {
        private UpdateResult.Data data;

        public CheckVersionEvent(UpdateResult.Data data) {
            this.data = data;
        }

        public UpdateResult.Data getData() {
            return data;
        }
    }

    /**
     * 需要按svn版本检测更新，source为发起检测的类名
     */
    public static class CheckVersionBySVNEvent {
        public String source;

        public CheckVersionBySVNEvent(String source) {
            this.source = source;
        }
    }

    /**
     * 闹钟(定时运行)需要重新计算
     */
    public static class FlashClock {
    }

    /**
     * 定时运行列表需要刷新
     */
    public static class FlashhAuto {
    }

    /**
     * 蜂窝配对数据读取完成
     */
    public static class LoadFWooDataComplete {
    }

    /**
     * 隐藏蜂窝脚本加载界面
     */
    public static class HideLoadingFwUI {
    }

    /**
     * 隐藏(关闭)当前界面
     */
    public static class HideActivityEvent {
        private boolean isHide;

        public HideActivityEvent(boolean isHide) {
            this.isHide = isHide;
        }

        public boolean isHide() {
            return isHide;
        }
    }

    /**
     * 屏幕方向等配置改变
     */
    public static class onConfigurationChangedEvent {
    }

    /**
     * 运行提醒框关闭
     */
    public static class RemindDialogDismiss {
    }

    /**
     * 删除全部点击点
     */
    public static class FloatPointAllFuncDelEvent {
    }

    /**
     * VA模式下跳转截图界面，type为来源，pkg为目标应用包名
     */
    public static class ToForScreenShotInVa {
        public int type;
        public String pkg;

        public ToForScreenShotInVa(int type) {
            this.type = type;
        }

        public ToForScreenShotInVa(int type, String pkg) {
            this.type = type;
            this.pkg = pkg;
        }
    }

    /**
     * 已安装应用信息读取完成，type 1为手动安装的应用
     */
    public static class ReadInstallAppInfoEvent {
        private int type;

        public ReadInstallAppInfoEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /*---------------------------- 账号、会员 ----------------------------*/

    /**
     * 登录或退出账号
     */
    public static class ExitOrLoginAccountEvent {
        private boolean isLogin;

        public ExitOrLoginAccountEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }
    }

    /**
     * 用户登录或退出操作，type 2为登录状态改变
     */
    public static class VipLoginOperaEvent {
        public int type;

        public VipLoginOperaEvent(int type) {
            this.type = type;
        }
    }

    /**
     * 个人中心登录成功
     */
    public static class UserCenterLoginSuccessEvent {
    }

    /**
     * 重新获取按键精灵会员状态
     */
    public static class GetAjVipState {
    }

    /**
     * 按键精灵会员状态已更新
     */
    public static class AnJianvipState {
    }

    /**
     * 刷新会员按钮
     */
    public static class RefreshVipBtn {
    }

    /**
     * 蜂窝脚本使用数，isScuccess为1时count有效
     */
    public static class FwScriptCountEvent {
        public int isScuccess;
        public int count;

        public FwScriptCountEvent(int isScuccess, int count) {
            this.isScuccess = isScuccess;
            this.count = count;
        }
    }

    /**
     * 扫码脚本使用数，isScuccess为1时count有效
     */
    public static class FwSweepCodeScriptCountEvent {
        public int isScuccess;
        public int count;

        public FwSweepCodeScriptCountEvent(int isScuccess, int count) {
            this.isScuccess = isScuccess;
            this.count = count;
        }
    }

    /**
     * 刷新蜂窝脚本使用记录
     */
    public static class FwUseScriptRecordEvent {
        private boolean isRefresh;

        public FwUseScriptRecordEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        public boolean isRefresh() {
            return isRefresh;
        }
    }

    /**
     * 切换扫码页的指示器
     */
    public static class ToSweepCodeIndicatorsEvent {
        private boolean isShow;

        public ToSweepCodeIndicatorsEvent(boolean isShow) {
            this.isShow = isShow;
        }

        public boolean isShow() {
            return isShow;
        }
    }

    /**
     * 脚本运行环境(root/免root)已选择
     */
    public static class ScriptRunEnvironmentSelectEvent {
        private String title;

        public ScriptRunEnvironmentSelectEvent(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * PC客户端状态：1 已打开，2 已关闭
     */
    public static class PCClientStatus {
        public int status;

        public PCClientStatus(int status) {
            this.status = status;
        }
    }

    /*---------------------------- 广告、埋点 ----------------------------*/

    /**
     * 广告位开关，status为服务器返回的状态，site为广告位
     */
    public static class AdShowEvent {
        private String status;
        private int site;

        public AdShowEvent(String status, int site) {
            this.status = status;
            this.site = site;
        }

        public String getStatus() {
            return status;
        }

        public int getSite() {
            return site;
        }
    }

    /**
     * 登录状态改变后刷新广告
     */
    public static class RefreshAdEvent {
        private boolean isLogin;

        public RefreshAdEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }
    }

    /**
     * 发现页重新统计
     */
    public static class RefreshFindPageStatisEvent {
        private boolean isRefresh;

        public RefreshFindPageStatisEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        public boolean isRefresh() {
            return isRefresh;
        }
    }

    /**
     * 快速引导页签埋点
     */
    public static class QuickGuideBuriedEvent {
    }

    /**
     * 发现页签埋点
     */
    public static class FindBuriedEvent {
    }

    /**
     * 精品辅助页签埋点
     */
    public static class FWVipBuriedEvent {
    }

    /**
     * 游戏页签埋点
     */
    public static class GameBuriedEvent {
    }

    /**
     * 发现页列表滚动位置
     */
    public static class OnScrollListViewEvent {
        public int scrollY;

        public OnScrollListViewEvent(int scrollY) {
            this.scrollY = scrollY;
        }
    }

    /*---------------------------- 标题栏底部编辑栏 ----------------------------*/

    /**
     * 编辑栏(重命名/移动/删除)选中数变化
     */
    public static class ActionBarBottomRMDLayoutEvent extends CountEvent {
        public ActionBarBottomRMDLayoutEvent(int count) {
            super(count);
        }
    }

    /**
     * 编辑栏(重命名/删除)选中数变化
     */
    public static class ActionBarBottomRDLayoutEvent extends CountEvent {
        public ActionBarBottomRDLayoutEvent(int count) {
            super(count);
        }
    }

    /**
     * 删除完成，重置编辑栏
     */
    public static class ActionBarBottomDeleteEvent {
    }

    /**
     * 设置编辑栏"全选"的总数
     */
    public static class ActionBarBottomSetSelectAllEvent extends CountEvent {
        public ActionBarBottomSetSelectAllEvent(int count) {
            super(count);
        }
    }

    /**
     * 脚本编辑页标题栏操作
     */
    public static class ScriptEditEvent {
        private ActionBarOperaEnum operaEnum;

        public ScriptEditEvent(ActionBarOperaEnum operaEnum) {
            this.operaEnum = operaEnum;
        }

        public ActionBarOperaEnum getOperaEnum() {
            return operaEnum;
        }
    }

    /*---------------------------- 我的应用(分类) ----------------------------*/

    /**
     * 退出我的应用列表编辑状态
     */
    public static class CancleUserFragmentEditStateEvent {
    }

    /**
     * 刷新我的应用列表
     */
    public static class RefreshUserMyAppEvent {
    }

    public static class UserMyAppShowCheckboxEvent {
        private boolean isShowCheckbox;

        public UserMyAppShowCheckboxEvent(boolean isShowCheckbox) {
            this.isShowCheckbox = isShowCheckbox;
        }

        public boolean isShowCheckbox() {
            return isShowCheckbox;
        }
    }

    public static class UserMyAppAllCheckboxEvent {
        private boolean isAllChecked;

        public UserMyAppAllCheckboxEvent(boolean isAllChecked) {
            this.isAllChecked = isAllChecked;
        }

        public boolean isAllChecked() {
            return isAllChecked;
        }
    }

    public static class UserMyAppLongClickEvent extends MyAppEvent {
        public UserMyAppLongClickEvent(MyApp myApp) {
            super(myApp);
        }
    }

    /**
     * 我的应用选中数变化(+1/-1或批量)
     */
    public static class UserMyAppSelectNumberEvent extends CountEvent {
        public UserMyAppSelectNumberEvent(int count) {
            super(count);
        }
    }

    public static class UserMyAppSelectAllOrNoAllEvent extends CountEvent {
        public UserMyAppSelectAllOrNoAllEvent(int count) {
            super(count);
        }
    }

    public static class UserMyAppSelectAllSetAllCountEvent extends CountEvent {
        public UserMyAppSelectAllSetAllCountEvent(int count) {
            super(count);
        }
    }

    /**
     * 我的应用下的脚本数增加
     */
    public static class UserMyAppAddEvent {
        private int count;
        private MyApp myApp;

        public UserMyAppAddEvent(int count, MyApp myApp) {
            this.count = count;
            this.myApp = myApp;
        }

        public int getCount() {
            return count;
        }

        public MyApp getMyApp() {
            return myApp;
        }
    }

    /**
     * 我的应用下的脚本数减少
     */
    public static class UserMyAppDeleteEvent {
        private int count;
        private MyApp myApp;

        public UserMyAppDeleteEvent(int count, MyApp myApp) {
            this.count = count;
            this.myApp = myApp;
        }

        public int getCount() {
            return count;
        }

        public MyApp getMyApp() {
            return myApp;
        }
    }

    /**
     * 脚本从一个应用移动到另一个应用
     */
    public static class UserMyAppMoveEvent {
        private int count;
        private MyApp fromMyApp;
        private MyApp toMyApp;

        public UserMyAppMoveEvent(int count, MyApp fromMyApp, MyApp toMyApp) {
            this.count = count;
            this.fromMyApp = fromMyApp;
            this.toMyApp = toMyApp;
        }

        public int getCount() {
            return count;
        }

        public MyApp getFromMyApp() {
            return fromMyApp;
        }

        public MyApp getToMyApp() {
            return toMyApp;
        }
    }

    public static class UserMyAppRenameEvent extends MyAppEvent {
        public UserMyAppRenameEvent(MyApp myApp) {
            super(myApp);
        }
    }

    public static class UserMyAppIsRedPointLookEvent {
        private boolean isRedPointLook;

        public UserMyAppIsRedPointLookEvent(boolean isRedPointLook) {
            this.isRedPointLook = isRedPointLook;
        }

        public boolean isRedPointLook() {
            return isRedPointLook;
        }
    }

    /**
     * 以下为我的应用列表重新排序
     */
    public static class UserMyAppRenameRepeatSortEvent extends MyAppEvent {
        public UserMyAppRenameRepeatSortEvent(MyApp myApp) {
            super(myApp);
        }
    }

    public static class UserMyAppDeleteRepeatSortEvent extends MyAppEvent {
        public UserMyAppDeleteRepeatSortEvent(MyApp myApp) {
            super(myApp);
        }
    }

    public static class UserMyAppAddRepeatSortEvent extends MyAppEvent {
        public UserMyAppAddRepeatSortEvent(MyApp myApp) {
            super(myApp);
        }
    }

    public static class MyAppRenameRepeatSortEvent extends MyAppEvent {
        public MyAppRenameRepeatSortEvent(MyApp myApp) {
            super(myApp);
        }
    }

    /*---------------------------- 应用下的脚本 ----------------------------*/

    /**
     * 退出脚本列表编辑状态
     */
    public static class CancleMyAppScriptFragmentEditStateEvent {
    }

    public static class MyAppScriptShowCheckboxEvent {
        private boolean isShowCheckbox;

        public MyAppScriptShowCheckboxEvent(boolean isShowCheckbox) {
            this.isShowCheckbox = isShowCheckbox;
        }

        public boolean isShowCheckbox() {
            return isShowCheckbox;
        }
    }

    public static class MyAppScriptAllCheckboxEvent {
        private boolean isAllChecked;

        public MyAppScriptAllCheckboxEvent(boolean isAllChecked) {
            this.isAllChecked = isAllChecked;
        }

        public boolean isAllChecked() {
            return isAllChecked;
        }
    }

    public static class MyAppScriptLongClickEvent extends MyAppScriptEvent {
        public MyAppScriptLongClickEvent(MyAppScript myAppScript) {
            super(myAppScript);
        }
    }

    /**
     * 脚本选中数变化(+1/-1或批量)
     */
    public static class MyAppScriptSelectNumberEvent extends CountEvent {
        public MyAppScriptSelectNumberEvent(int count) {
            super(count);
        }
    }

    public static class MyAppScriptSelectAllOrNoAllEvent extends CountEvent {
        public MyAppScriptSelectAllOrNoAllEvent(int count) {
            super(count);
        }
    }

    public static class MyAppScriptSelectAllSetAllCountEvent extends CountEvent {
        public MyAppScriptSelectAllSetAllCountEvent(int count) {
            super(count);
        }
    }

    public static class MyAppScriptRenameEvent extends MyAppScriptEvent {
        public MyAppScriptRenameEvent(MyAppScript myAppScript) {
            super(myAppScript);
        }
    }

    /**
     * 脚本重命名后，所在应用重新排序
     */
    public static class MyAppScriptRenameToMyAppSortEvent {
        private MyAppScript myAppScript;

        public MyAppScriptRenameToMyAppSortEvent(MyAppScript myAppScript) {
            this.myAppScript = myAppScript;
        }
    }

    /**
     * 脚本已删除
     */
    public static class MyAppScriptDeleteEvent {
    }

    /**
     * 新建脚本，isAdd为true时scriptPath为新脚本的prop文件路径
     */
    public static class MyAppScriptAddEvent {
        private boolean isAdd;
        private String scriptPath;

        public MyAppScriptAddEvent(boolean isAdd, String scriptPath) {
            this.isAdd = isAdd;
            this.scriptPath = scriptPath;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public String getScriptPath() {
            return scriptPath;
        }
    }

    /**
     * 脚本编辑后重新排序
     */
    public static class MyAppScriptEditToRepeatSortEvent {
        private String scriptPath;

        public MyAppScriptEditToRepeatSortEvent(String scriptPath) {
            this.scriptPath = scriptPath;
        }

        public String getScriptPath() {
            return scriptPath;
        }
    }

    /**
     * 列表中显示蓝点(新脚本)的应用
     */
    public static class RefreshAppListShowBluePointEvent {
        private String firstAppPath;

        public RefreshAppListShowBluePointEvent(String firstAppPath) {
            this.firstAppPath = firstAppPath;
        }

        public String getFirstAppPath() {
            return firstAppPath;
        }
    }

    /**
     * 脚本保存(录制/编辑)完成
     */
    public static class SaveFinish {
    }

    /**
     * 分享脚本结果：0 成功(msg为脚本码)，1 上传失败，2 编译失败，3 分享失败
     */
    public static class ShareScriptEvent {
        private int type;
        private String msg;
        private Script script;

        public ShareScriptEvent(int type) {
            this.type = type;
        }

        public ShareScriptEvent(int type, String msg, Script script) {
            this.type = type;
            this.msg = msg;
            this.script = script;
        }

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public Script getScript() {
            return script;
        }
    }

    /**
     * 云端脚本数(下载数、上传数)
     */
    public static class CloudScriptNumberEvent {
        private int downNumber;
        private int upNumber;

        public CloudScriptNumberEvent(int downNumber, int upNumber) {
            this.downNumber = downNumber;
            this.upNumber = upNumber;
        }

        public int getDownNumber() {
            return downNumber;
        }

        public int getUpNumber() {
            return upNumber;
        }
    }

    /**
     * 刷新配置方案列表，type为来源
     */
    public static class RefreshCfgConfigListEvent {
        private int type;

        public RefreshCfgConfigListEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 只带一个数（选中数、总数）的事件
     */
    public abstract static class CountEvent {
        private final int count;

        protected CountEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * 只带一个我的应用的事件
     */
    public abstract static class MyAppEvent {
        private final MyApp myApp;

        protected MyAppEvent(MyApp myApp) {
            this.myApp = myApp;
        }

        public MyApp getMyApp() {
            return myApp;
        }
    }

    /**
     * 只带一个脚本的事件
     */
    public abstract static class MyAppScriptEvent {
        private final MyAppScript myAppScript;

        protected MyAppScriptEvent(MyAppScript myAppScript) {
            this.myAppScript = myAppScript;
        }

        public MyAppScript getMyAppScript() {
            return myAppScript;
        }
    }
}
