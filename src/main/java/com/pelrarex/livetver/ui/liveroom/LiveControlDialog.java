/*
 * Bottom panel dialog for a live stream's host controls: camera switch, flash toggle, beauty and
 * whitening seek bars with a filter strip, and a log pane. The dialog does not change the camera
 * or the image itself; it forwards taps to a LiveControlListener and filter picks to a
 * BeautyParamsListener, then sets its own button icons from what they return. Calls must come in
 * order: setParams and setSeekBarListener before the dialog is first shown, because onCreate's
 * initBeautyViews reads beautyParams and attaches the seek bar listener only once, and
 * setControlListener before any button is tapped. logEvent fills a bounded text buffer that
 * refreshLog, clearLog and the log toggle copy into the views.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.view.widget.TCHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LiveControlDialog extends Dialog {
    private final String tag = getClass().getSimpleName();
    /**
     * Log text shared by logEvent, refreshLog, clearLog and the log toggle; logEvent trims it from
     * the front once it passes maxLogLength characters.
     */
    public StringBuffer      logBuffer = new StringBuffer("");
    /**
     * Character limit checked before each append, so the buffer can exceed it by one entry until
     * the next logEvent call.
     */
    private final int       maxLogLength = 3000;
    private LiveControlListener controlListener;
    private SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Zero defaults that setBeautyLevels compares against: the beauty button shows the "on" icon
     * only when both levels differ from them.
     */
    private int                     defaultBeautyLevel = 0;
    /**
     * Both levels are overwritten in the constructor with the stored beauty level, so the literal
     * 9 never takes effect.
     */
    private int                     beautyLevel = 9;
    private int                     defaultWhiteningLevel = 0;
    private int                     whiteningLevel = 9;
    private AppPreferences          settings;
    private View                    liveControlRoot;
    private TextView                cameraLabel;

    private View                    bottomLayout;
    private View                    logLayout;
    private View                    logContentLayout;
    private View                    faceBeautyLayout;
    private View                    cameraLayout;
    private View                    beautyLayout;
    private View                    flashLayout;
    private TextView                logStatusView;
    private TextView                logEventView;
    private ScrollView logScrollView;
    private TextView                beautyLabel;

    private TCHorizontalScrollView  filterPicker;

    private SeekBar                 beautySeekBar;
    private SeekBar                 whiteningSeekBar;
    private BeautyParams            beautyParams;
    private BeautyParamsListener    paramsListener;
    private ArrayAdapter<Integer>   filterAdapter;
    /**
     * Filter thumbnail drawables; a thumbnail's list index is the value written to
     * BeautyParams.filterIndex.
     */
    private ArrayList<Integer>      filterResIds;

    public Button                   logButton;
    public Button                   cameraButton;
    public Button                   flashButton;
    public Button                   beautyButton;

    private TextView                flashStatusView;
    /**
     * Only takes effect if called before the dialog is first shown, since initBeautyViews attaches
     * the listener once to both seek bars.
     */
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    /**
     * Callbacks through which the dialog asks the host to act: onFlashToggled returns the
     * resulting flash state used to pick the flash icon, and isFrontCamera's answer picks the
     * camera icon after a camera tap.
     */
    public interface LiveControlListener {
        void onBeautyLevelChanged(int beauty, int whitening);
        boolean onFlashToggled(boolean bEnable);
        boolean isFrontCamera();
    }

    public LiveControlDialog(Context context) {
        super(context, R.style.pannel_dialog);
        settings = new AppPreferences(context);
        // Beauty and whitening both start from the single stored beauty level.
        beautyLevel = whiteningLevel = settings.getBeautyLevel();
    }
    public void setControlListener(LiveControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.buttom_live_control, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        liveControlRoot = findViewById(R.id.rl_livecontrol);
        // Tapping the root background hides the beauty panel before dismissing; show() makes it
        // visible again on the next opening.
        liveControlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faceBeautyLayout != null)
                    faceBeautyLayout.setVisibility(View.GONE);

                dismiss();
            }
        });

        bottomLayout = findViewById(R.id.ll_bottom);

        initCameraViews();
        initBeautyViews();
        initLogViews();
        initFlashViews();
    }

    private void initFlashViews() {
        flashStatusView = (TextView)findViewById(R.id.tv_flashstatus);
        flashButton = (Button)findViewById(R.id.btnFlash);
        flashLayout = findViewById(R.id.ll_Flash);
        View.OnClickListener onClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The icon follows the state the listener returns, not the argument passed, so the
                // button matches whatever the host actually did.
                boolean bEnabled = controlListener.onFlashToggled(true);
                flashButton.setBackgroundResource(bEnabled ?  R.drawable.icon_flash_on : R.drawable.icon_flash_off);
            }
        };

        // The same listener sits on the area, the button and the status text, so a tap on any of
        // the three toggles the flash.
        flashLayout.setOnClickListener(onClickListener);
        flashButton.setOnClickListener(onClickListener);
        flashStatusView.setOnClickListener(onClickListener);
    }
    public void clearLog(){
        logBuffer.setLength(0);
        // Views exist only after onCreate; both text views are assigned together in initLogViews,
        // so checking one covers the other.
        if (logEventView != null) {
            logEventView.setText("");
            logStatusView.setText("");
        }
    }
    /**
     * The event number goes only to Logcat; the on-screen buffer records just a timestamp and the
     * text.
     */
    protected void logEvent(int event, String str){
        String x = "receive event: " + event + ", " + str;
        Log.d(tag, x);

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS");

        String now = df.format(System.currentTimeMillis());
        // Each entry starts with "\n", so the first newline is often at index 0; nPos 1 then
        // removes just that newline and the next pass removes the entry's text up to the following
        // newline. E.g. "\n[a]x\n[b]y" over the limit becomes "[a]x\n[b]y", then "\n[b]y". With no
        // newline left the whole buffer is cleared.
        while(logBuffer.length() > maxLogLength){
            int nPos = logBuffer.indexOf("\n");
            if (nPos == 0)
                nPos = 1;
            else if (nPos < 0)
                nPos = logBuffer.length();
            logBuffer = logBuffer.delete(0, nPos);
        }

        // Entries take the form "\n[HH:mm:ss.SSS]text" and are only shown once refreshLog or the
        // log toggle copies the buffer into the view.
        logBuffer = logBuffer.append("\n[" + now + "]" + str);
    }
    public void setLogStatus(String str){
        if (logStatusView != null) {
            logStatusView.setText(str);
        }
    }
    /**
     * Copies the whole buffer into the event view and scrolls to the end only while the scroll
     * view is visible; does nothing before onCreate.
     */
    public void refreshLog(){
        if (logEventView != null) {
            logEventView.setText(logBuffer);
            if (logScrollView.getVisibility() == View.VISIBLE)
                LiveControlDialog.scrollToBottom(logScrollView, logEventView);
        }
    }
    private void initLogViews(){
        logContentLayout = findViewById(R.id.ll_logcontent);
        logLayout = findViewById(R.id.ll_log);
        logButton = (Button)findViewById(R.id.btnLog);

        if (YayaApplication.debug)
            logLayout.setVisibility(View.GONE);
        else
            logLayout.setVisibility(View.GONE);
        logEventView = (TextView) findViewById(R.id.logViewEvent);
        logStatusView = (TextView) findViewById(R.id.logViewStatus);
        // The log pane starts closed, and the toggle below decides from GONE whether to open or
        // close it.
        logContentLayout.setVisibility(View.GONE);
        logStatusView.setMovementMethod(new ScrollingMovementMethod());
        logEventView.setMovementMethod(new ScrollingMovementMethod());
        logScrollView = (ScrollView) findViewById(R.id.scrollview);

        // Opening the log pane hides the beauty panel so only one panel shows at a time, and
        // reloads the text from the buffer before scrolling to the end.
        View.OnClickListener logListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceBeautyLayout.setVisibility(View.GONE);
                if ( logContentLayout.getVisibility() == View.GONE) {
                    logContentLayout.setVisibility(View.VISIBLE);
                    logEventView.setText(logBuffer);
                    LiveControlDialog.scrollToBottom(logScrollView, logEventView);
                    logButton.setBackgroundResource(R.drawable.log_hidden);
                } else {
                    logContentLayout.setVisibility(View.GONE);
                    logButton.setBackgroundResource(R.drawable.log_show);
                }
            }
        };
        logLayout.setOnClickListener(logListener);
        logButton.setOnClickListener(logListener);


    }

    /**
     * Scrolls to offset = content height minus viewport height, clamped at 0: content 900px in a
     * 300px view scrolls to 600, while shorter content stays at the top. It uses measured heights
     * from the last layout pass, so text set just before the call may not be counted yet.
     */
    public static void scrollToBottom(final ScrollView scroll, final View inner) {
        if (scroll == null || inner == null) {
            return;
        }

        int offset = inner.getMeasuredHeight() - scroll.getMeasuredHeight();
        if (offset < 0) {
            offset = 0;
        }
        scroll.scrollTo(0, offset);
    }
    private void initBeautyViews() {
        beautyLayout = findViewById(R.id.ll_beauty);
        faceBeautyLayout = findViewById(R.id.layoutFaceBeauty);
        filterPicker = (TCHorizontalScrollView) findViewById(R.id.filterPicker);
        beautySeekBar = (SeekBar) findViewById(R.id.beauty_seekbar);
        // Range 0 to 9 is the scale used for the beauty levels.
        beautySeekBar.setMax(9);
        beautySeekBar.setProgress(beautyLevel);
        beautyLabel = (TextView)findViewById(R.id.tv_beautry);
        beautyButton = (Button)findViewById(R.id.btnFaceBeauty);
        beautyButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.icon_beautry_on));
        whiteningSeekBar = (SeekBar) findViewById(R.id.whitening_seekbar);

        if (seekBarListener != null) {
            beautySeekBar.setOnSeekBarChangeListener(seekBarListener);
            whiteningSeekBar.setOnSeekBarChangeListener(seekBarListener);
        }

        // Every tap closes the log pane and reports the current beauty and whitening levels to
        // controlListener. Only the beauty area and button toggle the beauty panel; the label's id
        // falls to default, so tapping it reports levels without toggling.
        View.OnClickListener onClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                logContentLayout.setVisibility(View.GONE);
                switch (v.getId()) {
                    case R.id.ll_beauty:
                    case R.id.btnFaceBeauty:
                        faceBeautyLayout.setVisibility(faceBeautyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        break;
                }
                com.github.snowdream.android.util.Log.e(tag,
                        "beautryListener-currBeautyLevel:" + beautyLevel
                                + " currWhiteLevel:" + whiteningLevel
                );
                controlListener.onBeautyLevelChanged(beautyLevel, whiteningLevel);
            }
        };
        beautyLayout.setOnClickListener(onClickListener);
        beautyButton.setOnClickListener(onClickListener);
        beautyLabel.setOnClickListener(onClickListener);

        filterResIds = new ArrayList<>();
        filterResIds.add(R.drawable.orginal);
        filterResIds.add(R.drawable.langman);
        filterResIds.add(R.drawable.qingxin);
        filterResIds.add(R.drawable.weimei);
        filterResIds.add(R.drawable.fennen);
        filterResIds.add(R.drawable.huaijiu);
        filterResIds.add(R.drawable.landiao);
        filterResIds.add(R.drawable.qingliang);
        filterResIds.add(R.drawable.rixi);
        // Resource id 0 is passed because getView inflates filter_layout itself and never uses the
        // adapter's own layout.
        filterAdapter = new ArrayAdapter<Integer>(getContext(), 0, filterResIds) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_layout, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.filter_image);
                // The first thumbnail's tint is made visible on bind; updateFilterSelection later
                // sets each tint to match the chosen index.
                if(position == 0) {
                    ImageView imageViewTint = (ImageView) convertView.findViewById(R.id.filter_image_tint);
                    if (imageViewTint != null) {
                        imageViewTint.setVisibility(View.VISIBLE);
                    }
                }
                // The position is stored as the tag so the click handler can read which filter was
                // picked.
                imageView.setTag(position);
                imageView.setImageDrawable(getContext().getResources().getDrawable(getItem(position)));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A pick writes the index into the shared BeautyParams, moves the
                        // highlight, and notifies the listener with type 5.
                        int nIndex = (Integer)(v.getTag());
                        beautyParams.filterIndex = nIndex;
                        updateFilterSelection(beautyParams.filterIndex);
                        if (paramsListener instanceof BeautyParamsListener)
                            paramsListener.onParamsUpdate(beautyParams, 5);
                    }
                });

                return convertView;
            }
        };
        filterPicker.setAdapter(filterAdapter);
        // A stored index inside the list is marked and highlighted; an index out of range marks
        // the first thumbnail instead.
        if (beautyParams.filterIndex >= 0 && beautyParams.filterIndex < filterAdapter.getCount()){
            filterPicker.setClicked(beautyParams.filterIndex);
            updateFilterSelection(beautyParams.filterIndex);
        }
        else
            filterPicker.setClicked(0);

    }

    /**
     * Expects filterPicker's first child to be a ViewGroup holding one child per adapter item in
     * order; shows the tint for checkedIndex and hides the rest with INVISIBLE so the thumbnails
     * do not move.
     */
    private void updateFilterSelection(int checkedIndex){
        ViewGroup parent = (ViewGroup)filterPicker.getChildAt(0);
        for(int i = 0; i < filterAdapter.getCount();++i){
            ImageView imageViewTint = (ImageView) parent.getChildAt(i).findViewById(R.id.filter_image_tint);
            if (imageViewTint != null) {
                if (i == checkedIndex)
                    imageViewTint.setVisibility(View.VISIBLE);
                else
                    imageViewTint .setVisibility(View.INVISIBLE);
            }
        }

    }
    /**
     * Keeps the params object by reference and pushes it right away with types 1, 2 and 6; the
     * instanceof test here only guards against a null listener, since the field already has that
     * type.
     */
    public void setParams(BeautyParams params, BeautyParamsListener listener) {
        this.beautyParams = params;
        paramsListener = listener;
        if (paramsListener instanceof BeautyParamsListener ) {
            paramsListener.onParamsUpdate(beautyParams, 1);
            paramsListener.onParamsUpdate(beautyParams, 2);
            paramsListener.onParamsUpdate(beautyParams, 6);
        }
    }

    /**
     * Stores both levels; the button, once created, shows "on" only when both differ from zero,
     * e.g. (5, 0) shows "off".
     */
    public void setBeautyLevels(int beauty, int whitening){
        beautyLevel = beauty;
        whiteningLevel = whitening;
        if (beautyButton != null) {
            if (beautyLevel != defaultBeautyLevel && whiteningLevel != defaultWhiteningLevel)
                beautyButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.icon_beautry_on));
            else
                beautyButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.icon_beautry_off));

        }
    }

    private void initCameraViews() {
        cameraLayout = findViewById(R.id.ll_CameraChange);
        cameraButton = (Button)findViewById(R.id.btnCameraChange);
        cameraLabel = (TextView)findViewById(R.id.tv_cameraChange);
        View.OnClickListener onClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The camera icon follows isFrontCamera's answer; on the front camera the flash
                // icon is also reset to off.
                if (controlListener.isFrontCamera()) {
                    cameraButton.setBackgroundResource(R.drawable.icon_camera_front);
                    flashButton.setBackgroundResource(R.drawable.icon_flash_off);

                }
                else {
                    cameraButton.setBackgroundResource(R.drawable.icon_camera_back);
                }
            }
        };

        cameraLayout.setOnClickListener(onClickListener);
        cameraButton.setOnClickListener(onClickListener);
        cameraLabel.setOnClickListener(onClickListener);
    }

    /**
     * Each showing reopens the beauty panel, undoing the hide done when the root was tapped to
     * dismiss.
     */
    @Override
    public void show() {
        super.show();

        if (faceBeautyLayout != null)
            faceBeautyLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Mutable settings shared by reference between the caller and the dialog: the filter picker
     * writes filterIndex into it and hands the same object to BeautyParamsListener.
     */
    public static class BeautyParams {
        public int mode;
        public int beautyLevel = 6;
        public int whiteningLevel = 3;
        public int sharpness;
        public int contrast;

        public int filterIndex;
        public String filterName;
    }

    /**
     * The type argument says which setting changed: setParams sends 1, 2 and 6 and a filter pick
     * sends 5.
     */
    public interface BeautyParamsListener {
        void onParamsUpdate(BeautyParams params, int type);
    }
}
