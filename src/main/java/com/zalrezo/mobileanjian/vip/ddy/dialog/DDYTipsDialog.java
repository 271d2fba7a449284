/*
 * Shows a tip dialog with a title, a message, an extra message and up to two buttons, configured
 * through the nested Builder. Builder collects the values and listeners, and build() copies them
 * into a new dialog. onCreate then reads those fields once to fill the text views and decide which
 * buttons are visible, so they must be set before the dialog is first shown. Each button calls its
 * listener, if any, and then dismisses the dialog, and an optional back listener takes over the
 * back key.
 */
package com.zalrezo.mobileanjian.vip.ddy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseDialog;

/**
 * 提示对话框，通过 {@link Builder} 创建
 */
public class DDYTipsDialog extends BaseDialog {

    private TextView mTvTitle;

    private TextView mTvMessage;
    private TextView mTvExtraMessage;
    private TextView mTvNegative;
    private TextView mTvPositive;

    /**
     * These texts are copied into the views once by initData; changing them after creation does
     * not update the screen.
     */
    private String mTitle;
    private String mMessage;
    private String mExtraMessage;

    /**
     * Whether each listener is null when onCreate runs decides whether its button is shown at all.
     */
    private PositiveClickListener mPositiveClickListener;
    private NegativeClickListener mNegativeClickListener;

    private BackPressedListener mBackPressedListener;

    private DDYTipsDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ddy_tips);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mTvExtraMessage = (TextView) findViewById(R.id.tv_extra_message);

        mTvNegative = (TextView) findViewById(R.id.tv_negative);
        mTvPositive = (TextView) findViewById(R.id.tv_positive);

        // A button is shown only when its listener exists at creation time; for example, a builder
        // with only a positive listener yields a single positive button.
        mTvPositive.setVisibility(null == mPositiveClickListener ? View.GONE : View.VISIBLE);
        mTvNegative.setVisibility(null == mNegativeClickListener ? View.GONE : View.VISIBLE);
    }

    private void initListener() {

        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                if (null != mPositiveClickListener) {
                    mPositiveClickListener.onPositiveClick();
                }

                // The dialog is dismissed only if the listener has not already closed it.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mNegativeClickListener) {
                    mNegativeClickListener.onNegativeClickListener();
                }

                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // When a back listener is set, it handles the back key only. Its return value
        // decides whether the key is consumed, and the default handling is skipped.
        return null != mBackPressedListener && keyCode == KeyEvent.KEYCODE_BACK ? mBackPressedListener.onBackPressed() : super.onKeyDown(keyCode, event);
    }

    /**
     * This must run after initView because it writes into the views found there; a null text shows
     * as empty.
     */
    private void initData() {

        mTvTitle.setText(mTitle);
        mTvMessage.setText(mMessage);
        mTvExtraMessage.setText(mExtraMessage);

    }

    /**
     * Because it takes a String, this overload is picked over Dialog's setTitle(CharSequence) for
     * String arguments, and it stores text for tv_title instead of setting the window title.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setExtraMessage(String extraMessage) {
        mExtraMessage = extraMessage;
    }

    public void setPositiveClickListener(PositiveClickListener positiveClickListener) {
        this.mPositiveClickListener = positiveClickListener;
    }

    public void setNegativeClickListener(NegativeClickListener negativeClickListener) {
        this.mNegativeClickListener = negativeClickListener;
    }

    /**
     * This setter is private, so only the Builder can attach a back listener.
     */
    private void setBackPressedListener(BackPressedListener backPressedListener) {
        this.mBackPressedListener = backPressedListener;
    }

    public interface PositiveClickListener {
        void onPositiveClick();
    }

    public interface NegativeClickListener {
        void onNegativeClickListener();
    }

    public interface BackPressedListener {
        boolean onBackPressed();
    }

    /**
     * canceledOnTouchOutside defaults to true, and every other field defaults to null, which
     * leaves texts empty and hides the matching buttons.
     */
    public static class Builder {
        private String title;
        private String extraMessage;
        private String message;

        private boolean canceledOnTouchOutside = true;

        private PositiveClickListener positiveClickListener;

        private NegativeClickListener negativeClickListener;

        private BackPressedListener backPressedListener;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setExtraMessage(String extraMessage) {
            this.extraMessage = extraMessage;
            return this;
        }

        public Builder setPositiveClickListener(PositiveClickListener positiveClickListener) {
            this.positiveClickListener = positiveClickListener;
            return this;
        }

        public Builder setNegativeClickListener(NegativeClickListener negativeClickListener) {
            this.negativeClickListener = negativeClickListener;
            return this;
        }

        public Builder setBackPressedListener(BackPressedListener backPressedListener) {
            this.backPressedListener = backPressedListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call creates a new dialog that is not shown yet, so the caller must call show() on
         * the result.
         */
        public DDYTipsDialog build() {
            DDYTipsDialog ddyTipsDialog = new DDYTipsDialog(context);
            ddyTipsDialog.setTitle(title);
            ddyTipsDialog.setMessage(message);
            ddyTipsDialog.setExtraMessage(extraMessage);
            // This setting is applied to the dialog at once, unlike the texts, which wait for
            // onCreate.
            ddyTipsDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            ddyTipsDialog.setPositiveClickListener(positiveClickListener);
            ddyTipsDialog.setNegativeClickListener(negativeClickListener);
            ddyTipsDialog.setBackPressedListener(backPressedListener);
            return ddyTipsDialog;
        }
    }
}
