/*
 * Gift animation overlay on an absolute layout that places copies of a gift icon, one at a time,
 * at the coordinates of a chosen position template, each fading in. The expected order is setData
 * or setGiftBitmap to supply the icon, then selectAnimModel, then startAnim. startAnim loads the
 * icon and starts a Handler loop: message 100 adds one icon every animDelayed ms until the
 * template runs out, then message 101 clears and hides the view, drops the gift and reports
 * GiftAnimEnd. Template coordinates are multiplied by a scale that initView derives from the
 * screen size.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 礼物动画
 * 继承AbsoluteLayout 绝对布局
 *
 */
public class GiftAnimWeight extends AbsoluteLayout {

    public interface GiftAnimListener {
        public void GiftAnimStart();
        public void GiftAnimEnd();
    }

    /**
     * Static, so it is shared by all instances; each initView replaces it, and every icon added
     * afterwards reuses this one animation object.
     */
    private static AlphaAnimation fadeInAnimation;  // 透明度渐变
    private ImageView giftImageView = null;         // 礼物图标
    private int currentIndex = 0;                   // 小礼物循环开始位置坐标
    private long animDuration = 3000;                  // 每个小礼物动画持续时间 单位:毫秒
    private long animDelayed = 100;                 // 两个小礼物之间出现时间间隔 单位:毫秒
    private int imageWidth = 50;                    // 小礼物图标的宽
    private int imageHeight = 50;                   // 小礼物图标的高
    private float scale = 0;                        // 适配度
    /**
     * Starts empty, so without a successful selectAnimModel the loop adds no icons and goes
     * straight to the delayed end message.
     */
    private int[][] modelPositions = new int[][]{}; // 当前选中的模板（放当前模板中每个坐标）
    ImageView currentView;                          // 创建的每个小礼物ImageView
    private UserGiveGiftNotify gift;                 // 数据obj
    private GiftAnimListener listener = null;

    public void setListener(GiftAnimListener listener) {
        this.listener = listener;
    }

    public GiftAnimWeight(Context context) {
        super(context);
        initView(context);
    }
    public GiftAnimWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public GiftAnimWeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context) {
        // 透明度渐变
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        int screenHeight = DensityUtil.getScreenHeight(getContext());
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
        // 按屏幕较长边的一半与480的比例放大或缩小模板坐标
        if (screenWidth >= screenHeight){
            // Integer halving happens before the float cast: a 1920-wide landscape screen gives
            // 960 / 480 = 2.0, and 1081 gives 540 / 480 = 1.125.
            scale = (float) (screenWidth/2)/(float) 480;
        }else {
            scale = (float) (screenHeight/2)/(float) 480;
        }
        this.setLayoutParams(lp);
    }
    /** 设置礼物图标
     * @param bitmap 礼物图片bitmap对象
     */
    public void setGiftBitmap(Bitmap bitmap) {
        // Reuses the holder view; it is never added to the layout and only carries the drawable
        // that each icon copies.
        if (giftImageView == null) {
            giftImageView = new ImageView(getContext());
        }else {
            giftImageView.setImageBitmap(null);
        }
        giftImageView.setImageBitmap(bitmap);
    }
    /** 礼物obj
     * @param gift 礼物obj
     */
    public void setData(UserGiveGiftNotify gift) {
        this.gift = gift;
        if (giftImageView == null) {
            giftImageView = new ImageView(getContext());
        }
    }
    /** 选择模板类型
     * @param modelId 模板类型
     */
    public void selectAnimModel(int modelId) {
        // Ids 11 to 14 pick one of four templates; any other id leaves the current template
        // unchanged.
        GiftAnimModels animModels = new GiftAnimModels();
        switch (modelId) {
            case 11:
                setAnimModel(animModels.firstModel);
                break;
            case 12:
                setAnimModel(animModels.secondModel);
                break;
            case 13:
                setAnimModel(animModels.thirdModel);
                break;
            case 14:
                setAnimModel(animModels.fourthModel);
                break;
            default:
                break;
        }
    }
    /** 每次换模板要做初始化操作
     * @param value 模板数组
     */
    private void setAnimModel(int[][] value) {
        modelPositions = null;
        modelPositions = value;
    }
    /** 动画开始(在外面调用才开始动画)
     */
    public void startAnim() {
         if (listener != null) {
             listener.GiftAnimStart();
         }
        setVisibility(View.VISIBLE);
        this.bringToFront();

        // Clears icons left from a previous run and rewinds the index, so a restart begins at the
        // first template position.
        this.removeAllViews();
        this.destroyDrawingCache();
        currentIndex = 0; // 小礼物循环开始位置坐标
        if (gift != null) {
            // The loop starts 500 ms after the icon has loaded, and only from onLoadingComplete;
            // this local listener shadows the field inside this block only.
            SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    Message msg = handler.obtainMessage();
                    msg.what = 100;
                    handler.sendMessageDelayed(msg, 500);
                }
            };
            ImageLoaderUtil.displayCachedImage(giftImageView, gift.getIconNickName(), gift.getChatPicUrl(), listener);
        }else {
            // Without gift data the loop starts at once, using the current holder drawable or the
            // launcher icon.
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (currentIndex >= modelPositions.length) {
                        // With the defaults the end comes 3000 - 100 + 1500 = 4400 ms after the
                        // last icon; abs keeps the delay non-negative when animDelayed exceeds
                        // animDuration + 1500.
                        sendEmptyMessageDelayed(101, Math.abs(animDuration-animDelayed+1500));
                        return;
                    }
                    currentView = new ImageView(getContext());
                    // Example: template point (100, 200) at scale 2.0 gives x = 180 and y = 400
                    // before the 150dp offset below.
                    int point_x = (int) ((modelPositions[currentIndex][0])*scale)-20;
                    int point_y = (int) ((modelPositions[currentIndex][1])*scale);
                    // 横屏与竖屏时的坐标适配
                    int screenHeight = DensityUtil.getScreenHeight(getContext());
                    int screenWidth = DensityUtil.getScreenWidth(getContext());
                    // The 150dp shift goes along the longer screen axis: x in landscape, y in
                    // portrait.
                    if (screenWidth > screenHeight) {
                        point_x = point_x + DensityUtil.dip2px(getContext(), 150);
                    }else {
                        point_y = point_y + DensityUtil.dip2px(getContext(), 150);
                    }

                    // Icon size scales like the coordinates, so 50 becomes 100px at scale 2.0.
                    LayoutParams lp = new LayoutParams((int) (imageWidth*scale), (int) (imageHeight*scale), point_x, point_y);
                    currentView.setLayoutParams(lp);
                    Log.c("zx", "ImageWidth = "+(int) (imageWidth*scale));
                    Log.c("zx", "ImageHeight = "+(int) (imageHeight*scale));
                    Log.c("zx", "modelXY[index][0] = "+(int) ((modelPositions[currentIndex][0])*scale));
                    Log.c("zx", "modelXY[index][1]) = "+(int) ((modelPositions[currentIndex][1])*scale));

                    currentView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (giftImageView != null) {
                        // All copies share the holder's drawable object instead of decoding the
                        // bitmap again.
                        currentView.setImageDrawable(giftImageView.getDrawable());
                    }else {
                        currentView.setImageResource(R.mipmap.ic_launcher);
                    }
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(fadeInAnimation);
                    // animDuration set here is read when each icon is added, so changing it
                    // mid-run affects only the icons added after the change.
                    animationSet.setDuration(animDuration);
                    currentView.setAnimation(animationSet);
                    addView(currentView);

                    GiftAnimWeight.this.invalidate();

                    currentIndex +=1;
                    // Schedules the next position; the loop ends only through the length check
                    // above.
                    sendEmptyMessageDelayed(100, animDelayed);
                    break;
                case 101:
                    // Teardown: the overlay is emptied and hidden, and the gift is cleared, so the
                    // next run needs setData again to load an icon.
                    GiftAnimWeight.this.removeAllViews();
                    GiftAnimWeight.this.setVisibility(View.GONE);
                    gift = null;
                    if (listener != null) {
                        listener.GiftAnimEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /** 获取每个小礼物的动画时间
     * @return 动画时间 单位:毫秒
     */
    public long getAnimDuration() {
        return animDuration;
    }

    /** 设置每个小礼物的动画时间
     * @param animDuration 动画时间 单位:毫秒
     */
    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    /** 获取两个小礼物的间隔时间
     * @return 间隔时间 单位:毫秒
     */
    public long getAnimDelayed() {
        return animDelayed;
    }

    /** 设置两个小礼物的间隔时间
     * @param animDelayed 间隔时间 单位:毫秒
     */
    public void setAnimDelayed(long animDelayed) {
        this.animDelayed = animDelayed;
    }
}
