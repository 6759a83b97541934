/*
 * Common RecyclerView holder base for room rows; it adds nothing to ViewHolder.
 */
package com.pelrarex.livetver.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRoomViewHolder extends RecyclerView.ViewHolder {
	public BaseRoomViewHolder(View itemView) {
		super(itemView);
	}
}
