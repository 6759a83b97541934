/*
 * A report screen where the user picks one of eight reasons from a grid, may type a note, and
 * submits it as a feedback request through UserLogic. onCreate reads the reported user, room and
 * report type from the intent, then builds the views before filling the reason list, because
 * initData writes into those views and the adapter. A grid tap stores the chosen reason and marks
 * it in ReasonAdapter. The title bar's right label submits only once a reason is chosen and shows
 * a loading dialog. The reply comes back over EventBus on the main thread, which is why the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.pelrarex.livetver.ui.room;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter2.ViewHolder;
import com.pelrarex.livetver.ui.adapter2.ViewHolderAdapter;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatLiveReportActivity extends BaseActivity implements AdapterView
        .OnItemClickListener, MyTitlebarView.OnLeftClickListener,
        MyTitlebarView.OnRightClickListener {
    private static final String TAG = ChatLiveReportActivity.class.getSimpleName();
    private TextView nicknameView;
    private TextView idView;
    private TextView tipsSizeView;
    private EditText contentEdit;
    private GridView reportGrid;
    private ReasonAdapter adapter;

    private List<String> reasons = new ArrayList<>();

    private String selectedReason;
    private String reportContent;
    private long userId;
    private String nickname;
    /**
     * Starts as null, but onCreate always assigns it a boxed getLongExtra value, which is 0 when
     * ROOM_ID is absent.
     */
    private Long roomId = null;
    private String reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_radio);
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        // A missing USER_ID gives 0, which initData treats as "no id to show".
        userId = getIntent().getLongExtra("USER_ID", 0);
        nickname = getIntent().getStringExtra("NICKNAME");
        roomId = getIntent().getLongExtra("ROOM_ID", 0);
        reportType = getIntent().getStringExtra("REPORT_TYPE");

        // Order matters: initViews creates the adapter and views that initData fills, so swapping
        // these would dereference null fields.
        initViews();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.c(TAG, "on resume");
    }

    private void initViews() {

        initTitleBar();
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        idView = (TextView) findViewById(R.id.tv_id);
        tipsSizeView = (TextView) findViewById(R.id.tv_tips_size);
        contentEdit = (EditText) findViewById(R.id.et_report_content);
        reportGrid = (GridView) findViewById(R.id.grid_report);

        // The adapter is handed the same reasons list object, so the eight strings added later in
        // initData show up once notifyDataSetChanged runs.
        adapter = new ReasonAdapter(this, reasons, R.layout.grid_report_item);
        reportGrid.setAdapter(adapter);
        reportGrid.setOnItemClickListener(this);

    }

    private void initData() {

        reasons.add(getString(R.string.chat_report_radio1));
        reasons.add(getString(R.string.chat_report_radio2));
        reasons.add(getString(R.string.chat_report_radio3));
        reasons.add(getString(R.string.chat_report_radio4));
        reasons.add(getString(R.string.chat_report_radio5));
        reasons.add(getString(R.string.chat_report_radio6));
        reasons.add(getString(R.string.chat_report_radio7));
        reasons.add(getString(R.string.chat_report_radio8));
        adapter.notifyDataSetChanged();

        nicknameView.setText(nickname);
        // With userId 0 the id line keeps whatever the layout gives it.
        if (userId != 0) {
            idView.setText(getString(R.string.chat_report_id, String.valueOf(userId)));
        }


        // Seeds the counter for an empty field; afterTextChanged keeps it in step afterwards.
        tipsSizeView.setText("0/" + 1000);
        bindTextWatcher();
    }


    private void bindTextWatcher() {

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw, untrimmed length, spaces included: typing "hi " shows 3/1000.
                tipsSizeView.setText(s.length() + "/"
                        + 1000);
            }
        });


    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        MyTitlebarView tabTitleView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        tabTitleView.setTitle(R.string.report);
        tabTitleView.setRightLabel(R.string.lucky_lottery_commit_btn_txt);
        tabTitleView.setOnTitlebarRightClickListener(this);
        tabTitleView.setLeftIcon(R.drawable.btn_back_n);
        tabTitleView.setOnTitlebarLeftClickListener(this);
    }

    @Override
    public void onRightClick(View v) {
        // Only a non-empty field is trimmed and stored; otherwise reportContent is null.
        if (TextUtil.isNotEmpty(contentEdit.getText().toString())) {
            reportContent = contentEdit.getText().toString().trim();
        } else {
            reportContent = null;
        }
        // The reason is required and the note is optional: with no reason chosen only a toast
        // appears and nothing is sent.
        if (!TextUtil.isNotEmpty(selectedReason)) {
            ToastUtil.show(this, getString(R.string.select_report_contents));
        } else {
            // Sends the reporter's id, the chosen reason, the report type, the optional note, and
            // the reported user and room. The outcome arrives later in onUserFeedbackRespEvent.
            UserLogic.userFeedbackReq(userManager.getUserId(), selectedReason, null, null, null, reportType, reportContent, userId, roomId);
            // The dialog opened here is cancelled by the response handler, whichever way the
            // request ends.
            loadingDialog.showWithMessage(TextUtil.getString(R.string.posting), true);
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Runs on the main thread because it touches dialogs and views. Two codes are checked in turn:
     * a nonzero getResultCode shows getResultMsg, and otherwise a zero getResult closes the screen
     * while any other value shows getMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFeedbackRespEvent(UserFeedbackResp response) {
        Log.c(TAG, "UserFeedbackResp: " + response);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        if (response.getResultCode() != ErrorCodes.ZERO_CODE) {
            new MessageDialog2(this, -1, R.string.chat_status_ok, response.getResultMsg(), true, null).show();

        } else {
            if (response != null && response.getResult() == ErrorCodes.ZERO_CODE) {
                ToastUtil.show(getContext2(), TextUtil.getString(R.string.post_success));
                finish();

            } else {
                new MessageDialog2(getContext2(), -1, R.string.chat_status_ok, response.getMsg(), true, null).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored before notifyDataSetChanged so that bindView redraws every radio
        // image against the new selection.
        adapter.setSelectedPosition(position);

        // The grid's item is one of the reasons strings, so selectedReason is the text that gets
        // sent.
        selectedReason = (String) parent.getItemAtPosition(position);

        adapter.notifyDataSetChanged();
    }


    /**
     * Single-choice adapter: only one index is held, and -1 means nothing is selected, so no row
     * is marked before the first tap.
     */
    static class ReasonAdapter extends ViewHolderAdapter<String> {
        private int selectedPosition = -1;

        public ReasonAdapter(Context context, List<String> items, int layoutId) {
            super(context, items, layoutId);
        }


        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public void bindView(ViewHolder holder, String item, int position) {
            TextView radioText = (TextView) holder.findView(R.id.tv_radio);
            ImageView radioImage = (ImageView) holder.findView(R.id.iv_radio);

            // Selected is set in both branches so that a reused row view cannot keep the mark from
            // an earlier position.
            if (getSelectedPosition() == position) {
                radioImage.setSelected(true);
            } else {
                radioImage.setSelected(false);
            }
            // An empty item leaves the row's text as it was.
            if (!TextUtils.isEmpty(item)) {
                radioText.setText(item);
            }

        }
    }
}
