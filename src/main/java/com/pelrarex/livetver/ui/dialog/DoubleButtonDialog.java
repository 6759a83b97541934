/*
 * Shows a centered, full-width confirmation dialog with a message, an optional title and two
 * buttons, and reports which button was pressed. Each constructor stores the texts either as
 * string resource IDs or as plain strings and records that choice in useResIds. No view is touched
 * until onCreate, which loads the layout, sizes the window and then fills the views in bindViews.
 * Both buttons close the dialog before calling the shared OnViewToggleClickListener, passing false
 * for cancel and true for OK.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;

public class DoubleButtonDialog extends Dialog {

    private TextView contentView;
    private Button cancelButton;
    private Button okButton;

    /**
     * Only the value 1 changes the window type in adjustWindow; any other value keeps the default
     * type.
     */
    private int windowType;
    /**
     * Decides in bindViews whether the resource-ID fields or the string fields supply the message
     * and button labels; it is set only by the constructors.
     */
    private boolean useResIds;

    private String contentText, cancelText, okText;
    private int contentResId;
    private int titleResId;
    private int cancelResId;
    private int okResId;


    private OnViewToggleClickListener listener;
    private TextView titleView;
    private ImageView dividerView;

    private String titleText;

    public DoubleButtonDialog(Context context,int contentResId, int cancelResId, int okResId, OnViewToggleClickListener listener) {
        super(context, R.style.dialog);
        useResIds = true;
        this.contentResId = contentResId;
        this.cancelResId = cancelResId;
        this.okResId = okResId;
        this.listener = listener;
    }

    public DoubleButtonDialog(Context context, String contentText, String cancelText, String okText, OnViewToggleClickListener listener) {
        super(context, R.style.dialog);
        useResIds = false;
        this.contentText = contentText;
        this.cancelText = cancelText;
        this.okText = okText;
        this.listener = listener;
    }
    /**
     * Same as the string constructor plus a title; a non-null titleText makes the title and
     * divider visible in bindViews.
     */
    public DoubleButtonDialog(Context context,String titleText, String contentText, String cancelText, String okText, OnViewToggleClickListener listener) {
        super(context, R.style.dialog);
        useResIds = false;
        this.contentText = contentText;
        this.cancelText = cancelText;
        this.okText = okText;
        this.listener = listener;
        this.titleText = titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.double_button_dialog);
        // Runs after setContentView so the attributes apply to the created window; bindViews comes
        // last because it needs the inflated views.
        adjustWindow();
        bindViews();
    }


    private void bindViews() {
        contentView = (TextView) findViewById(R.id.txt_content);
        titleView = (TextView) findViewById(R.id.txt_title);
        dividerView = (ImageView) findViewById(R.id.iv_divider);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);

        if (useResIds) {
            contentView.setText(contentResId);
            cancelButton.setText(cancelResId);
            okButton.setText(okResId);
        } else {
            contentView.setText(contentText);
            cancelButton.setText(cancelText);
            okButton.setText(okText);
        }
        // The title view and divider keep their layout visibility unless a title resource or title
        // text is present; if both are present, the text is applied second and wins.
        if (titleResId>0){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleResId);
            dividerView.setVisibility(View.VISIBLE);
        }
        if (titleText!=null){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
            dividerView.setVisibility(View.VISIBLE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with a null listener the button only
                // closes it.
                dismiss();
                if (listener != null)
                    listener.onClick(v, false);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onClick(v, true);
            }
        });
    }

    private Window window = null;

    private boolean cancelOnTouchOutside = true;

    public void adjustWindow() {

        window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        if (windowType == 1) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        setCanceledOnTouchOutside(cancelOnTouchOutside);
        params.gravity = Gravity.CENTER;
        // The full default display width in pixels makes the dialog span the screen horizontally,
        // while the gravity keeps it vertically centered.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

}
