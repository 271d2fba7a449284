package com.zalrezo.mobileanjian.vip.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.util.SharepreferenceUtil;

/**
 * "点一点"的首次使用引导：点一下关闭，并记下已看过（share_file_name / key_share_main_guide_click）。
 */
public class MainAppGudieClickDialogFragment extends DialogFragment implements View.OnClickListener {

    private final int mTextId;
    private final String mSeenKey;

    public MainAppGudieClickDialogFragment() {
        this(R.string.main_guide_click, "key_share_main_guide_click");
    }

    protected MainAppGudieClickDialogFragment(int textId, String seenKey) {
        mTextId = textId;
        mSeenKey = seenKey;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(mTextId);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        SharepreferenceUtil.putSharePreBoolean(getActivity().getApplicationContext(), "share_file_name", mSeenKey, true);
        dismiss();
    }
}
