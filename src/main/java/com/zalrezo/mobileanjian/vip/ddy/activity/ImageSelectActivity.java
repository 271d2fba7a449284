package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.ImageSelectFragment;

/**
 * 选择图片：承载ImageSelectFragment，结果（Intent的"bundle"里"image"路径列表）以请求码256返回
 */
public class ImageSelectActivity extends BaseActivity {

    public static final int REQUEST_CODE_SELECT_IMAGE = 256;
    private static final String EXTRA_SELECTED_CAPACITY = "selectedCapacity";

    /**
     * @param selectedCapacity 最多可选的图片数
     */
    public static void actionStart(Activity activity, int selectedCapacity) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(EXTRA_SELECTED_CAPACITY, selectedCapacity);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        if (savedInstanceState == null) {
            int capacity = getIntent().getIntExtra(EXTRA_SELECTED_CAPACITY, 1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ImageSelectFragment.newInstance(capacity))
                    .commit();
        }
    }
}
