/*
 * Bottom sheet for typing a short message with emoji, sent together with the gift returned by
 * getLabaInfo. onCreate sets up the window, takes that gift from the app's FenberixLive1 instance,
 * then wires the views. The face button toggles the emoji panel and hides the keyboard, panel
 * picks go into the edit text, a watcher shows the length against 30, and send posts the text
 * unless LiveService1.isGag is set. Dismissing also hides the soft keyboard.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceRelativeLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.YayaEditText;

public class ChatInputDialog extends Dialog implements FaceRelativeLayout.OnCorpusSelectedListener {
    private static final String TAG = ChatInputDialog.class.toString();
    private TextView titleView;
    private TextView priceView;
    private YayaEditText contentEdit;
    private TextView countView;
    private Button sendButton;
    private ImageView closeButton;
    private Long userId = 0L;
    private Long roomId = 0L;
    private String text;

    /**
     * Read in onCreate from getLabaInfo; when it is null, no price is shown.
     */
    private GiftInfo gift;

    private FaceRelativeLayout faceLayout;
    private Button faceButton;

    private Window window = null;
    private Context context;

    public ChatInputDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        this.userId = userId;
        this.text = text;
        this.roomId = roomId;

    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
        titleView = (TextView) findViewById(R.id.title);
        contentEdit = (YayaEditText) findViewById(R.id.et_content);
        priceView = (TextView) findViewById(R.id.price);
        countView = (TextView) findViewById(R.id.count);
        sendButton = (Button) findViewById(R.id.btn_send);

        //表情布局
        faceLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
        faceLayout.setOnCorpusSelectedListener(this);

        //表情按钮
        faceButton = (Button) findViewById(R.id.live_chat_face);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the emoji panel between shown and gone.
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                } else {
                    faceLayout.setVisibility(View.VISIBLE);
                }
                // The keyboard is hidden on every tap, whether the panel opens or closes.
                SoftInputUtil.hideSoftInput(contentEdit);
            }
        });
        //点击输入框
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field only closes the emoji panel and never opens it.
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatInputDialog.this.dismiss();
            }
        });

        if (gift != null) {
            // The price is formatted into the broadcast_price string, and only when a gift was
            // found.
            String price = String.format(context.getString(R.string.broadcast_price), gift.getPrice());
            priceView.setText(price);
        }

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only displays the count against a fixed 30, for example "12/30"
                // after twelve characters.
                String count = s.length() + "/30";
                countView.setText(count);

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                // Empty text does nothing and the sheet stays open; when LiveService1.isGag is
                // set, a toast shows and the sheet also stays open.
                if (StringUtil2.isNotEmpty(content)) {
                    if (LiveService1.isGag) {
                        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.speak_info2));
                    } else {
                        // Recorded on each send attempt, before the gift call is made.
                        EventTracker.trackInitPurchase(getContext());
                        // Sends one of the gift with the typed text, addressed to FenberixLive1's
                        // current speaker. The dialog closes at once without waiting for a result.
                        FenberixLive1.getInstance().userGiveGift(getContext(), gift, 1, null, null, null, contentEdit.getText().toString(), FenberixLive1.speakerId, FenberixLive1.speakerName);
                        dismiss();
                    }

                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcast_dialog);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        initWindow();
        // Must be read before initViews, which uses it to fill in the price.
        gift = YayaApplication.getInstance().getFenberixLive().getLabaInfo();
        initViews();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // contentEdit is set in initViews, so this relies on onCreate having run.
        SoftInputUtil.hideSoftInput(contentEdit);

    }


    public void initWindow() {
        window = this.getWindow();
        /**设置窗口弹出动画**/
        window.setWindowAnimations(R.style.anim_popup_dir);
        // A transparent background, so only the layout's own shapes show.
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        Display display = window.getWindowManager().getDefaultDisplay();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The width spans the full display, matching the bottom gravity.
        params.width = display.getWidth();
        window.setAttributes(params);
    }


    @Override
    public void onCorpusSelected(ChatEmoji emoji) {
        // Each emoji picked in the face panel goes to the edit text; onCorpusDeleted removes one
        // through deleteEmoji.
        contentEdit.insertEmoji(emoji);
    }

    @Override
    public void onCorpusDeleted() {
        contentEdit.deleteEmoji();
    }


}
