/*
 * Builds one guide card as a LinearLayout from six styled attributes: button text, icon, slogan
 * background, slogan image, title and explanation. The constructor reads the attributes first,
 * then inflates item_quick_guide into itself and applies them. setExpand switches between the
 * expanded and collapsed look by changing the layout weight and the slogan area's visibility, and
 * records the state for isExpanded.
 */
package com.zalrezo.mobileanjian.vip.fragment.quickguide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

public class QuickGuideItemLayout extends LinearLayout {
    private ImageView mItemIcon;
    private TextView mBtn;
    private TextView mTitle;
    private TextView mTitleExplain;
    private ImageView mItemSlogonImage;
    private LinearLayout mItemSlogonBaground;

    private Drawable mItemIconDrawable;
    private CharSequence mBtnText;
    private CharSequence mTitleText;
    private CharSequence mTitleExplainText;
    private Drawable mItemSlogonImageDrawable;
    private Drawable mItemSlogonBagroundDrawable;
    /**
     * Mirrors the last setExpand call and starts false, whatever the layout looks like initially.
     */
    private boolean mIseExpanded = false;

    public QuickGuideItemLayout(Context context) {
        this(context, null);
    }

    public QuickGuideItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickGuideItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QuickGuideItemLayout);

        // getIndexCount counts only the attributes actually set. Unset ones leave their field
        // null, so the matching view shows no text or image.
        int n = ta.getIndexCount();

        // 按 QuickGuideItemLayout 属性下标读取
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    mBtnText = ta.getText(attr);
                    break;
                case 1:
                    mItemIconDrawable = ta.getDrawable(attr);
                    break;
                case 2:
                    mItemSlogonBagroundDrawable = ta.getDrawable(attr);
                    break;
                case 3:
                    mItemSlogonImageDrawable = ta.getDrawable(attr);
                    break;
                case 4:
                    mTitleExplainText = ta.getText(attr);
                    break;
                case 5:
                    mTitleText = ta.getText(attr);
                    break;
            }

        }

        // Values are already copied into fields, so the TypedArray can be returned before
        // inflation.
        ta.recycle();

        initView(context);
    }

    void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to the card. Running
        // after the attribute loop means the fields are already filled when applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quick_guide, this);
        mBtn = (TextView) view.findViewById(R.id.btn);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTitleExplain = (TextView) view.findViewById(R.id.title_explain);
        mItemIcon = (ImageView) view.findViewById(R.id.icon);
        mItemSlogonImage = (ImageView) view.findViewById(R.id.slogon_image);
        mItemSlogonBaground = (LinearLayout) view.findViewById(R.id.slogon_background);

        mBtn.setText(mBtnText);
        mTitle.setText(mTitleText);
        mTitleExplain.setText(mTitleExplainText);
        mItemIcon.setImageDrawable(mItemIconDrawable);
        mItemSlogonImage.setImageDrawable(mItemSlogonImageDrawable);
        mItemSlogonBaground.setBackground(mItemSlogonBagroundDrawable);
    }

    /**
     * 控制扩展或缩小
     *
     * @param expand 是否扩展
     */
    public void setExpand(boolean expand) {
        // Requires the card to be attached to a LinearLayout parent. Otherwise getLayoutParams is
        // null or of another class, and this line fails.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // With siblings at weight 0 and one card at weight 1, the expanded card takes all the
        // leftover space in the parent.
        layoutParams.weight = expand ? 1.f : 0.f;
        setLayoutParams(layoutParams);
        mItemSlogonBaground.setVisibility(expand ? View.VISIBLE : View.GONE);
        mIseExpanded = expand;
    }

    public boolean isExpanded() {
        return mIseExpanded;
    }


    /**
     * 控制按钮是否显示
     *
     * @param isDisplay 是否显示
     */
    public void controlButton(boolean isDisplay) {
        if (isDisplay) {
            mBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the card's layout the same whether or not the
            // button shows.
            mBtn.setVisibility(View.INVISIBLE);
        }
    }
}
