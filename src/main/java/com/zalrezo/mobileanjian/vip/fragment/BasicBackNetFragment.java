package com.zalrezo.mobileanjian.vip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.R;

/**
 * 带返回标题栏并接收网络数据(IUIDataListener/IAnalysisJson)的Fragment基类。
 * 子类在setContentView(View)里调用setContentViewById把自己的布局放进内容区域，
 * 在setActionBarTitle()里调用setTitleId设置标题；标题经FragmentOpera交给宿主Activity的Toolbar。
 */
public abstract class BasicBackNetFragment extends BasicFragment implements IUIDataListener, IAnalysisJson {

    /**
     * 内容区域
     */
    private FrameLayout mContentLayout;

    /**
     * 标题资源ID
     */
    private int titleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called once per instance; subclasses may register listeners in it.
        setActionBarTitle();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic_back_net, container, false);
        mContentLayout = (FrameLayout) view.findViewById(R.id.fbbn_content_layout);
        setContentView(mContentLayout);
        return view;
    }

    /**
     * 设置内容。参数为内容区域，子类先调用setContentViewById再在其中查找控件。
     */
    public abstract void setContentView(View contentView);

    /**
     * 设置标题，每个实例只调用一次。
     */
    public abstract void setActionBarTitle();

    /**
     * 把布局加载到内容区域
     */
    public void setContentViewById(int layoutId) {
        mContentLayout.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(layoutId, mContentLayout, true);
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public void initActionbar() {
        if (fragmentOpera != null && titleId != 0) {
            fragmentOpera.iToolBarOpera(getString(titleId));
        }
    }
}
