/*
 * A dialog anchored to the screen bottom whose seven day checkboxes keep a list of selected
 * weekday labels. onCreate requests the no-title feature before setContentView, styles the window,
 * finds the views, then attaches listeners, in that order because initListener uses the views
 * found by initView. Each checkbox change calls ChoeseWeek to add or remove its label. The OK
 * button hands the list to the IChooseRepetionTime callback and dismisses, while close only
 * dismisses.
 */
package com.zalrezo.mobileanjian.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.inf.IChooseRepetionTime;

import java.util.ArrayList;
import java.util.List;

public class ChookRepetionDialog extends Dialog implements View.OnClickListener {

    Context context;
    private CheckBox mOne;
    private CheckBox mTwo;
    private CheckBox mThree;
    private CheckBox mFour;
    private CheckBox mFive;
    private CheckBox mSix;
    private CheckBox mSeven;
    private TextView moKbtn;
    private TextView mClose;
    /**
     * Starts empty and holds each label at most once, in the order the boxes were checked rather
     * than weekday order.
     */
    private List<String> choosetime = new ArrayList<>();
    private IChooseRepetionTime mCallback;

    /**
     * The callback is stored here and used only by the OK button.
     */
    public ChookRepetionDialog(@NonNull Context context, IChooseRepetionTime iChooseTime) {
        super(context);
        this.context = context;
        this.mCallback = iChooseTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window requires requestFeature before any content is set, so this must precede
        // setContentView or it throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_repesion_dialog);
        setCancelable(true);
        initDataBeforView();
        initView();
        initListener();

    }

    private void initView() {
        mClose = findViewById(R.id.close);
        moKbtn = findViewById(R.id.ok_btn);
        mOne = findViewById(R.id.one_btn);
        mTwo = findViewById(R.id.two_btn);
        mThree = findViewById(R.id.three_btn);
        mFour = findViewById(R.id.four_btn);
        mFive = findViewById(R.id.five_btn);
        mSix = findViewById(R.id.six_btn);
        mSeven = findViewById(R.id.seven_btn);
    }

    /**
     * Adding checks contains first, so repeated check events leave a single copy. Removal matches
     * by String equality, so the label passed must be exactly the one that was added.
     */
    public void ChoeseWeek(String week, boolean ischeck) {
        if (ischeck) {
            if (!choosetime.contains(week)) {
                choosetime.add(week);
            }
        } else {
            if (choosetime.contains(week)) {
                choosetime.remove(week);
            }
        }
    }

    private void initListener() {
        // Each checkbox maps to one fixed label. The boolean is the new checked state and decides
        // between add and remove.
        mOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChoeseWeek("周一", b);
            }
        });
        mTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChoeseWeek("周二", b);

            }
        });
        mThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChoeseWeek("周三", b);

            }
        });
        mFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChoeseWeek("周四", b);

            }
        });
        mFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChoeseWeek("周五", b);

            }
        });
        mSix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChoeseWeek("周六", b);

            }
        });
        mSeven.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChoeseWeek("周日", b);

            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        moKbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field itself rather than a copy, so the callback receives the same
                // list the dialog keeps editing.
                mCallback.choosed(ChookRepetionDialog.this.choosetime);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    public void initDataBeforView() {
        // getAttributes returns the window's current parameters, and the width and height changes
        // apply when setAttributes runs at the end. Bottom gravity with MATCH_PARENT width makes a
        // full-width panel at the screen bottom. Zero decor padding and a transparent background
        // remove the default dialog inset and frame.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        getWindow().setAttributes(lp);
    }

}
