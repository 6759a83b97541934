/*
 * A title bar built on a FrameLayout, with a centered title text or icon and optional left and
 * right buttons held at the vertical center of each edge. readAttributes copies the XML styleable
 * values into fields, and setupViews then builds the children from those fields, so the attribute
 * constructors must read before they set up. The one-argument constructor skips reading, which
 * leaves every resource id at 0 and both show flags false, and the bar is empty. Button clicks are
 * forwarded to listeners that can be set at any time after construction.
 */
package com.pelrarex.livetver.view.widget.luckylottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;

public class LuckyTitleView extends FrameLayout {
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    private boolean showLeftButton = false;
    private boolean showRightButton = false;

    /**
     * Holds the styled attributes only while readAttributes runs; it is recycled there and must
     * not be read afterwards.
     */
    private TypedArray ta;
    private int titleTextResId;
    private int titleTextColor;
    private float titleTextSize;

    private int leftBackgroundResId;
    private int rightBackgroundResId;
    private int leftTextResId;
    private int rightTextResId;

    /**
     * These hold color resource ids, not color values; setupViews resolves them through
     * getResources().getColor only when they are non-zero.
     */
    private int leftTextColorResId;
    private int rightTextColorResId;

    /**
     * Stored in sp after conversion. A value of 0 means the attribute was absent, and the button
     * then keeps its default text size.
     */
    private float leftTextSize;
    private float rightTextSize;

    private ImageView iconView;
    private int iconResId;
    private OnLeftClickListener mLeftClickListener;
    private OnRightClickListener mRightClickListener;

    public LuckyTitleView(Context context) {
        super(context);
        setupViews();
    }

    public LuckyTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
        setupViews();
    }

    public LuckyTitleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(attributeSet);
        setupViews();
    }

    /**
     * Reads every attribute in one pass and recycles the array at the end. Each resource id
     * defaults to 0, which setupViews treats as not set.
     */
    private void readAttributes(AttributeSet attributeSet) {
        ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.LuckyTitleView);
        titleTextResId = ta.getResourceId(R.styleable.LuckyTitleView_title_text, 0);
        titleTextColor = ta.getColor(R.styleable.LuckyTitleView_title_text_color, Color.WHITE);
        // getDimension returns pixels, while TextView.setTextSize(float) takes sp, so the value is
        // passed through px2sp. The 15dp default is turned into pixels first so that both the
        // given and the default value reach px2sp in the same unit.
        titleTextSize = ta.getDimension(R.styleable.LuckyTitleView_title_text_size, DensityUtil.dip2px(getContext(), 15.0F));
        titleTextSize = DensityUtil.px2sp(getContext(), titleTextSize);

        leftBackgroundResId = ta.getResourceId(R.styleable.LuckyTitleView_left_button_background, 0);
        rightBackgroundResId = ta.getResourceId(R.styleable.LuckyTitleView_right_button_background, 0);

        iconResId = ta.getResourceId(R.styleable.LuckyTitleView_icon_src, 0);

        leftTextResId = ta.getResourceId(R.styleable.LuckyTitleView_left_button_text, 0);

        leftTextColorResId = ta.getResourceId(R.styleable.LuckyTitleView_left_button_text_color, 0);

        // The default of 0 marks the size as unset; setupViews checks for it before overriding the
        // button's own text size.
        leftTextSize = ta.getDimension(R.styleable.LuckyTitleView_left_button_text_size, 0);
        leftTextSize = DensityUtil.px2sp(getContext(), leftTextSize);

        rightTextResId = ta.getResourceId(R.styleable.LuckyTitleView_right_button_text, 0);

        rightTextColorResId = ta.getResourceId(R.styleable.LuckyTitleView_right_button_text_color, 0);

        rightTextSize = ta.getDimension(R.styleable.LuckyTitleView_right_button_text_size, 0);
        rightTextSize = DensityUtil.px2sp(getContext(), rightTextSize);

        // The background is applied here, and only when an id was given, so without the attribute
        // the view's existing background is left as it is.
        int bg = ta.getResourceId(R.styleable.LuckyTitleView_background, 0);
        if (bg != 0) {
            setBackgroundResource(bg);
        }
        // 0: left only, 1: right only, 2: both, otherwise none
        int buttonSettings = ta.getInt(R.styleable.LuckyTitleView_buttonSettings, 3);

        if (buttonSettings == 0) {
            showLeftButton = true;
            showRightButton = false;
        } else if (buttonSettings == 1) {
            showLeftButton = false;
            showRightButton = true;
        } else if (buttonSettings == 2) {
            showLeftButton = true;
            showRightButton = true;
        } else {
            showLeftButton = false;
            showRightButton = false;
        }

        // All values must already be copied into fields, because the array is returned to the pool
        // here.
        ta.recycle();
    }

    /**
     * Uses only the fields set earlier. The title text takes priority over the icon when both ids
     * are set, and neither is added when both are 0. The centered child uses lp.
     */
    private void setupViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        if (titleTextResId != 0) {
            //initialize
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);

            //set style
            titleView.setTextColor(titleTextColor);
            // titleTextSize is already in sp here, which is the unit setTextSize(float) expects.
            titleView.setTextSize(titleTextSize);

            // set value
            titleView.setText(titleTextResId);
            addView(titleView, lp);
        } else if (iconResId != 0) {
            //initialize
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER);

            //set value
            iconView.setImageResource(iconResId);
            addView(iconView,lp);
        }

        if (showLeftButton) {
            //initialize button
            leftButton = new Button(getContext());
            leftButton.setGravity(Gravity.CENTER);
            // A 0 id clears the button's default background, since setBackgroundResource(0)
            // removes the background.
            leftButton.setBackgroundResource(leftBackgroundResId);

            //set layout params
            LayoutParams lpLeftButton = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );

            lpLeftButton.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(leftButton, lpLeftButton);

            // Color and size are applied only when a text id is given; without one the button has
            // no label and keeps its default styling.
            if (leftTextResId != 0) {
                leftButton.setText(leftTextResId);

                if (leftTextColorResId != 0) {
                    leftButton.setTextColor(getResources().getColor(leftTextColorResId));
                }

                if (leftTextSize != 0) {
                    leftButton.setTextSize(leftTextSize);
                }

            }


            // The listener field is read at click time, so setOnLeftButtonClickListener can be
            // called later. With no listener set, the click is ignored.
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLeftClickListener != null) {
                        mLeftClickListener.onLeftClick(v);
                    }
                }
            });
        }

        if (showRightButton) {
            //initialize button
            rightButton = new Button(getContext());
            rightButton.setGravity(Gravity.CENTER);
            // Unlike the left button, the right button gets 8dp of padding on every side,
            // converted to pixels for setPadding.
            rightButton.setPadding(DensityUtil.dip2px(getContext(), 8.0F), DensityUtil.dip2px(getContext(), 8.0F), DensityUtil.dip2px(getContext(), 8.0F), DensityUtil.dip2px(getContext(), 8.0F));
            rightButton.setBackgroundResource(rightBackgroundResId);

            //set layout params
            LayoutParams lpRightButton = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );

            lpRightButton.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;


            addView(rightButton, lpRightButton);

            // Follows the same rule as the left button: color and size are applied only when a
            // text id is present.
            if (rightTextResId != 0) {

                rightButton.setText(rightTextResId);

                if (rightTextColorResId != 0) {
                    rightButton.setTextColor(getResources().getColor(rightTextColorResId));
                }

                if (rightTextSize != 0) {
                    rightButton.setTextSize(rightTextSize);
                }

            }

            // Reads mRightClickListener on each click, so replacing or clearing it takes effect on
            // the next tap.
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRightClickListener != null) {
                        mRightClickListener.onRightClick(v);
                    }
                }
            });
        }
    }


    /**
     * Only stores the listener. If showLeftButton was false, no left button exists and the
     * listener is never called.
     */
    public void setOnLeftButtonClickListener(OnLeftClickListener mLeftClickListener) {
        this.mLeftClickListener = mLeftClickListener;
    }

    /**
     * Only stores the listener; it is used only when showRightButton was true during setup.
     */
    public void setOnRightButtonClickListener(OnRightClickListener mRightClickListener) {
        this.mRightClickListener = mRightClickListener;
    }

    public interface OnLeftClickListener {
        void onLeftClick(View v);
    }

    public interface OnRightClickListener {
        void onRightClick(View v);
    }
}
