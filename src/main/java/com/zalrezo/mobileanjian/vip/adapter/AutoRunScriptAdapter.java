/*
 * Shows scheduled script runs in a RecyclerView, one row per AutoScript, with a time, name,
 * weekday text, an on/off switch and a swipe-revealed delete image. Rows come from a list handed
 * in through setList. User actions go out through Callback: delete when the image is tapped and
 * updata when the switch flips. A ViewBinderHelper keyed by row position records which rows are
 * swiped open, and saveStates/restoreStates carry that record through a saved-instance Bundle.
 */
package com.zalrezo.mobileanjian.vip.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.view.BCustomerLinearLayout;
import com.beltato.download.util.Log;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class AutoRunScriptAdapter extends RecyclerView.Adapter<AutoRunScriptAdapter.ScriptViewHolder> {

    private List<AutoScript> list;
    private int isCeack = -1;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private Callback mCallback;

    public AutoRunScriptAdapter(Callback callback) {
        mCallback = callback;
    }

    /**
     * The list is stored by reference and must be set before the adapter is bound, because
     * getItemCount reads its size.
     */
    public void setList(List<AutoScript> lists) {
        this.list = lists;
    }

    @Override
    public ScriptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_auto_run_script, parent, false);
        return new ScriptViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ScriptViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final AutoScript autoScript = list.get(position);
        // The position string is the swipe-state key, so row 3 uses key "3" and its open or closed
        // state follows the position, not the script.
        binderHelper.bind(viewHolder.swipeRevealLayout, position + "");
        // The old listener is removed before setChecked. Otherwise, restoring a recycled holder's
        // switch would fire the previous row's listener and report a change the user never made.
        viewHolder.switchButton.setOnCheckedChangeListener(null);

        // With zero duration, a recycled switch jumps straight to its bound state instead of
        // animating from the old row's state.
        viewHolder.switchButton.setAnimationDuration(0);
        // Only the exact string "1" turns the switch on; any other value leaves it off.
        viewHolder.switchButton.setChecked(autoScript.getIsrun().equals("1"));
        // Hour and minute are joined unpadded, so hour "8" and minute "5" display as "8:5".
        viewHolder.time.setText(autoScript.getRunTimeHour() + ":" + autoScript.getRunTimeMiuet());
        viewHolder.name.setText(autoScript.getName());
        // A null or empty weekday string means the script runs a single time, so the fixed
        // run-once label is shown instead.
        if (TextUtils.isEmpty(autoScript.getWookDay())) {
            viewHolder.week.setText( "仅运行一次");
        } else {
            viewHolder.week.setText(autoScript.getWookDay());
        }
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before the callback so its swipe key is not left marked open
                // for whatever item later lands at this position.
                binderHelper.closeLayout(position + "");
                mCallback.delete(autoScript);
            }
        });
        viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isCeack = position;
                mCallback.updata(autoScript,isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ScriptViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView week;
        SwipeRevealLayout swipeRevealLayout;
        ImageView mDelete;
        BCustomerLinearLayout mAllLay;
        TextView name;
        SwitchButton switchButton;

        public ScriptViewHolder(View itemView) {
            super(itemView);
            Log.e("viewHHodel","新的 new出来的");
            time = (TextView) itemView.findViewById(R.id.script_time);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            name = (TextView) itemView.findViewById(R.id.title);
            switchButton = (SwitchButton) itemView.findViewById(R.id.is_open_auto);
            mDelete = (ImageView) itemView.findViewById(R.id.delete_img);
            week = (TextView) itemView.findViewById(R.id.time);
        }
    }


    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    /**
     * Implemented by the host. delete gets the row's script, and updata gets the script with the
     * switch's new checked state.
     */
    public interface Callback{
        void delete(AutoScript autoScript);

        void updata(AutoScript autoScript,boolean isChecked);
    }
}
