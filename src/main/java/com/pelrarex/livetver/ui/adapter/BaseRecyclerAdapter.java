/*
 * Common base for recycler adapters whose holders extend BaseRoomViewHolder; it adds no behavior.
 */
package com.pelrarex.livetver.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.pelrarex.livetver.ui.recycler.BaseRoomViewHolder;

public abstract class BaseRecyclerAdapter<VH extends BaseRoomViewHolder> extends RecyclerView.Adapter<VH> {
}
