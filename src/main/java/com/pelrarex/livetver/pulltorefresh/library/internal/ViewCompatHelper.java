package com.pelrarex.livetver.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class ViewCompatHelper {
	public static void setBackgroundCompat(View view, Drawable d)
    {
    	if (Build.VERSION.SDK_INT >= 16)
    	{
    		ViewCompatApi16.setBackground(view, d);
    	}
    	else
    	{
    		view.setBackgroundDrawable(d);
    	}
    }
	
    public static void postCompat(View view, Runnable r)
    {
    	if (Build.VERSION.SDK_INT >= 16)
    	{
    		ViewCompatApi16.postOnAnimation(view, r);
    	}
    	else
    	{
    		view.postDelayed(r, 16);
    	}
    }
    
    @TargetApi(16)
    static class ViewCompatApi16 {
        public static void setBackground(View view, Drawable d) {
            view.setBackground(d);
        }

        public static void postOnAnimation(View view, Runnable r) {
            view.postOnAnimation(r);
        }
    }
}
