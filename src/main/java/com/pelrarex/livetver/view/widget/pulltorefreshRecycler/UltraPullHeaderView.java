/*
 * A subclass of the library's classic pull header that adds nothing of its own; each constructor
 * passes its arguments to the matching PtrClassicDefaultHeader constructor.
 */
package com.pelrarex.livetver.view.widget.pulltorefreshRecycler;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

public class UltraPullHeaderView extends PtrClassicDefaultHeader {

    public UltraPullHeaderView(Context context) {
        super(context);
    }

    public UltraPullHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UltraPullHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
