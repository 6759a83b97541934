/*
 * Builds a vertically stacked, centered pair of TextSwitchers and adds them as children in that
 * order. The view is itself the factory for both switchers, so every TextView inside them comes
 * from makeView. Each switcher is given a resource id from R and an initial text during
 * construction.
 */
package com.pelrarex.livetver.view.widget.luckylottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pelrarex.livetver.R;

import java.util.Random;

public class LuckyLotteryRecordView extends LinearLayout implements ViewSwitcher.ViewFactory {

    private Random random;
    private TextSwitcher textSwitcher1;
    private TextSwitcher textSwitcher2;
    private String text2;

    public LuckyLotteryRecordView(Context context) {
        super(context);
        init();
    }

    public LuckyLotteryRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        random = new Random();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textSwitcher1 = new TextSwitcher(getContext());
        // setFactory must come before setText. The factory call creates the switcher's two child
        // TextViews, and setText writes into the next of them and shows it; without a factory
        // there is no child to write into.
        textSwitcher1.setFactory(this);
        textSwitcher1.setText("DDfdkfakfjkdjfkjakldfjdkjfkjdaf");
        textSwitcher1.setId(R.id.lucky_lottery_record_tv_1);

        textSwitcher2 = new TextSwitcher(getContext());
        textSwitcher2.setFactory(this);
        textSwitcher2.setId(R.id.lucky_lottery_record_tv_2);

        text2 = "kdjfkajkfjdjfkjakdjf";
        textSwitcher2.setText(text2);

        this.addView(textSwitcher1);
        this.addView(textSwitcher2);
    }

    /**
     * Each TextSwitcher calls this once for each child it needs when its factory is set. Every new
     * TextView starts with "New make View", and that text stays on whichever child setText has not
     * yet written to.
     */
    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setText("New make View");
        return tv;
    }
}
