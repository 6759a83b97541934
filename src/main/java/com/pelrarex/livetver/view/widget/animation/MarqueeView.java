/*
 * Draws one line of text scrolling across a translucent SurfaceView, using a separate
 * ScrollThread. setText measures the text and sets the starting position, and startScroll starts a
 * thread whose loop calls drawFrame while the surface is ready. Each frame moves scrollX by
 * scrollStep, clears the surface, and paints the background and the text. When the text wraps
 * around and scrollOnce is set, drawFrame posts message 100 to the handler, which stops the thread
 * and notifies the listener. The UI thread and the drawing thread share text, scrollX and
 * surfaceReady.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;

public class MarqueeView extends SurfaceView implements SurfaceHolder.Callback {
    private float textSize = 100;
    private int textColor = Color.RED;
    private int backgroundColor = Color.WHITE;
    private int textWidth = 0;
    private int textHeight = 0;
    private int outlineColor = Color.BLACK;
    private int alignment;
    private boolean scrollOnce;
    private int speed;
    private int direction;
    public int scrollX = 0;
    public int scrollStep = 3;
    private TextPaint paint;
    private SurfaceHolder holder;
    public volatile boolean surfaceReady = false;
    private ScrollThread scrollThread;
    private String text;

    OnMarqueeListener listener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * stopScroll and onScrollCycle run there instead of on ScrollThread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // drawFrame sends 100 each time the text has fully left the content area, but only
                // when scrollOnce is true.
                case 100:
                    stopScroll();
                    if (listener != null) {
                        listener.onScrollCycle();
                    }
                    break;

                default:
                    break;
            }
        }

    };
    public Context context;

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs, defStyle);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MarqueeView, defStyle, 0);

        // Attributes are read from the MarqueeView styleable by index, and each default applies
        // when the attribute is absent. This replaces the field initializers, so backgroundColor
        // becomes black, not white, when no value is given.
        textColor = a.getColor(1, Color.RED);

        textSize = a.getDimension(2, 48);

        backgroundColor = a.getColor(0, Color.BLACK);

        scrollOnce = a.getBoolean(3, false);

        alignment = a.getInt(5, 0);

        direction = a.getInt(6, 0);

        speed = a.getInt(4, 20);

        a.recycle();

        holder = this.getHolder();
        holder.addCallback(this);
        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        // Placing the surface on top with a TRANSLUCENT format lets a CLEAR fill show what lies
        // beneath instead of opaque black.
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Null or empty strings are ignored, and the previous text stays on screen.
     */
    public void setText(String str) {
        if (!TextUtils.isEmpty(str)) {
            applyText(str);
        }
    }

    protected void applyText(String str) {

        text = str;
        paint.setTextSize(this.textSize);
        paint.setColor(textColor);
        paint.setStrokeWidth(0.5f);
        paint.setFakeBoldText(false);
        // textWidth is in pixels and decides when the text wraps. textHeight is the font's descent
        // below the baseline, and drawFrame adds half of it to the centred baseline.
        textWidth = (int) paint.measureText(text);
        textHeight = (int) paint.getFontMetrics().bottom;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Alignment 0 starts the text at the left content edge. Any other value starts it just
        // past the right edge, measured from the display width, not the view width. For example, a
        // 1080 px display with 20 px padding on each side gives scrollX 1040.
        if (alignment == 0) {
            scrollX = 0;
        } else {
            scrollX = width - this.getPaddingLeft() - this.getPaddingRight();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // A surface change replaces an existing thread, so scrolling carries on after the surface returns.
        if (scrollThread != null) {
            scrollThread.running = false;
            scrollThread = new ScrollThread(holder);
            scrollThread.start();
        }
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (scrollThread != null)
            scrollThread.running = false;
        surfaceReady = false;
    }

    /**
     * stopScroll always leaves scrollThread null, so the check below always passes and every call
     * starts a fresh thread.
     */
    public void startScroll() {
        Log.c("startScroll", "startScroll");
        stopScroll();
        if (scrollThread == null || !scrollThread.running) {
            scrollThread = new ScrollThread(holder);
            scrollThread.start();
        }
    }

    public void stopScroll() {
        if (scrollThread != null) {
            scrollThread.running = false;
            // The thread runs one last frame with running false, which leaves the surface
            // cleared. That frame still moves scrollX once.
            // Wakes the thread from its sleep; the InterruptedException lands in drawFrame's
            // catch.
            scrollThread.interrupt();

        }
        scrollThread = null;
    }

    /**
     * Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5, which
     * truncates to 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Keeps the holder it was given at construction, and ends once running is false and the final
     * clearing frame is drawn.
     */
    class ScrollThread extends Thread {
        private SurfaceHolder holder;
        public volatile boolean running;

        public ScrollThread(SurfaceHolder holder) {
            this.holder = holder;
            running = true;
        }

        public void drawFrame() {
            try {
                // Holding the holder's lock keeps frames from different threads from interleaving
                // with each other.
                synchronized (holder) {
                    // With no text, each pass only clears the surface and then waits 500 ms, so
                    // the loop does not redraw constantly.
                    if (TextUtils.isEmpty(text)) {
                        Canvas canvas = holder.lockCanvas();
                        if (canvas != null) {
                            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                            holder.unlockCanvasAndPost(canvas);
                        }
                        Thread.sleep(500);
                        return;
                    }
                    Canvas canvas = holder.lockCanvas();

                    if (canvas != null) {

                        int paddingLeft = getPaddingLeft();
                        int paddingTop = getPaddingTop();
                        int paddingRight = getPaddingRight();
                        int paddingBottom = getPaddingBottom();

                        int contentWidth = getWidth() - paddingLeft
                                - paddingRight;

                        // vertical centre of the content area
                        int textY = paddingTop
                                + (getHeight() - paddingTop - paddingBottom) / 2;

                        // Direction 0 moves the text left. With textWidth 300 and step 3, scrollX
                        // falls to -300, meaning the right edge has passed the content's left
                        // edge, and it is then reset to contentWidth.
                        if (direction == 0) {
                            if (scrollX <= -textWidth) {
                                if (scrollOnce)
                                    handler.sendEmptyMessage(100);
                                scrollX = contentWidth;
                            } else {
                                scrollX -= scrollStep;
                            }
                        } else {
                            // Any other direction moves the text right, and it restarts at
                            // -textWidth once its left edge reaches contentWidth.
                            if (scrollX >= contentWidth) {
                                if (scrollOnce)
                                    handler.sendEmptyMessage(100);
                                scrollX = -textWidth;
                            } else {
                                scrollX += scrollStep;
                            }
                        }

                        if (canvas != null) {
                            // clear what was drawn in the previous frame
                            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                            // The final frame, drawn with running false, skips this block, so only
                            // the cleared surface is posted.
                            if (running) {
                                canvas.drawColor(backgroundColor);

                                canvas.drawText(
                                        text,
                                        scrollX,
                                        textY
                                                + textHeight / 2, paint);
                            }
                        }

                        holder.unlockCanvasAndPost(canvas);
                    }
                    // frame delay derived from the average character width and the step
                    int sleepFactor = Math.max(1, textWidth / Math.max(1, text.trim().length())
                            / scrollStep);
                    // For example, textWidth 600 over 20 trimmed characters with step 3 gives
                    // 600/20/3 = 10, and speed 20 then sleeps 2 ms. A quotient of 0 becomes 1 ms.
                    // The inner max guards text that is only whitespace.
                    Thread.sleep((speed / sleepFactor) == 0 ? 1
                            : (speed / sleepFactor));
                }
            } catch (Exception e) {
                // Any exception, including the interrupt sent by stopScroll, ends only the current
                // frame; the loop in run decides whether to continue.
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (running) {
                // While the surface is not ready, the loop keeps checking running without drawing.
                if (surfaceReady) {
                    drawFrame();
                }

            }
            // one last frame with running false leaves the surface cleared
            if (surfaceReady) {
                drawFrame();
            }
        }
    }


    /**
     * Called on the handler's thread, after a scrollOnce pass has stopped the scroll thread.
     */
    public interface OnMarqueeListener {
        public void onScrollCycle();
    }

    public void setOnMargueeListener(OnMarqueeListener listener) {
        this.listener = listener;
    }


}
