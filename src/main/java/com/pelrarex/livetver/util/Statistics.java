package com.pelrarex.livetver.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Event ids and labels of the "my cars" screen.
 */
public class Statistics {
    public static final String MY_CARS_BUY = "my_cars_buy";
    public static final String MY_CARS_BUY_DESC = "我的座驾-购买";
    public static final String MY_CARS_MALL = "my_cars_mall";
    public static final String MY_CARS_USE = "my_cars_use";
    public static final String MY_CARS_STOP_USING = "my_cars_stop_using";

    public static void onEvent(Context context, String key) {
        String label = MY_CARS_BUY.equals(key) ? MY_CARS_BUY_DESC : key;
        StatService.onEvent(context.getApplicationContext(), key, label);
    }
}
