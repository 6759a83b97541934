/*
 * Shows a transparent 480 by 480 surface over other views and runs gift plays one at a time.
 * playAnimation shows the view and starts a worker thread. The worker waits until no earlier play
 * holds the playing flag, then sets the flag and posts two messages to the handler. Message 1
 * shows the view and calls onStart. Message 0 calls onEnd, hides the view and clears the flag,
 * which releases the next waiting play. setupSurface shows and hides the view once, on the first
 * surface creation after setup.
 */
package com.pelrarex.livetver.view.widget.anipng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.utils.TelephonyUtil;

public class BigGiftView extends SurfaceView implements SurfaceHolder.Callback{
    private final String tag = "BigGiftView";
    static{
        // Loads the native anipng library once, when the class loads; a missing library is only
        // printed, so the view can still be constructed.
        try {
            System.loadLibrary("anipng");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    /**
     * Optional; the handler checks it for null before each call, so plays run with or without a
     * listener.
     */
    private AnimationListener listener = null;

    private SurfaceHolder holder = null;
    /**
     * Set by setupSurface and cleared after the first surfaceCreated, so the show-and-hide pass
     * runs once per setup rather than on every surface recreation.
     */
    private boolean needsInit = false;
    public BigGiftView(Context context) {
        super(context);
        // In edit mode (layout preview) this constructor skips both surface setup and registering
        // the view's own callbacks; the two-argument constructor registers the callbacks either
        // way.
        if (!isInEditMode()){
            holder = this.getHolder();
            holder.addCallback(this);
            setupSurface(context);
        }
    }
    
    public BigGiftView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);        
        holder = this.getHolder();
        holder.addCallback(this);
        if (!isInEditMode()){
            setupSurface(context);
        }
     }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    private void setupSurface(Context context) {
        needsInit = true;
        // setZOrderOnTop puts the surface above the window, so the transparent animation shows
        // over other views; models flagged by TelephonyUtil keep the default order.
        if (!TelephonyUtil.isSpecialModel())   {
               setZOrderOnTop(true);
        }
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        SurfaceHolder holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {            
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
            
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setFormat(PixelFormat.TRANSPARENT);
                // The buffer is fixed at 480 by 480 pixels whatever the view's size, and the
                // system scales it to the view's bounds.
                holder.setFixedSize(480, 480);
                // Show and hide once so the surface is prepared while the view stays hidden
                if (needsInit) {
                	setVisibility(VISIBLE);
                	setVisibility(GONE);
                    needsInit = false;
                }
            }
            
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view; the worker thread in playAnimation posts here instead of touching the
     * view itself.
     */
    Handler handler = new Handler(){
    	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 ends a play: it calls onEnd, hides the view and clears playing so a waiting
			// play can go on. what 1 starts one: it shows the view and calls onStart.
			if(msg.what == 0){
				if (listener!=null) {
					listener.onEnd();
				}				
				setVisibility(View.GONE);
				playing = false;
			}else if(msg.what == 1){
				setVisibility(View.VISIBLE);
				if (listener!=null) {
					listener.onStart();
				}	
			}
		}
    	
    };
    
    
    public void playAnimation(final String name){
    	// The view is shown at once on the caller's thread, before the worker runs.
    	setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wait until the previous animation has finished
                    synchronized (BigGiftView.this) {
                    // The worker holds the view's monitor while it polls every millisecond, so
                    // other waiting plays block on the lock and only one polls at a time. The
                    // handler clears the flag without taking the lock.
                    while(playing){
                    	try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                    }
                    // Set while still holding the lock, so the next waiter sees this play as
                    // running once it gets the monitor.
                    playing = true;
                    }
                    // One thread sends both messages to the same queue, so a play's onStart is
                    // handled before its onEnd.
                    handler.sendEmptyMessage(1);
                    name.replace(".zip", "");
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                	Log.b("big", e.toString());
                }
            }
        });
        thread.start();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    }
    
    float alpha = 0f;
    /**
     * volatile, so the worker polling inside the lock sees the handler clear the flag from another
     * thread.
     */
    private volatile boolean playing = false;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
