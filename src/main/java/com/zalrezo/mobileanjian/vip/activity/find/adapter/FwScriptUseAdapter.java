package com.zalrezo.mobileanjian.vip.activity.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.ShowFloatAsyncTask;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwScriptRunPerInf;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FwScriptRunPerPresenter;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwOffLineDialog;
import com.zalrezo.util.ToastUtil;

import java.util.List;

/**
 * 蜂窝脚本列表：每项带"运行"按钮。运行前先取脚本的运行权限，授权后打开脚本的设置悬浮框
 */
public class FwScriptUseAdapter extends BaseAdapter implements FwScriptRunPerInf {

    private Context mContext;
    private List<MyFavoriteInfo> mList;
    /**
     * 打开设置悬浮框的来源类型（交给 ShowFloatAsyncTask）
     */
    private int mType;
    private FwScriptRunPerPresenter mRunPerPresenter;
    private MyFavoriteInfo mRunInfo;

    public FwScriptUseAdapter(Context context, List<MyFavoriteInfo> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.mType = type;
        this.mRunPerPresenter = new FwScriptRunPerPresenter(this);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyFavoriteInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fw_script_use, parent, false);
        }
        final MyFavoriteInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_fw_script_name)).setText(info.ScriptName);
        ((TextView) convertView.findViewById(R.id.tv_fw_script_desc)).setText(info.ScriptTitle);
        convertView.findViewById(R.id.btn_fw_script_run).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRunInfo = info;
                mRunPerPresenter.acquireScriptAuthority(info.OnlyID, info.ScriptID, info.TopicID);
            }
        });
        return convertView;
    }

    @Override
    public void acquireSuccessAuthority(VipAdResultInfo vipAdResultInfo) {
        if (vipAdResultInfo.RunPerm.KickedOut) {
            new FwOffLineDialog(mContext, vipAdResultInfo.Msg, false).show();
            return;
        }
        BaseApplication.getInstance().getScriptService().setVipInfo(vipAdResultInfo);
        new ShowFloatAsyncTask(mContext, mRunInfo, mType).execute();
    }

    @Override
    public void acquireFailureAuthority() {
        ToastUtil.showToast(mContext, mContext.getString(R.string.acquire_script_per_fail));
    }

    public void onCancel() {
        mRunPerPresenter.stopCancel();
    }
}
