/*
 * LinearLayout that stores the Context it was built with in its own field; both constructors do
 * this through setContext and add nothing else.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PageControlView extends LinearLayout {
    private Context context;


    public PageControlView(Context context) {
        super(context);
        setContext(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }


    private void setContext(Context context) {
        this.context = context;
    }

}
