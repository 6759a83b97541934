/*
 * Builds a three-part title bar from styled XML attributes: a left button, a centre title with an
 * optional subtitle, and a right button. Taps on each part go to that part's listener. The
 * constructor reads the attributes into fields and inflates base_title_bar as children;
 * onFinishInflate then applies the background and looks up and configures each child view. Child
 * view fields are assigned only in that second step, so the setters that check for null do nothing
 * until it has run. The three text views share one click handler that picks the callback by the
 * view's tag string.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;

public class MyTitlebarView extends RelativeLayout {

    private Context context;

    private int titleBgColor;

    private Drawable leftIcon;
    private int leftBgRes;
    private String leftText;
    private float leftTextSize;
    private int leftTextColor;

    private Drawable titleIcon;
    private String titleText;
    private String titleTwo;
    private float titleTextSize;
    private int titleTextColor;

    private Drawable rightIcon;
    private int rightBgRes;
    private String rightText;
    private float rightTextSize;
    private int rightTextColor;

    private TextView leftButton; //左键
    private ImageButton leftDragButton; //左键拖动
    private TextView titleView; //标题中间
    private TextView titleTwoView; //副标题
    private TextView rightButton; //右键
    private TextView rightButton2;

    private ImageView rightLabelTag;

    private OnLeftClickListener leftClickListener;
    private OnTitleClickListener titleClickListener;
    private OnRightClickListener rightClickListener;

    private OnTitleBarClickListener titleBarClickEvent;

    public interface OnLeftClickListener {
        void onLeftClick(View v);
    }

    public interface OnTitleBarClickListener {
        void onLeftClick(View v);

        void onTitleClick(View v);

        void onRightClick(View v);
    }

    public void setOnTitleBarClickEvent(
            OnTitleBarClickListener listener) {
        this.titleBarClickEvent = listener;
    }

    public void setOnTitlebarLeftClickListener(
            OnLeftClickListener listener) {
        this.leftClickListener = listener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }

    public void setOnTitlebarTitleClickListener(
            OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public interface OnRightClickListener {
        void onRightClick(View v);
    }

    public void setOnTitlebarRightClickListener(
            OnRightClickListener listener) {
        this.rightClickListener = listener;
    }


    public MyTitlebarView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MyTitlebarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    public MyTitlebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The attributes below are read by raw index into R.styleable.MyTitlebarView, so each
        // index must match the position of its entry in that styleable declaration.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTitlebarView, defStyle, 0);
        titleBgColor = a.getColor(0, Color.WHITE);

        leftIcon = a.getDrawable(1);
        // -1 marks that no background resource was given; initLeftButton uses it to decide both
        // whether to hide the button and whether to set a background.
        leftBgRes = a.getResourceId(2, -1);
        leftText = a.getString(3);
        // The dimension comes back in pixels, with a default of 14dp converted to pixels, and is
        // passed through DensityUtil.px2sp before storing, since TextView.setTextSize(float) takes
        // sp units.
        leftTextSize = a.getDimension(5, DensityUtil.dip2px(getContext(), 14.0F));
        leftTextSize = DensityUtil.px2sp(getContext(), leftTextSize);
        leftTextColor = a.getColor(4, Color.WHITE);

        titleIcon = a.getDrawable(6);
        titleText = a.getString(7);
        titleTextSize = a.getDimension(9, DensityUtil.dip2px(getContext(), 16.0F));
        titleTextSize = DensityUtil.px2sp(getContext(), titleTextSize);
        titleTextColor = a.getColor(8, Color.WHITE);

        rightIcon = a.getDrawable(10);
        rightBgRes = a.getResourceId(11, -1);
        rightText = a.getString(12);
        rightTextSize = a.getDimension(14, DensityUtil.dip2px(getContext(), 12.0F));
        rightTextSize = DensityUtil.px2sp(getContext(), rightTextSize);
        rightTextColor = a.getColor(13, Color.WHITE);

        // Inflating with attachToRoot true adds the layout's views as children of this bar; they
        // are looked up only later, in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this, true);

        a.recycle();
    }

    private void setBounds(Drawable drawable) {
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized here to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The background goes first, then each part; every init method finds its views by id among
        // the children inflated in the constructor.
        applyBackgroundColor();
        initLeftButton();
        initTitleView();
        initRightButton();
    }

    private void applyBackgroundColor() {
        if (titleBgColor != -1) {
            setBackgroundColor(titleBgColor);
        }
    }

    public void setTabBackground(int color) {
        setBackgroundColor(color);
    }

    private void initLeftButton() {
        leftDragButton = (ImageButton) findViewById(R.id.btn_left_drag);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        leftButton.setTag("tag_left_button");
        // An icon takes precedence over text; with neither, the button is hidden only if no
        // background resource was given either, so a background-only button stays visible.
        if (leftIcon != null) {
            applyDrawable(leftButton, leftIcon);
        } else if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setTextSize(leftTextSize);
            leftButton.setTextColor(leftTextColor);
        } else {
            if (leftBgRes == -1) {
                leftButton.setVisibility(GONE);
            }
        }
        if (leftBgRes != -1) {
            leftButton.setBackgroundResource(leftBgRes);
        }
        // Size and colour are set in every branch, so text set later through setLeftLabel uses the
        // styled values.
        leftButton.setTextSize(leftTextSize);
        leftButton.setTextColor(leftTextColor);

        // The tag set above is what the shared click handler matches in order to call
        // leftClickListener.
        setOnClickEvent(leftButton);
    }

    private void initTitleView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTag("tag_title_textview");
        titleTwoView = (TextView) findViewById(R.id.tv_title_two);
        // The title becomes clickable only when an icon or text is configured; with both,
        // setOnClickEvent runs twice and the second listener replaces the first.
        if (titleIcon != null) {
            applyDrawable(titleView, titleIcon);
            setOnClickEvent(titleView);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setTextSize(titleTextSize);
            titleView.setTextColor(titleTextColor);
            setOnClickEvent(titleView);
        }

        if (!TextUtils.isEmpty(titleTwo)) {
            titleTwoView.setText(titleTwo);
            titleTwoView.setTextColor(titleTextColor);
            titleTwoView.setVisibility(View.VISIBLE);
        }

    }

    public void setRightIcon(int drawable) {
        if (rightButton != null && rightButton != null) {
            // The button is made visible because initRightButton sets it GONE when no icon, text
            // or background was styled.
            rightButton.setVisibility(VISIBLE);
            // Resources.getDrawable(int) throws Resources.NotFoundException for an id that does
            // not exist.
            Drawable d = getResources().getDrawable(drawable);
            applyDrawable(rightButton, d);
            return;
        }
    }

    public void setRightLabel(String label) {
        if (rightButton != null && rightButton != null) {
            rightButton.setVisibility(VISIBLE);
            rightButton.setText(label);
            return;
        }
    }

    public void setRightLabel(int t) {
        if (rightButton != null && rightButton != null) {
            rightButton.setVisibility(VISIBLE);
            rightButton.setText(getContext().getString(t));
            return;
        }
    }

    public void setRightEnable(boolean isEnabled) {
        if (rightButton != null) {
            rightButton.setEnabled(isEnabled);
        }
    }

    /**
     * Toggles only the small tag image next to the right button; the argument is View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setRightMsgTagVisibilite(int visibility) {
        if (rightLabelTag != null) {
            rightLabelTag.setVisibility(visibility);
        }
    }

    public void setLeftIcon(int drawable) {
        if (leftButton != null && leftButton != null) {
            leftButton.setVisibility(VISIBLE);
            Drawable d = getResources().getDrawable(drawable);
            applyDrawable(leftButton, d);
            return;
        }
    }

    public void setLeftLabel(String label) {
        if (leftButton != null) {
            leftButton.setVisibility(VISIBLE);
            leftButton.setText(label);
            return;
        }
    }

    public void setLeftEnable(boolean isEnabled) {
        if (leftButton != null) {
            leftButton.setEnabled(isEnabled);
        }
    }

    /**
     * With a non-empty url, swaps the text left button for the image button and loads the url into
     * it with display options built from default_head_icon; an empty url leaves both buttons as
     * they are.
     */
    public void setLeftDragButton(String url) {
        if (TextUtil.isNotEmpty(url)) {
            ImageLoaderUtil.displayImage(url, leftDragButton, DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));
            leftDragButton.setVisibility(VISIBLE);
            leftButton.setVisibility(GONE);
            // The image button has no tag for the shared handler, so it gets its own listener,
            // which still reports to leftClickListener.
            leftDragButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftClickListener != null) {
                        leftClickListener.onLeftClick(v);
                    }
                }
            });
        }

    }

    public void hideLeftButton() {
        // INVISIBLE rather than GONE keeps the space the button occupies in the layout.
        leftButton.setVisibility(INVISIBLE);
    }

    public void setTitleIcon(int drawable) {
        if (titleView != null && titleView != null) {
            Drawable d = getResources().getDrawable(drawable);
            applyDrawable(titleView, d);
            // Setting an icon also makes the title clickable, as initTitleView does.
            setOnClickEvent(titleView);
            return;
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            return;
        }
    }

    public void setTitle(int s) {
        String t = getResources().getString(s);
        if (t != null) {
            titleView.setText(t);
            return;
        }
    }

    public void setTitle(CharSequence s) {
        if (s != null) {
            titleView.setText(s);
            return;
        }
    }

    public void setTitleEllipsize(TextUtils.TruncateAt truncateAt) {
        if (titleView != null) {
            titleView.setEllipsize(truncateAt);
        }
    }

    public void setTitleTwoStr(String s) {
        // A null string leaves the subtitle untouched; any other string, even an empty one, is
        // shown in the title's text colour.
        if (s != null) {
            titleTwoView.setText(s);
            titleTwoView.setTextColor(titleTextColor);
            titleTwoView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleTwoStr(int s) {
        String t = getResources().getString(s);
        if (t != null) {
            titleTwoView.setText(t);
            titleTwoView.setTextColor(titleTextColor);
            titleTwoView.setVisibility(View.VISIBLE);
        }
    }

    private void initRightButton() {
        rightButton = (TextView) findViewById(R.id.tv_right_button);
        rightButton.setTag("tag_right_button");
        rightLabelTag = (ImageView) findViewById(R.id.iv_right_label_tag);
        // This uses the same precedence as the left button: icon, then text, then hidden unless a
        // background resource was styled.
        if (rightIcon != null) {
            applyDrawable(rightButton, rightIcon);
        } else if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightButton.setTextSize(rightTextSize);
            rightButton.setTextColor(rightTextColor);
        } else {
            if (rightBgRes == -1) {
                rightButton.setVisibility(GONE);
            }
        }
        if (rightBgRes != -1) {
            rightButton.setBackgroundResource(rightBgRes);
        }
        rightButton.setTextSize(rightTextSize);
        rightButton.setTextColor(rightTextColor);

        setOnClickEvent(rightButton);

        rightButton2 = (TextView) findViewById(R.id.tv_right_button2);
    }

    private void applyDrawable(TextView tv, Drawable drawable) {

        setBounds(drawable);
        // The drawable goes in the right-hand compound slot, so for the left, title and right
        // parts alike the icon appears after any text.
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    private void setOnClickEvent(TextView v) {
        v.setClickable(true);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each init method tags its view with a fixed string. A tag whose listener is null
                // is ignored, so listeners can be registered before or after inflation.
                String viewTag = (String) v.getTag();
                if ("tag_left_button".equals(viewTag) && leftClickListener != null) {
                    leftClickListener.onLeftClick(v);
                } else if ("tag_title_textview".equals(viewTag) && titleClickListener != null) {
                    titleClickListener.onTitleClick(v);
                } else if ("tag_right_button".equals(viewTag) && rightClickListener != null) {
                    rightClickListener.onRightClick(v);
                }
            }
        });

    }

    public void setViewBackground(int drawable) {
        // view_all is a view from base_title_bar; this changes that view's background, not the
        // bar's own, which setTabBackground sets.
        View v = findViewById(R.id.view_all);
        v.setBackgroundResource(drawable);
    }

    public TextView getRightButtonTv() {
        // Returns null until onFinishInflate has run.
        return rightButton;
    }
}
