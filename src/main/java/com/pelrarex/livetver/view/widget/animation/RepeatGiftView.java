/*
 * Wraps an inflated layout holding a circular progress bar, a repeat button, and a send label and
 * a time label. Callers set max and then progress. The time label shows (max - progress) / 100 in
 * integer division, so max 3000 and progress 1250 show 17. setMax must come first, because
 * setProgress reads the stored max.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;

public class RepeatGiftView extends FrameLayout {
    View contentView;
    View repeatButton;
    TextView sendText;
    TextView timeText;
    CircleProgressBar progressBar;
    int progress;
    int max;

    public RepeatGiftView(Context context) {
        super(context);
        init(context);
    }

    public RepeatGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RepeatGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        progressBar.setProgress(progress);
        timeText.setText("" + (max - progress) / 100);
    }

    /**
     * Reads the value back from the bar, not from the progress field.
     */
    public int getProgress() {
        return progressBar.getProgress();
    }

    private void init(Context context) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied,
        // and addView gives it this FrameLayout's default params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_repeat_gift, null);
        addView(contentView);
        progressBar = (CircleProgressBar) contentView.findViewById(R.id.pb_circle);
        repeatButton = contentView.findViewById(R.id.btn_repeat);
        sendText = (TextView) contentView.findViewById(R.id.tv_send_text);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
    }

    public void setViewRepeatClickListenre(View.OnClickListener listener) {
        repeatButton.setOnClickListener(listener);
    }

    public void setUnfinishedColor(int color) {
        progressBar.setUnfinishedColor(color);
    }

    /**
     * Applies one color to both labels.
     */
    public void setTextColor(int color) {
        sendText.setTextColor(color);
        timeText.setTextColor(color);
    }
}
