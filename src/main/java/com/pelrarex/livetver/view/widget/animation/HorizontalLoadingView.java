/*
 * Draws a looping horizontal loading strip by tiling one bitmap and shifting it on a Handler
 * timer. The AttributeSet constructor loads the bitmap and posts the first tick. Each tick moves
 * offsetX, derives drawX from it, posts the next tick 20 ms later and asks for a redraw. onDraw
 * paints seven copies one bitmap width apart around drawX. stopAnimation clears pending ticks and
 * the bitmap, after which nothing is drawn.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pelrarex.livetver.R;

/**
 * 横向循环滚动的加载条
 */

public class HorizontalLoadingView extends View {

    private Bitmap loadingBitmap;
    /**
     * Moves 2 px per tick between about minus one and plus one bitmap width.
     */
    public float offsetX = 80;
    private float drawX = 80;
    private Context context;

    private Paint paint = new Paint();
    private Handler handler;

    private int frameDelay = 20;

    public HorizontalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HorizontalLoadingView(Context context) {
        super(context);
        this.context = context;
    }

    private void initView() {

        paint.setColor(Color.BLUE);

        loadingBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.loading_pic)).getBitmap();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        offsetX += 2;
                        //到头
                        if (loadingBitmap != null && offsetX > loadingBitmap.getWidth()) {
                            offsetX = -loadingBitmap.getWidth();
                        }
                        
                        if (loadingBitmap != null) {
                        	//先出现第一张，画前一张
                        	drawX = offsetX + loadingBitmap.getWidth();
                        	if(drawX >= loadingBitmap.getWidth()){
                        		//后一张，往前画
                        		drawX = offsetX -loadingBitmap.getWidth();
                        	}
                        }
                        
                        //偏移量每20毫秒增加2像素
                        handler.sendEmptyMessageDelayed(1, frameDelay);
                        
                        HorizontalLoadingView.this.postInvalidate();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
                HorizontalLoadingView.this.postInvalidate();
            }
        };
        
        //开始记数
        handler.sendEmptyMessageDelayed(1, frameDelay);
    }
    
    private final int step = 1;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //先画前一张，再画后一张
        if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
            //画后面一张，先显示偏移量-
            canvas.drawBitmap(loadingBitmap, drawX -loadingBitmap.getWidth() * 2, 0, paint);
        	canvas.drawBitmap(loadingBitmap, drawX -loadingBitmap.getWidth(), 0, paint);
        	canvas.drawBitmap(loadingBitmap, drawX, 0, paint);
        	//画前面一张
            canvas.drawBitmap(loadingBitmap, drawX+ loadingBitmap.getWidth(), 0, paint);
            canvas.drawBitmap(loadingBitmap, drawX+ loadingBitmap.getWidth() * 2, 0, paint);
            canvas.drawBitmap(loadingBitmap, drawX+ loadingBitmap.getWidth() * 3, 0, paint);
            canvas.drawBitmap(loadingBitmap, drawX+ loadingBitmap.getWidth() * 4, 0, paint);
        }
    }
    

    /**
     * Setting the bitmap to null also makes onDraw skip drawing. removeCallbacksAndMessages(null)
     * drops every pending message, including the tick.
     */
    public void stopAnimation(){
    	if (handler != null) {
    		handler.removeMessages(1);
    		handler.removeCallbacksAndMessages(null);
    	}
    	loadingBitmap = null;
    }
}
