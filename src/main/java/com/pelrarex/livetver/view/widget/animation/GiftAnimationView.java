/*
 * Shows one gift notification as a screen-wide row: sender name, gift name, an optional count, an
 * avatar, and a gift icon sized by effect type. Constructors inflate the layout and widen the
 * owner row to the screen width. setGiftData fills the texts, sizes the icon, loads the avatar and
 * starts adjustBgWidth, which waits until the detail block is measured and then fits the
 * background to it. The gift icon image itself is loaded separately through loadGiftIcon.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class GiftAnimationView extends LinearLayout {

    public LinearLayout ownerLayout;
    public RelativeLayout giftBgLayout;
    Context context;
    TextView senderNameView;
    TextView giftNameView;
    TextView giftCountView;
    ImageView giftIconView;
    ImageView avatarView;
    RelativeLayout giftDetailLayout;

    public GiftAnimationView(Context context) {
        super(context);
        this.context = context;
        initView();
        initLayout();
    }

    public GiftAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        initLayout();
    }

    public GiftAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initLayout();
    }

    private void initView() {
        // Inflated with no parent and then added, so the root's XML layout params are dropped.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_gift_animation_view, null);
        ownerLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_gift);
        giftBgLayout= (RelativeLayout) rootView.findViewById(R.id.ll_gift_bg);
        senderNameView = (TextView) rootView.findViewById(R.id.tv_send_name);
        giftNameView = (TextView) rootView.findViewById(R.id.tv_send_gift_name);
        giftCountView = (TextView) rootView.findViewById(R.id.tv_send_gift_count);
        giftIconView = (ImageView) rootView.findViewById(R.id.iv_send_gift);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_anim_my_avatar);
        giftDetailLayout = (RelativeLayout) rootView.findViewById(R.id.ll_gift_detail);
        addView(rootView);
    }


    private void initLayout() {
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
       
        imageParams.width = DensityUtil.getScreenWidth(context);
        
        ownerLayout.setLayoutParams(imageParams);
    }

    public void setGiftData(UserGiveGiftNotify notify) {

    	// A null notify leaves every view as it was.
    	if(notify != null){
    		
    		// The count text is always set but shown only for counts above 1; a null count or a
    		// count of 1 hides it.
    		giftCountView.setText("X " +notify.getGoodsItems() ); 
    		giftNameView.setText(notify.getGoodsName());
    		// The nickname goes through TextUtil.abbreviate with a limit of 15.
    		senderNameView.setText(TextUtil.abbreviate(notify.getNickname(), 15));
    		if(notify.getGoodsItems() != null && notify.getGoodsItems() > 1){
    			giftCountView.setVisibility(View.VISIBLE);
    		} else {
    			giftCountView.setVisibility(View.GONE);
    		}
    		
 
    		// The icon side starts at 50 dp in pixels, and the effect type rescales it.
    		int base = DensityUtil.dpToPx(context, 50);
    		int giftIconWidthHeight = base;

    		// 按特效类型缩放礼物图标
    		int effectType = notify.getSpecialEffectType();
    		switch (effectType) {
				case 1:
					// Types 1 to 5 map to 40, 60, 80, 120 and 200 dp equivalents. Each multiplies
					// before dividing to keep integer precision: at density 3, a 150 px base with
					// type 4 gives 150 × 120 / 50 = 360 px. Any other type keeps the base.
					giftIconWidthHeight = base * 40 / 50;
					break;
				case 2:
					giftIconWidthHeight = base * 60 / 50;
					break;
					
				case 3:
					giftIconWidthHeight = base * 80 / 50;
					break;
					
				case 4:
					giftIconWidthHeight = base * 120 / 50;
					break;
					
				case 5:
					giftIconWidthHeight = base * 200 / 50;
					break;

				default:
					break;
				}

    		 LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
    				 giftIconWidthHeight, giftIconWidthHeight);
    		 
    		 giftIconView.setLayoutParams(imageParams);

    		 // The avatar is loaded from the notify's icon URL, with the default head icon as
    		 // placeholder, not the gift icon.
    		 ImageLoaderUtil.displayImage(notify.getIconUrl(), avatarView, 
    		 		DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));
    		 
    		adjustBgWidth();
    	}

    }

    private void adjustBgWidth(){
    	// Reads the detail block's width 50 ms later and re-posts itself every 50 ms, with no
    	// limit, while the width reads 0. Once the width is positive, the background gets that
    	// width, a 35 dp height and a 12 dp left margin, centred in its parent.
    	giftDetailLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int bgWidth = giftDetailLayout.getWidth();
				if(bgWidth > 0){
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							bgWidth, DensityUtil.dpToPx(context, 35));
					params.leftMargin = DensityUtil.dpToPx(context, 12);  
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					giftBgLayout.setLayoutParams(params);
				} else {
					//尚未测量出宽度，稍后重试
					adjustBgWidth();
				}
			}
		}, 50);
    	
    }
    
    public void loadGiftIcon(String imageUrl, String cacheImageUrl, SimpleImageLoadingListener listener) {
        // The caller picks both URLs and the listener; the work is delegated to
        // ImageLoaderUtil.displayCachedImage.
        ImageLoaderUtil.displayCachedImage(giftIconView, imageUrl, cacheImageUrl, listener);
    }
}
