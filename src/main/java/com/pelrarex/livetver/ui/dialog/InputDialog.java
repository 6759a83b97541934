/*
 * Shows a centered dialog with a title, a hinted text field and cancel and confirm buttons, and
 * hands the typed text to a ConfirmListener. The constructors only store values, replacing a null
 * initial text with an empty string. onCreate inflates the layout and sets the window gravity,
 * then bindViews fills the views and opens the soft keyboard using the window that adjustWindow
 * captured. Cancel closes the dialog, but confirm does not; it passes the text and the dialog
 * itself to the listener, which decides when to dismiss. The overridden dismiss hides the keyboard
 * before closing.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.SoftInputUtil;

public class InputDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private String title = "";
    private String hint = "";
    private String initialText = "";
    /**
     * Zero means no length limit; a positive value caps the field through a length filter in
     * bindViews.
     */
    private int maxLength = 0;

    private TextView titleView;
    private EditText inputView;
    private Button cancelButton;
    private Button confirmButton;
    private ConfirmListener listener;
    private Window window = null;

    public InputDialog(Context ctx, String title, String hint, String initialText, ConfirmListener cl) {
        super(ctx, R.style.dialog2);
        context =ctx;
        this.title = title;
        this.hint = hint;
        if(null == initialText) {
            this.initialText = "";
        }else{
            this.initialText = initialText;
        }
        listener = cl;
    }

    public InputDialog(Context ctx, String title, String hint, String initialText, ConfirmListener cl,int maxLength) {
        super(ctx, R.style.dialog2);
        context =ctx;
        this.title = title;
        this.hint = hint;
        this.maxLength = maxLength;
        if(null == initialText) {
            this.initialText = "";
        }else{
            this.initialText = initialText;
        }
        listener = cl;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.guild_internal_dialog, null);
        setContentView(view);

        setCancelable(true);
        // adjustWindow must run before bindViews because it stores the window that showSoftInput2
        // receives.
        adjustWindow();
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        inputView = (EditText) findViewById(R.id.dt_input);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_conform);

        titleView.setText(title);
        inputView.setHint(hint);

        // The constructors never leave initialText null, so this check cannot throw; an empty
        // value leaves the field empty so the hint shows.
        if (!initialText.equals("")) {
            inputView.setText(initialText);
        }

        if(maxLength!=0){
            // setFilters replaces any filters the layout defined with this single length cap.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            inputView.setFilters(filters);
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        SoftInputUtil.showSoftInput2(inputView, window);
    }

    @Override
    public void show() {
        super.show();
        if (inputView != null) {
            // Places the cursor after the existing text, for example after the fifth character for
            // an initial text of five characters, then requests focus and the keyboard. inputView
            // is null only if onCreate has not yet run, and the first super.show call triggers
            // onCreate.
            inputView.setSelection(inputView.getText().toString().length());
            inputView.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputView, 0);
        }
    }
    @Override
    public void dismiss() {
        // inputView is null when the dialog is dismissed before its views were bound, so the
        // keyboard hide is skipped in that case.
        if(null != inputView) {
            Log.d("GuildInputDialog", "ed_no_null");
            SoftInputUtil.hideSoftInput(inputView);
        }else{
            Log.d("GuildInputDialog","et_null");
        }
        super.dismiss();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            SoftInputUtil.hideSoftInput(inputView);
            dismiss();
        } else if (v.getId() == R.id.btn_conform) {
            if (listener != null) {
                if(null != inputView) {
                    String text = inputView.getText().toString();
                    if(null == text) {
                        text = "";
                    }
                    // The dialog stays open here; the listener receives it so it can check the
                    // input and dismiss only when it is satisfied.
                    listener.onConfirm(v, text, this);
                }
            }
        }
    }

    public void adjustWindow() {

        window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public interface ConfirmListener{
        void onConfirm(View v,  String input, Dialog dialog);
    }
}
