/*
 * A horizontal strip that inflates lucky_view and shows one line of text in gift_count_tv. The
 * text is built either from a formatted string resource with bold HTML parts or from a gift string
 * turned into expression spans. Each setContent keeps the plain text in content, and
 * getContentWidth uses it, so setContent must run before getContentWidth, because content starts
 * as null.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;

public class LuckyView extends LinearLayout {
    private TextView giftCountTv;
    private Context context;
    private String content;

    public LuckyView(Context context) {
        super(context);
        init(context);
    }

    public LuckyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LuckyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void assignViews(View view) {
        giftCountTv = (TextView) view.findViewById(R.id.gift_count_tv);
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.lucky_view, this, true);
        assignViews(view);
    }


    /**
     * cnTitle and lotteryTimes are wrapped in bold tags (5 becomes "<B>5</B>"), while gameName and
     * floor go into the format unchanged; content keeps the tags, so their characters count toward
     * getContentWidth.
     */
    public void setContent(String cnTitle, String gameName, int lotteryTimes, int floor) {
        String title = context.getResources().getString(R.string.lucy_gift_info);
        content = String.format(title, "<B>" + cnTitle + "</B>", gameName, "<B>" + lotteryTimes + "</B>", floor);
        // Horizontal scrolling keeps the text on a single line instead of wrapping it.
        giftCountTv.setHorizontallyScrolling(true);
        giftCountTv.setText(Html.fromHtml(content));
    }

    /**
     * The floor argument is not used, and a null gift becomes the text "null" through the string
     * concatenation.
     */
    public void setContent(String gift, int floor) {
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, "" + gift);
        content = spannableString.toString();
        giftCountTv.setText(spannableString);
    }


    /**
     * Measures with a new default Paint, so the result uses the default text size, not the
     * TextView's; the bounds rect is filled but only the measureText advance is returned.
     */
    public float getTextWidth(String str) {
        Paint pFont = new Paint();
        Rect rect = new Rect();
        pFont.getTextBounds(str, 0, str.length(), rect);
        float fPadding = pFont.measureText(str);
        return fPadding;
    }

    /**
     * Counts each character as the pixel size of 14dp from DensityUtil.dip2px, so 20 characters
     * give 20 times that value.
     */
    public int getContentWidth() {
        int width = content.length() * DensityUtil.dip2px(context, 14.0F);
        return width;
    }


}
