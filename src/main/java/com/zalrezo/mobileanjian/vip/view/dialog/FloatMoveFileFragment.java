package com.zalrezo.mobileanjian.vip.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.db.dao.MyAppDao;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.util.ArrayList;
import java.util.List;

/**
 * 把选中的脚本移动到其他目录：列出"未分类"和用户新建的目录（不含脚本当前所在目录），
 * 点选一个目录后以 MOVE 和该 MyApp 回调 RightBtnOpera；移动完成后由调用者关闭。
 */
public class FloatMoveFileFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String DEFAULT_CATEGORY_NAME = "未分类";

    private MyApp mMyApp;
    private List<MyApp> mMyApps = new ArrayList<MyApp>();
    private RightBtnOpera mRightBtnOpera;

    public static FloatMoveFileFragment getInstance(MyApp myApp) {
        FloatMoveFileFragment fragment = new FloatMoveFileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MyApp.class.getName(), myApp);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setRightBtnOpera(RightBtnOpera rightBtnOpera) {
        this.mRightBtnOpera = rightBtnOpera;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        mMyApp = (MyApp) getArguments().getSerializable(MyApp.class.getName());
        loadMyApps();
    }

    /**
     * 可移入的目录："未分类"在前，其后是用户目录；去掉脚本当前所在的目录
     */
    private void loadMyApps() {
        MyApp defaultApp = ProjectHelpUtil.getMyApp(getActivity(), PathUtil.getMobileAnjianScriptPath(), ScriptType.ONOE);
        if (defaultApp == null) {
            defaultApp = new MyApp();
            defaultApp.dirPathName = PathUtil.getMobileAnjianScriptPath();
            defaultApp.userName = DEFAULT_CATEGORY_NAME;
            defaultApp.type = ScriptType.ONOE;
        }
        mMyApps.add(defaultApp);
        List<MyApp> userApps = new MyAppDao(getActivity()).queryUserMyAppsForScripType(ScriptType.ONOE);
        if (userApps != null) {
            mMyApps.addAll(userApps);
        }
        mMyApps.remove(mMyApp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_float_move_file, container, false);
        List<String> names = new ArrayList<String>();
        for (MyApp myApp : mMyApps) {
            names.add(myApp.userName);
        }
        ListView listView = (ListView) view.findViewById(R.id.dfmf_lv);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_float_move_file, R.id.ifmf_name_tv, names));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.dfmf_cancle_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mRightBtnOpera != null) {
            mRightBtnOpera.rightBtnOpera(ActionBarOperaEnum.MOVE, mMyApps.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
