/*
 * A dialog anchored to the screen bottom, holding a 24-hour TimePicker that starts at 08:10 and
 * reports the chosen time through IChooseTime when OK is pressed. onCreate removes the title and
 * sets the layout, then styles the window; initView configures the picker and initListener wires
 * the buttons. The picker's change listener copies each new hour and minute into mhourOfDay and
 * mminute, which OK passes to the callback; close dismisses without it. The hour and minute
 * NumberPickers inside the picker are found through framework resource ids, and reflection makes
 * their dividers transparent.
 */
package com.zalrezo.mobileanjian.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.inf.IChooseTime;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class ChookTimeDialog extends Dialog implements View.OnClickListener {

    Context context;
    private TimePicker mTimepicker;
    /**
     * Initial time shown by the picker and, after any change, the last time it reported; read when
     * OK is tapped.
     */
    private int mhourOfDay = 8;
    private int mminute = 10;
    private TextView mClose;
    private TextView mOk;
    private IChooseTime mCallback;


    public ChookTimeDialog(@NonNull Context context, IChooseTime iChooseTime) {
        super(context);
        this.context = context;
        this.mCallback = iChooseTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_time_dialog);
        setCancelable(true);
        initDataBeforView();
        initView();
        initListener();

    }

    private void getData() {
    }


    private void initView() {
        mClose = findViewById(R.id.close);
        mOk = findViewById(R.id.ok);
        mTimepicker = findViewById(R.id.timepicker);
        //屏蔽输入法弹出界面
        mTimepicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        //采用24小时制
        mTimepicker.setIs24HourView(true);
        //设置当前小时
        mTimepicker.setHour(mhourOfDay);
        //设置当前分钟
        mTimepicker.setMinute(mminute);
        //设置时间监听
        mTimepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

            }
        });
        // The hour and minute wheels have no public id constants, so their ids are looked up by
        // name in the system resources. getIdentifier returns 0 when a name is not found.
        Resources systemResources = Resources.getSystem();
        int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");

        NumberPicker hourNumberPicker = mTimepicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = mTimepicker.findViewById(minuteNumberPickerId);
        setNumberPickerDivider(hourNumberPicker);
        setNumberPickerDivider(minuteNumberPicker);
        // A TimePicker keeps a single OnTimeChangedListener, so this one replaces the listener set
        // above.
        mTimepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mhourOfDay = hourOfDay;
                mminute = minute;
            }
        });
    }


    /**
     * 将 NumberPicker 分割线设为透明
     *
     * @param np NumberPicker
     */
    public static void setNumberPickerDivider(NumberPicker numberPicker) {
        // Fields are looked up with getDeclaredField on the runtime class, so they are found only
        // if that exact class declares them. Otherwise NoSuchFieldException is thrown, caught and
        // printed, and the picker keeps its default divider.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                Field dividerField = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                // A transparent drawable in place of the divider hides the lines around the
                // selected value, and the divider height is set to 1 pixel.
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dividerField.set(numberPicker, colorDrawable);

                Field dividerHeightField = numberPicker.getClass().getDeclaredField("mSelectionDividerHeight");
                dividerHeightField.setAccessible(true);
                dividerHeightField.set(numberPicker, 1);

                // invalidate forces a redraw so the new divider shows without waiting for another
                // change.
                numberPicker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void initListener() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the stored values, so pressing OK without touching the picker sends 8
                // and 10.
                mCallback.choosed(mhourOfDay, mminute);
                dismiss();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    public void initDataBeforView() {
        // Pins the window to the bottom at full width with content height. Zeroing the decor
        // padding and clearing its background let the layout reach the screen edges. The changed
        // parameters take effect only through setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        getWindow().setAttributes(lp);
    }

}
