/*
 * Static helpers that build one-off views for live-room effects (car entrances, sliding gift
 * banners, full-layout special gifts, flying feathers, rising hearts and a scrolling horn text),
 * animate them with ObjectAnimators and remove them when done. Image-backed effects do nothing
 * until the image loader reports completion; the listener then adds the view and starts its
 * AnimatorSet through baseLayout.post. The effects share state through RevGifQueue. Gift effects
 * reopen its gift queue when they finish. Car and feather effects close and reopen its user-login
 * queue.
 */
package com.pelrarex.livetver.ui.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.gift.RevGifQueue;
import com.pelrarex.live.sdk.lib.model.ComeCarBaseNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.FeatherView;
import com.pelrarex.livetver.view.widget.GiftAnimWeight;
import com.pelrarex.livetver.view.widget.SendGiftHeartView;
import com.pelrarex.livetver.view.widget.animation.CarAnimationView;
import com.pelrarex.livetver.view.widget.animation.DynamicWorldView;
import com.pelrarex.livetver.view.widget.animation.GiftAnimationView;
import com.pelrarex.livetver.view.widget.animation.PorscheCarView;
import com.pelrarex.livetver.view.widget.animation.RockView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Random;

public class AnimUtil {
    private static String TAG="AnimUtil";

    /**
     * Measures only the blue feather; that width centres whichever of the four colours
     * startGiftAnim picks.
     */
    private static int getFeatherWidth(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.feather_blue);
        int width = drawable.getIntrinsicWidth();
        return width;
    }

    public static void startCarAnim(Context context, ViewGroup baseLayout, ComeCarBaseNotify baseNotify) {
        CarAnimationView giftView = new CarAnimationView(context,baseNotify.getNickname());
        int carWidth=DensityUtil.getScreenWidth(context);
        int widthScree=DensityUtil.getScreenWidth(context);
        // carWidth and widthScree are both the screen width, so the resting offset
        // widthScree/2-carWidth/2 is 0. On a 1080 px screen the car slides from 1080 to 0 in 1000
        // ms, holds at 0 for 2000 ms, then leaves to -1080 in 1000 ms, 4000 ms in all.
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(giftView, "translationX", widthScree ,widthScree/2-carWidth/2);
        animatorIn.setDuration(1000);
        ObjectAnimator animatorHard = ObjectAnimator.ofFloat(giftView, "translationX", widthScree/2-carWidth/2,widthScree/2-carWidth/2);
        animatorHard.setDuration(2000);
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(giftView, "translationX", widthScree/2-carWidth/2,0-carWidth);
        animatorOut.setDuration(1000);

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playSequentially(animatorIn,animatorHard,animatorOut);
        // The interpolator set on the AnimatorSet is applied to each of the three steps.
        animatorSet.setInterpolator(new DecelerateInterpolator());

        SimpleImageLoadingListener simpleCarListener=initCarLoadingListener(baseLayout,giftView,animatorSet);
        // Nothing is added or started here; only the completion callback of the listener from
        // initCarLoadingListener does both, once the car image has loaded.
        giftView.loadCarImage(baseNotify.getIconNickName(), baseNotify.getCarIconUrl(), simpleCarListener);

    }

    public static void selectGiftAnimation(Context context, RelativeLayout baseLayout
            ,RelativeLayout baseWorldLayout, UserGiveGiftNotify baseNotify, boolean isPlay){

        // Special effect types 6, 7 and 8 play full-layout animations; every other value,
        // including 0 to 5, goes to the sliding banner.
        if(baseNotify.getSpecialEffectType() == 6){
            ViewGroup.LayoutParams lp = baseWorldLayout.getLayoutParams();
            // Copies the layout param width into the height so the world container is square when
            // the width is a fixed pixel size.
            lp.height = lp.width;
            baseWorldLayout.setLayoutParams(lp);
            startDynamicWorldAnimation(context, baseWorldLayout);
        }else if(baseNotify.getSpecialEffectType() == 7){
            startPorscheCarAnimation(context, baseLayout);
        }else if(baseNotify.getSpecialEffectType() == 8){
            startRockViewAnimation(context, baseLayout);
        }else {
            selectLeftToRightAnimation(context,baseLayout,baseNotify,isPlay);
        }

    }

    /**
     * On end or cancel every child of baseLayout is removed, not just this view, and the gift
     * queue is reopened. The view is added at once, without post.
     */
    public static void startDynamicWorldAnimation(final Context context, RelativeLayout baseLayout){
        DynamicWorldView dynamicWorldView = new DynamicWorldView(context, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                baseLayout.removeAllViews();
                RevGifQueue.setIsOpenQueue(true);
                Log.i(TAG, "播放动画地球礼物动画结束");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                baseLayout.removeAllViews();
                RevGifQueue.setIsOpenQueue(true);
                Log.i(TAG, "播放动画地球礼物动画取消");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }, baseLayout);
        baseLayout.addView(dynamicWorldView);
    }

    public static void startPorscheCarAnimation(final Context context, RelativeLayout baseLayout){

        Log.i(TAG, "播放PorscheCar动画");
        // Same end and cancel handling as the world animation: baseLayout is emptied and the gift
        // queue reopened.
        PorscheCarView porscheCarView = new PorscheCarView(context, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                baseLayout.removeAllViews();
                RevGifQueue.setIsOpenQueue(true);
                Log.i(TAG, "播放PorscheCar动画结束");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                baseLayout.removeAllViews();
                RevGifQueue.setIsOpenQueue(true);
                Log.i(TAG, "播放PorscheCar动画取消");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }, baseLayout);
        baseLayout.addView(porscheCarView);
    }

    public static void startRockViewAnimation(final Context context, RelativeLayout baseLayout){
        Log.i(TAG, "播放RockView动画");

        // Same end and cancel handling as the other full-layout effects; the view also receives
        // baseLayout.
        RockView rockView = new RockView(context, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                baseLayout.removeAllViews();
                RevGifQueue.setIsOpenQueue(true);
                Log.i(TAG, "播放RockView动画结束");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                baseLayout.removeAllViews();
                RevGifQueue.setIsOpenQueue(true);
                Log.i(TAG, "播放RockView动画取消");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }, baseLayout);
        baseLayout.addView(rockView);

    }

    /**
     * Builds the banner, picks its path and timing by special effect type, then hands it to one of
     * two starters that wait for the gift icon to load.
     */
    public static void selectLeftToRightAnimation(Context context, RelativeLayout baseLayout,UserGiveGiftNotify baseNotify,boolean isPlay){

        GiftAnimationView giftView = new GiftAnimationView(context);
        giftView.setGiftData(baseNotify);
        final AnimatorSet animatorSet=new AnimatorSet();

        int widthScree=DensityUtil.getScreenWidth(context);
        // Both widths are the screen width, so the centre point widthScree/2-goodsPicWidth/2 is 0
        // and the banner travels from -width to 0 and on to width.
        int goodsPicWidth=DensityUtil.getScreenWidth(context);
        //左右走
        switch (baseNotify.getSpecialEffectType()){
            case 1:
            case 2:
                ObjectAnimator animatorIn = ObjectAnimator.ofFloat(giftView, "translationX", 0-goodsPicWidth ,widthScree/2-goodsPicWidth/2);
                ObjectAnimator animatorOut = ObjectAnimator.ofFloat(giftView, "translationX", widthScree/2-goodsPicWidth/2,widthScree);
                animatorSet.play(animatorIn).before(animatorOut);
                // setDuration on the set overrides each child, so in and out each take 2000 ms,
                // 4000 ms in total for types 1 and 2.
                animatorSet.setDuration(2000);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                break;
            case 3:
                // Hold times by type: 3 gives 2000 ms, 4 gives 5000 ms, 5 gives 10000 ms, and 0 or
                // any unlisted type 3000 ms. Each is framed by a 1000 ms entry and a 1000 ms exit,
                // so type 4 runs 7000 ms in all.
                setGiftAnimPathAndTime(giftView, animatorSet, goodsPicWidth, widthScree, 2000);
                break;
            case 4:
                setGiftAnimPathAndTime(giftView, animatorSet, goodsPicWidth, widthScree, 5000);
                break;
            case 5:
                setGiftAnimPathAndTime(giftView, animatorSet, goodsPicWidth, widthScree, 10000);
                break;
            case 0:
            default:
                setGiftAnimPathAndTime(giftView, animatorSet, goodsPicWidth, widthScree, 3000);
                break;
        }
        // The two starters have the same body, so playback and live gifts load and animate the
        // same way.
        if(isPlay){//如果是 直播回放播放礼物
            startLivePlayerGiftAnimation(context, baseLayout,baseNotify,giftView,animatorSet);
        }else{
            startGiftAnimation(context, baseLayout,baseNotify,giftView,animatorSet);
        }

    }

    /**
     * Builds a three-step path: slide in from -goodsPicWidth to the centre in 1000 ms, move 2 px
     * for times ms, then slide out to widthScree in 1000 ms. The set's duration is left unset, so
     * each step keeps its own.
     */
    private static void setGiftAnimPathAndTime(GiftAnimationView giftView, AnimatorSet animatorSet, int goodsPicWidth, int widthScree, int times) {
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(giftView, "translationX", 0-goodsPicWidth ,widthScree/2-goodsPicWidth/2);
        animatorIn.setDuration(1000);
        ObjectAnimator animatorHard = ObjectAnimator.ofFloat(giftView, "translationX", widthScree/2-goodsPicWidth/2,widthScree/2-goodsPicWidth/2+2);
        animatorHard.setDuration(times);
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(giftView, "translationX", widthScree/2-goodsPicWidth/2,widthScree);
        animatorOut.setDuration(1000);
        animatorSet.playSequentially(animatorIn, animatorHard, animatorOut);
        animatorSet.setInterpolator(new DecelerateInterpolator());
    }

    public static void startGiftAnimation(Context context, RelativeLayout baseLayout,UserGiveGiftNotify baseNotify,GiftAnimationView giftView,AnimatorSet animatorSet) {
        // The banner is added and started only after the gift icon loads; end or cancel reopens
        // the gift queue.
        SimpleImageLoadingListener simpleCarListener=initLoadingListener(baseLayout,giftView,animatorSet);
        giftView.loadGiftIcon(baseNotify.getIconNickName(), baseNotify.getChatPicUrl(), simpleCarListener);
    }

    public static void startLivePlayerGiftAnimation(Context context, RelativeLayout baseLayout,UserGiveGiftNotify baseNotify,GiftAnimationView giftView,AnimatorSet animatorSet) {
        SimpleImageLoadingListener simpleCarListener=initLoadingListener(baseLayout,giftView,animatorSet);
        giftView.loadGiftIcon(baseNotify.getIconNickName(), baseNotify.getChatPicUrl(), simpleCarListener);
    }

    /**
     * Creates a randomly coloured feather carrying the sender's name and count, places it at a
     * random height and flies it across once its avatar loads.
     */
    public static void startGiftAnim(Context context, RelativeLayout baseLayout,String chatUrl,String backUrl,String name,int num,boolean isPlay) {

        int[] drawables = {R.drawable.feather_blue, R.drawable.feather_purper, R.drawable.feather_red, R.drawable.feather_yellow};
        Random random = new Random();
        FeatherView giftView = new FeatherView(context);
        // The colour is drawn uniformly from the four feather drawables.
        int nextInt=random.nextInt(drawables.length);
        giftView.setBackground(drawables[nextInt]);

        final AnimatorSet animatorSet=new AnimatorSet();

        int widthScree=DensityUtil.getScreenWidth(context);
        int drawableWidth = getFeatherWidth(context);
        //左右走
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(giftView, "translationX", 0-drawableWidth ,widthScree/2-drawableWidth/2);
        //淡入
        ObjectAnimator animatorAlphaIn = ObjectAnimator.ofFloat(giftView, "alpha", 0f,  1f);
        //淡出
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(giftView, "translationX", widthScree/2-drawableWidth/2,widthScree);
        ObjectAnimator animatorAlphaOut = ObjectAnimator.ofFloat(giftView, "alpha", 1f,  0f);

        // The fade-in runs with the slide-in, and the slide-out follows. setDuration(1500) applies
        // to every child, so the feather takes 1500 ms to reach the centre and 1500 ms to leave.
        animatorSet.play(animatorIn).with(animatorAlphaIn).before(animatorOut);

        animatorSet.setDuration(1500);
        animatorSet.setInterpolator(new DecelerateInterpolator());


        giftView.setNickname(name);
        giftView.setCount(num);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if(isPlay){ //如果是 直播回放播放礼物
            int bottomLinearLayoutHeight=DensityUtil.dp2px(context,320);
            // Random.nextInt needs a positive bound, so baseLayout must already be measured taller
            // than 100 px, or during playback taller than 320 dp plus 100 px; otherwise it throws
            // IllegalArgumentException. In playback the top margin stays above a 320 dp bottom
            // band.
            lp.topMargin = random.nextInt(baseLayout.getHeight()-bottomLinearLayoutHeight-100);
        }else{
            lp.topMargin = random.nextInt(baseLayout.getHeight()-100);
        }


        giftView.setLayoutParams(lp);
        // Feathers use the car listener, so they close and reopen the user-login queue rather than
        // the gift queue.
        SimpleImageLoadingListener simpleCarListener=initCarLoadingListener(baseLayout,giftView,animatorSet);
        giftView.loadAvatar(chatUrl, backUrl, simpleCarListener);
    }



    /**
     * This gates the user-login queue, not the gift queue. The flag is cleared when the posted
     * start runs, not when the image loads: a load that completes after its room has closed posts
     * to a detached layout, whose start never runs, and would keep the queue closed for later rooms.
     */
    private static SimpleImageLoadingListener initCarLoadingListener(final ViewGroup baseLayout, final ViewGroup giftView, final AnimatorSet animatorSet) {
        SimpleImageLoadingListener simpleCarListener=new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The listener is attached only when loading completes, so an image that never
                // loads leaves the set unlistened and the view never added.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        RevGifQueue.isOpenUserLoginQueue = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        baseLayout.removeView(giftView);
                        RevGifQueue.isOpenUserLoginQueue = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Cancel reopens the queue but leaves the view in baseLayout; only a
                        // normal end removes it.
                        RevGifQueue.isOpenUserLoginQueue = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // post defers the add and start to the layout's message queue, so both run on the
                // UI thread in that order.
                baseLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        baseLayout.addView(giftView);
                        animatorSet.start();
                    }
                });


            }
        };
        return simpleCarListener;
    }

    /**
     * Gift-queue counterpart of initCarLoadingListener. Starting changes no queue, end or cancel
     * reopens the gift queue through RevGifQueue.setIsOpenQueue, and only end removes the view.
     */
    private static SimpleImageLoadingListener initLoadingListener(final ViewGroup relativeLayout,final ViewGroup giftView,final AnimatorSet animatorSet) {
        SimpleImageLoadingListener simpleLoadingListener=new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        relativeLayout.removeView(giftView);
                        RevGifQueue.setIsOpenQueue(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        RevGifQueue.setIsOpenQueue(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // Same deferral as the car listener: add, then start, on the layout's queue.
                relativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        relativeLayout.addView(giftView);
                        animatorSet.start();
                    }
                });


            }
        };
        return simpleLoadingListener;
    }

    public static void startBigGiftAnimation(Context context, final RelativeLayout baseLayout,UserGiveGiftNotify baseNotify) {
        final GiftAnimWeight giftView = new GiftAnimWeight(context);

        // Goods counts 10, 80 and 250 pick models 12, 11 and 13; any other count falls back to
        // model 12, as 10 does.
        if(baseNotify.getGoodsItems() == 10){
            giftView.selectAnimModel(12);
        }else if(baseNotify.getGoodsItems() == 80){
            giftView.selectAnimModel(11);
        }else if(baseNotify.getGoodsItems() == 250){
            giftView.selectAnimModel(13);
        }else {
            giftView.selectAnimModel(12);
        }

        giftView.setData(baseNotify);
        // Timing values go to GiftAnimWeight, which runs the animation itself through startAnim.
        giftView.setAnimDuration(800);
        giftView.setAnimDelayed(20);
        Log.i(TAG, "GiftAnimWeight");

        // The gift queue is reopened only from GiftAnimEnd, which also removes the view.
        giftView.setListener(new GiftAnimWeight.GiftAnimListener() {
            @Override
            public void GiftAnimStart() {
                Log.i(TAG, "GiftAnimStart");
            }

            @Override
            public void GiftAnimEnd() {
                baseLayout.removeView(giftView);
                RevGifQueue.setIsOpenQueue(true);
            }
        });
        // No image load gates this effect; the add and start are posted at once.
        baseLayout.post(new Runnable() {
            @Override
            public void run() {
                baseLayout.addView(giftView);
                giftView.startAnim();
            }

        });
    }

    public static void startSendGiftHeartAnimation(Context context, final RelativeLayout baseLayout) {
        final SendGiftHeartView giftView = new SendGiftHeartView(context);

        // The start height is read now, before the posted add, so a layout not yet measured gives
        // 0 and the heart only fades and scales in place.
        ObjectAnimator animOutInfo = ObjectAnimator.ofFloat(giftView, "translationY", baseLayout.getHeight() ,  0f);

        ObjectAnimator animDissmis = ObjectAnimator.ofFloat(giftView, "alpha", 0.0f,  1.0f, 0.0f);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftView, "scaleX", 0.30f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftView, "scaleY", 0.30f, 1.0f);

        final AnimatorSet animatorSet1=new AnimatorSet();
        // All four run together for 3500 ms: rise from the layout's bottom to its top, fade in and
        // back out, and grow from 30% to full size.
        animatorSet1.play(animOutInfo).with(animDissmis).with(scaleX).with(scaleY);
        animatorSet1.setDuration(3500);
        animatorSet1.setInterpolator(new DecelerateInterpolator());
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                baseLayout.removeView(giftView);
                // Clears the set's listeners once done; this effect does not touch RevGifQueue.
                animatorSet1.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        baseLayout.post(new Runnable() {
            @Override
            public void run() {
                baseLayout.addView(giftView);
                animatorSet1.start();
            }
        });

    }

    public static void startHornAnim(Context context, ViewGroup baseLayout,String text) {

        // The start is one pixel inside the screen width. On a 1080 px screen the text moves from
        // translationX 1079 to -539 over 5000 ms.
        int widthScree=DensityUtil.getScreenWidth(context)-1;
        int pathWidth=0-widthScree/2;

        TextView textview = new TextView(context);
        textview.setText(text);
        textview.setBackgroundColor(0xff0000ff);
        // Added and started straight away on the calling thread, with no post.
        baseLayout.addView(textview);
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(textview, "translationX", widthScree,pathWidth);
        animatorOut.setDuration(5000);

        animatorOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a normal end removes the text; cancel leaves it.
                baseLayout.removeView(textview);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorOut.start();


    }

    public static void startHeartAnim(Context context, final RelativeLayout baseLayout,int paopaoRes) {

        try {
            Random random=new Random();
            // Horizontal offsets in px. Four are drawn independently, so a value may repeat.
            float[] paths = {-220f, -110f, 0f, 10f, 50f, -50f};

            final ImageView giftView = new ImageView(context);
            giftView.setImageResource(paopaoRes);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // Anchored 24 dp from the right and 90 dp from the bottom of baseLayout before moving.
            lp.rightMargin = DensityUtil.dp2px(context,24);
            lp.bottomMargin = DensityUtil.dp2px(context,90);

            giftView.setLayoutParams(lp);
            baseLayout.addView(giftView);


            // Single-value animators start from the view's current property, so the bubble fades
            // from its current alpha to 0 while rising 2500 px.
            ObjectAnimator animHide = ObjectAnimator.ofFloat(giftView, "alpha",  0.0f);

            ObjectAnimator animOutInfo = ObjectAnimator.ofFloat(giftView, "translationY",   -2500f);

            ObjectAnimator animAnimRand = ObjectAnimator.ofFloat(giftView, "translationX",   0f, paths[random.nextInt(paths.length)],paths[random.nextInt(paths.length)],paths[random.nextInt(paths.length)],paths[random.nextInt(paths.length)]);


            AnimatorSet animatorSet1=new AnimatorSet();
            animatorSet1.playTogether(animHide,animOutInfo,animAnimRand);
            animatorSet1.setDuration(5000);
            animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());//慢-快-慢 AccelerateDecelerateInterpolator
            animatorSet1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    baseLayout.removeView(giftView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet1.start();
        } catch (Exception e) {
            // Any exception while building or starting is printed and swallowed, so the caller
            // sees no error.
            e.printStackTrace();
        }

    }
    public static int getPaopaoRes(int paopaoType){
        // Types 1 to 4 map to blue, purple, red and orange; any other value, including 0 or a
        // negative, gives green.
        return paopaoType==1?R.drawable.paopao_blue:paopaoType==2?R.drawable.paopao_purple:paopaoType==3?R.drawable.paopao_red:paopaoType==4?R.drawable.paopao_orenge:R.drawable.paopao_green;

    }

    /**
     * Floats a coloured bubble up from the bottom-right of baseLayout, with the rise distance
     * measured from the anchor view's screen position and the orientation.
     */
    public static void startHeartAnim(Context context, final FrameLayout baseLayout, int paopaoType,View view,boolean isPortrait,int videoHeight) {
        int[] location=new int[2];
        // The anchor's screen position is read outside the try, so a failure here reaches the
        // caller.
        view.getLocationOnScreen(location);
        try {
            Random random=new Random();
            float[] paths = {-50f, -10f, 0f, 10f, 50f};

            final ImageView giftView = new ImageView(context);
            giftView.setImageResource(getPaopaoRes(paopaoType));

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            lp.rightMargin = DensityUtil.dp2px(context,24);
            // In portrait the bubble sits on the bottom edge; in landscape it starts 90 dp above
            // it.
            if(!isPortrait){
                lp.bottomMargin = DensityUtil.dp2px(context,90);
            }

            giftView.setLayoutParams(lp);
            baseLayout.addView(giftView);

            // Rise distance in px. Landscape uses screen height minus the anchor's screen y minus
            // 120 dp: a 1080 px screen, y 600 and 120 dp = 360 px give 120 px. Portrait uses
            // videoHeight minus y, so 800 and 300 give 500 px. A negative result moves the bubble
            // down instead.
            int endHeight=!isPortrait?DensityUtil.getScreenHeight(context)-location[1]-DensityUtil.dp2px(context,120):videoHeight-location[1];

            ObjectAnimator animHide = ObjectAnimator.ofFloat(giftView, "alpha",  0.0f);
            ObjectAnimator animOutInfo = ObjectAnimator.ofFloat(giftView, "translationY",   -endHeight/1f);
            // The sway starts and ends at 0 with three random offsets between, so the bubble
            // returns to its starting column as it fades.
            ObjectAnimator animAnimRand = ObjectAnimator.ofFloat(giftView, "translationX",   0f, paths[random.nextInt(paths.length)],paths[random.nextInt(paths.length)],paths[random.nextInt(paths.length)],0f);


            AnimatorSet animatorSet1=new AnimatorSet();
            animatorSet1.playTogether(animHide,animOutInfo,animAnimRand);
            // All three animators share 4000 ms, against 5000 ms in the RelativeLayout version.
            animatorSet1.setDuration(4000);
            animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());//慢-快-慢 AccelerateDecelerateInterpolator
            animatorSet1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    baseLayout.removeView(giftView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet1.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
