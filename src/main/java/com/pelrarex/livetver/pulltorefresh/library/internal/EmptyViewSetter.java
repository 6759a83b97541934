package com.pelrarex.livetver.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewSetter {

	void setEmptyViewInternal(View emptyView);
}
