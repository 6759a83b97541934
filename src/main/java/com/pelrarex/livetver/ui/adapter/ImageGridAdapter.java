/*
 * Shows image paths as a grid of square cells, each a third of the width given to the constructor.
 * The entry "addReportPic" is drawn as an add button without a delete badge, and every other entry
 * is loaded through the image loader from the value GuildVoiceUtil.splitPipeValue derives from it.
 * Taps are forwarded to an optional OnImageActionListener together with the adapter's own paths
 * list and the cell position. Tapping a real image first removes every "addReportPic" entry from
 * that shared list, so the listener and later binds see the list without the add cell.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    Context                     context;
    List<String>                paths;
    private LayoutInflater      inflater;
    /**
     * One square params object is shared by every inflated cell, so all cells get the same size.
     */
    LinearLayout.LayoutParams   itemLayoutParams;
    private int itemSize;
    private OnImageActionListener listener;


  public ImageGridAdapter(Context context, List<String> paths, int width) {
    this.context = context;
    this.paths = paths;
    this.inflater = LayoutInflater.from(context);
    // Integer division splits the width into three equal cells; for example a width of 1000 gives
    // 333 per cell, and the leftover pixel is unused.
    this.itemSize = width/3;
    // The field is still null while the constructor runs, so the params are created here on every
    // construction.
    if (itemLayoutParams == null) {
      itemLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
    }
  }

    public void setListener( OnImageActionListener listener){
        this.listener=listener;
    }

  @Override
  public int getCount() {
    return paths.size();
  }

  @Override
  public Object getItem(int i) {
    return paths.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    ImageViewHolder holder;
    if (view == null) {
      view = inflater.inflate(R.layout.feedback_image, null);

      holder = new ImageViewHolder();
      holder.imageView = (ImageView) view.findViewById(R.id.imageView);
      holder.deleteView=(ImageView)view.findViewById(R.id.iv_delete);
      holder.container = (FrameLayout) view.findViewById(R.id.fl_width);

      // setPadding takes pixels, so the gap around each image is 5 px whatever the screen density.
      holder.container.setPadding(5, 5, 5, 5);
      // Size and padding are applied only when a cell is inflated; recycled cells keep what they
      // already have.
      holder.container.setLayoutParams(itemLayoutParams);

      view.setTag(holder);
    }
    else {
      holder = (ImageViewHolder)view.getTag();
    }
      //模拟添加图片按钮
      if(paths.get(position).equals("addReportPic")){
          holder.imageView.setImageResource(R.drawable.add_pic_icon);
          holder.deleteView.setVisibility(View.GONE);
      }else {
          // The placeholder is set before loading starts so a recycled cell does not keep showing
          // its previous image while the new one loads.
          holder.imageView.setImageResource(R.drawable.default_bg_squ);
          holder.deleteView.setVisibility(View.VISIBLE);
          ImageLoaderUtil.displayImageWithOptions(GuildVoiceUtil.splitPipeValue(paths.get(position),"0"), holder.imageView, DisplayOptionsFactory.squareBgFadeOptions());
      }

      // Listeners are rebuilt on each bind so they capture this cell's current position.
      holder.imageView.setOnClickListener(new View.OnClickListener() {

          @Override

          public void onClick(View v) {
              if (paths!=null&&paths.size()>0){
                  if(paths.get(position).equals("addReportPic")){
                      if(listener!=null){
                          listener.onAddClicked(paths,position);
                      }
                  }else {
                      //移除模拟的添加按钮
                      for (int i = 0; i < paths.size(); i++) {
                          if (paths.get(i).equals("addReportPic")) {
                              paths.remove(i);
                          }
                      }
                      if(listener!=null){
                          listener.onImageClicked(paths,position);
                      }
                  }
              }

          }
      });
      holder.deleteView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(listener!=null){
                  // Deletion only notifies the listener; the adapter removes nothing itself, so
                  // the listener has to change the list and refresh the grid.
                  listener.onDeleteClicked(paths,position);
              }
          }
      });
    return view;
  }

    private class ImageViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
        public FrameLayout container;
    }
    /**
     * Each callback receives the adapter's own paths list, so changes the listener makes to it are
     * what the grid shows on the next refresh.
     */
    public interface OnImageActionListener{
        void onAddClicked( List<String > paths,int pos);
        void onImageClicked( List<String > paths,int pos);
        void onDeleteClicked( List<String > paths,int pos);
    }
}
