/*
 * Builds placeholder views for loading, empty, failed and no-network states, each returned hidden.
 * Each one is inserted into the parent of a given content view and stretched to fill it, so the
 * caller only toggles visibility between the content and a placeholder. The parent must be a
 * RelativeLayout or LinearLayout.
 */
package com.zalrezo.mobileanjian.vip.ddy.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.view.FindErrorView;

public class LoadstatueViewFactory {


    /**
     * 将v添加到parent的父布局中并铺满
     *
     * @param v      loadingView
     * @param parent 内容view，其父布局须为RelativeLayout或LinearLayout
     */
    private static void addView(View v, View parent) {
        View view = (View) parent.getParent();
        // With no parent, nothing is inserted, but the hidden view is still returned to the
        // caller.
        if (view != null) {
            if (view instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) view;
                // The view is added before its params are read. A view inflated with no root gets
                // default params only when it is added, and copying null params would throw.
                layout.addView(v);
                RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(v.getLayoutParams());
                // Centres the view in the parent.
                lpr.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Filling both dimensions makes the placeholder cover the content's area. In a
                // RelativeLayout, the later child is also drawn over it.
                lpr.width = LayoutParams.MATCH_PARENT;
                lpr.height = LayoutParams.MATCH_PARENT;
                v.setLayoutParams(lpr);
            } else if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                linearLayout.addView(v);
                LinearLayout.LayoutParams lpr = new LinearLayout.LayoutParams(v.getLayoutParams());
                lpr.width = LayoutParams.MATCH_PARENT;
                lpr.height = LayoutParams.MATCH_PARENT;
                lpr.gravity = Gravity.CENTER;
                v.setLayoutParams(lpr);
            } else {
                // Thrown before anything is added, so the view stays detached.
                throw new IllegalArgumentException("ParentView must be a RelativeLayout or LinearLayout!!!");
            }
        }
    }


    /**
     * Inflated with no root, so its size comes only from addView.
     */
    public static View getLoadingView(Context context, View view) {
        View v = LayoutInflater.from(context).inflate(R.layout.load_loading_view, null);
        v.setVisibility(View.GONE);
        addView(v, view);
        return v;
    }

    /**
     * Empty-data state. Its button runs ocl, which callers can use to reload.
     */
    public static View getLoadEmpty(Context context, View view, View.OnClickListener ocl) {
        FindErrorView v = new FindErrorView(context);
        v.setErrorImg(R.drawable.icon_null);
        v.setErrorTips(R.string.load_data_empty);
        TextView tv = (TextView) v.findViewById(R.id.vel_error_btn);
        tv.setOnClickListener(ocl);
        v.setVisibility(View.GONE);
        addView(v, view);
        return v;
    }

    /**
     * Empty-application state with the button hidden, so it offers no action.
     */
    public static View getLoadApplicationEmpty(Context context, View view) {
        FindErrorView v = new FindErrorView(context);

        v.setErrorImg(R.drawable.ic_manage_space_no_data);
        v.setErrorTips(R.string.load_application_no_data);
        v.findViewById(R.id.vel_error_btn).setVisibility(View.GONE);
        v.setVisibility(View.GONE);
        addView(v, view);
        return v;
    }

    /**
     * Same as the application case, but with the script-list image and text.
     */
    public static View getScriptListEmpty(Context context, View view) {
        FindErrorView v = new FindErrorView(context);

        v.setErrorImg(R.drawable.bg_none_script);
        v.setErrorTips(R.string.notoolbox_text);
        v.findViewById(R.id.vel_error_btn).setVisibility(View.GONE);
        v.setVisibility(View.GONE);
        addView(v, view);
        return v;
    }

    /**
     * Load-error state whose button runs ocl.
     */
    public static View getLoadFailed(Context context, View view, View.OnClickListener ocl) {
        FindErrorView v = new FindErrorView(context);
        v.setErrorImg(R.drawable.icon_net_instability);
        v.setErrorTips(R.string.load_data_error);
        TextView tv = (TextView) v.findViewById(R.id.vel_error_btn);
        tv.setOnClickListener(ocl);
        v.setVisibility(View.GONE);
        addView(v, view);
        return v;
    }

    /**
     * Keeps FindErrorView's default image and text and wires only the button to ocl.
     */
    public static View getLoadNetInstability(Context context, View view, View.OnClickListener ocl) {
        FindErrorView v = new FindErrorView(context);
        TextView tv = (TextView) v.findViewById(R.id.vel_error_btn);
        tv.setOnClickListener(ocl);
        v.setVisibility(View.GONE);
        addView(v, view);
        return v;
    }

    /**
     * Built exactly like getLoadNetInstability.
     */
    public static View getLoadNotNetwork(Context context, View view, View.OnClickListener ocl) {
        FindErrorView v = new FindErrorView(context);
        TextView tv = (TextView) v.findViewById(R.id.vel_error_btn);
        tv.setOnClickListener(ocl);
        v.setVisibility(View.GONE);
        addView(v, view);
        return v;
    }

    private static View getView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.load_error_view, null);
        return v;
    }
}
