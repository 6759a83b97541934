/*
 * Binds a grid of image file names from one folder for a picker. Selection lives in the static
 * selectedPaths list, shared by all instances and read through the class. Each tap toggles an
 * image's full path in that list and enforces maxCount. In single-choice mode (maxCount 1) the
 * highlight moves from the previously selected holder to the new one. An "add" item posts a
 * take-photo event on the default EventBus instead of selecting.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

public class ImagePickerAdapter extends SimpleListAdapter<String> {
    /** 文件夹路径 */
    private String dirPath;
    /**
     * Holds full paths built as dirPath plus "/" plus the file name, or the bare name when dirPath
     * is null; because it is static, it keeps its entries across adapters until cleared.
     */
    public static List<String> selectedPaths= new LinkedList<>();
    private int maxCount;
    /** 单选holder */
    private ViewHolder singleHolder = null;
    private RelativeLayout.LayoutParams itemParams;
    private Context context3;
    public ImagePickerAdapter(Context context,List<String> datas,
                              int itemLayoutId, String dirPath, int maxCount) {
        super(context, datas, itemLayoutId);
        this.dirPath = dirPath;
        this.maxCount = maxCount;
        this.context3 = context;

        // Tiles are squares a third of the screen width, e.g. 1080 pixels gives 360.
        int imageWidth = DensityUtil.getScreenWidth(context)/3;
        itemParams = new RelativeLayout.LayoutParams(imageWidth,imageWidth);
    }

    @Override
    public void bindView(final ViewHolder holder,final String item) {
        final ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);
        final ImageView selectImageView = (ImageView) holder.getView(R.id.id_item_select);

        // Size, placeholder and unselected badge are reset first because the holder may be
        // recycled from another item.
        imageView.setLayoutParams(itemParams);
        imageView.setImageResource(R.drawable.pictures_no);
        holder.setImageResource2(R.id.id_item_select, R.drawable.picture_unselected);
        if(item.equals("add")){
            imageView.setImageResource(R.drawable.choose_image_icon);
            selectImageView.setVisibility(View.GONE);
        }else if(holder.getPosition() == 0){
            imageView.setImageResource(R.drawable.choose_image_icon);
            selectImageView.setVisibility(View.GONE);
        } else {
            holder.loadImage(R.id.id_item_image, (dirPath == null ? "":dirPath + "/") + item);
            selectImageView.setVisibility(View.VISIBLE);
        }

        imageView.setColorFilter(null);
        // 设置ImageView的点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            // 选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // A path already selected is removed and undimmed; otherwise it is dimmed and
                // added, subject to the limit.
                if (item.equals("add")) {
                    EventBus.getDefault().post(new EventMsg(EventMsg.MSG_TAKE_PHOTO));
                } else if (selectedPaths.contains((dirPath == null ? "":dirPath + "/") + item)) {
                    selectedPaths.remove((dirPath == null ? "":dirPath + "/") + item);
                    selectImageView.setImageResource(R.drawable.picture_unselected);
                    imageView.setColorFilter(null);
                } else {
                    // 已达到可选数量上限
                    if (maxCount != 1 && selectedPaths.size() >= maxCount) {
                        Toast.makeText(context3, context3.getString(R.string.the_selected_picture_count_is_limit),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    selectImageView.setImageResource(R.drawable.pictures_selected);
                    imageView.setColorFilter(Color.parseColor("#77000000"));
                    // The previous holder's badge and dim are cleared and the list is emptied
                    // before the add below, so it holds at most one path.
                    if (maxCount == 1) {
                        if (singleHolder == null)
                            singleHolder = holder;
                        else {
                            ImageView oldImageView = (ImageView) singleHolder
                                    .getView(R.id.id_item_image);
                            ImageView oldSelectImageView = (ImageView) singleHolder
                                    .getView(R.id.id_item_select);
                            oldSelectImageView
                                    .setImageResource(R.drawable.picture_unselected);
                            oldImageView.setColorFilter(null);
                            singleHolder = holder;
                        }
                        selectedPaths.clear();
                    }
                    selectedPaths.add((dirPath == null ? "":dirPath + "/") + item);
                }
            }
        });

        // Restores the selected look on rebind for paths already in the shared list.
        if (selectedPaths.contains((dirPath == null ? "":dirPath + "/") + item)) {
            selectImageView.setImageResource(R.drawable.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

}
