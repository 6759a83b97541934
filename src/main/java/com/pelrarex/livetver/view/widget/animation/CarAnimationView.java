/*
 * Builds a screen-wide banner with an owner name and a car image, placed at a vertical offset
 * worked out from the screen size. Every constructor inflates the layout and sets the top padding.
 * bindData then writes the name and widens the car row to the screen width. The image is loaded
 * later through loadCarImage with a listener the caller supplies.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CarAnimationView extends LinearLayout {

    public LinearLayout ownerCarLayout;
    Context context;
    ImageView ownerCarView;
    TextView ownerNameView;
    /**
     * Only the (Context, String) constructor sets this; the other constructors leave it null when
     * bindData runs.
     */
    String ownerName;

    public CarAnimationView(Context context) {
        super(context);
        this.context = context;
        initView();
        bindData();
    }

    public CarAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        bindData();
    }

    public CarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindData();
    }

    public CarAnimationView(Context context, String ownerName) {
        super(context);
        this.context = context;
        this.ownerName = ownerName;
        initView();
        bindData();
    }

    private void initView() {
        // The layout is inflated without a parent and added as a child afterwards, so the root's
        // XML layout attributes are not applied.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_car_animation_view, null);
        ownerCarLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_car);
        ownerNameView = (TextView) rootView.findViewById(R.id.tv_owner_name);
        ownerCarView = (ImageView) rootView.findViewById(R.id.iv_owner_car);


        int widthHeight = DensityUtil.dpToPx(context, 100);
        int screenWidth = DensityUtil.getScreenWidth(context);
        int screenHeight = DensityUtil.getScreenHeight(context);
        // The portrait offset is three quarters of the screen width minus five sixths of a 100 dp
        // block. With a 1080 px width and density 3 (a 300 px block) that gives 810 - 250 = 560
        // px.
        int lightTopMargin = screenWidth * 3 / 4 - widthHeight * 5/6;
        
        int padding = lightTopMargin;
        // In landscape the block is centred vertically instead: half the height minus half the
        // block, e.g. 540 - 150 = 390 px on a 1920 × 1080 screen.
        if(screenWidth > screenHeight){
        	padding = screenHeight / 2 - widthHeight * 3 / 6;
        }
        
        rootView.setPadding(0, padding, 0, 0);
        addView(rootView);
    }

    private void bindData() {
        ownerNameView.setText(ownerName);
        
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

       	// Replaces MATCH_PARENT with an explicit screen width in pixels.
       	imageParams.width = DensityUtil.getScreenWidth(context);
       
        ownerCarLayout.setLayoutParams(imageParams);
    }

    public void loadCarImage(String imageUrl, String cacheImageUrl, SimpleImageLoadingListener listener) {
        ImageLoaderUtil.displayCachedImage(ownerCarView, imageUrl, cacheImageUrl, listener);
    }
}
