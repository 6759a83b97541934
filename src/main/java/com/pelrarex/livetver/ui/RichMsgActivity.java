/*
 * Shows one conversation's rich messages in a pull-to-refresh list. Pages of five rows are loaded
 * from ChatMessageProvider on an AsyncTask and put at the front, and pushed messages from the same
 * peer arrive through EventBus and go at the end. The LinkedList messages is shared by reference
 * with the adapter, so each change to it is followed by notifyDataSetChanged on the main thread.
 * EventBus registration spans onResume to onPause, so pushes are received only while the screen is
 * in the foreground.
 */
package com.pelrarex.livetver.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.RichMsgItem;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatMessagePush;
import com.pelrarex.livetver.network.tlv2.protocol.push.Respond;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichMultiItem;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichPush;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.adapter.RichMsgAdapter;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rich Msg Activity
 */
public class RichMsgActivity extends BaseActivity implements
        View.OnClickListener {

    private String userName; // 对方姓名
    private Button backButton; // 返回按钮
    private TextView titleView; // 标题
    /**
     * Set in onCreate and cleared in onDestroy, so other code sees null once the activity is
     * destroyed.
     */
    public static RichMsgActivity instance;
    /**
     * Peer id from the USER_ID extra, 0 when the extra is absent; both the history query and push
     * filtering compare against it.
     */
    private long userId = 0; // 对方id
    /**
     * Rows requested per load, both for the first load and for every pull-to-refresh.
     */
    private static int PAGE_SIZE = 5;
    private int loadedCount = 0;
    private boolean hasMore = true;
    /**
     * Newest rows sit at the end: history pages go in at the front and pushed rows at the back.
     */
    private LinkedList<RichMsgItem> messages;
    private PullToRefreshListView listView;
    private RichMsgAdapter adapter;
    private final static String TAG = RichMsgActivity.class.getSimpleName();
    // 加载聊天历史记录后台任务
    private LoadRichMsgTask loadTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rich_msg);
        instance = this;
        this.userId = getIntent().getLongExtra("USER_ID", 0);
        this.userName = getIntent().getStringExtra("NAME");
        Log.a(TAG, "create");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On leaving the screen, the conversation between the logged-in user and this peer is
        // marked with read state 17, and then push delivery stops.
        ChatMessageProvider.updateReadState(userManager.getFenberixId(), userId, 17);
        EventBus.getDefault().unregister(this);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Guarded because onResume runs on every return to the screen, and EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        instance = null;
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        if (StringUtil2.isNotEmpty(this.userName)) {
            titleView.setText(this.userName);
        }
        listView = (PullToRefreshListView) findViewById(R.id.mListview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        messages = new LinkedList<>();
        adapter = new RichMsgAdapter(this, messages, loadingDialog);
        listView.setAdapter(adapter);
        ((ListView) listView.getRefreshableView()).setDividerHeight(24);
        // The first page starts at offset 0.
        loadMessages(PAGE_SIZE, 0);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next older page starts after every row already shown, pushed rows included;
                // e.g. 5 loaded rows plus 2 pushed ones gives startIndex 7.
                loadedCount = adapter.getCount();
                loadMessages(PAGE_SIZE, loadedCount);
            }
        });
        StatusBarUtil.setStatusBarColor(this, false, this.getResources().getColor(R.color.title_bg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void loadMessages(int pageSize, int startIndex) {
        // Only one load runs at a time: a running task turns the new request into a no-op, a
        // pending one is cancelled and replaced, and a finished one is simply replaced.
        if (loadTask != null) {
            switch (loadTask.getStatus()) {
                case RUNNING:
                    return;
                case PENDING:
                    loadTask.cancel(false);
            }
        }
        loadTask = new LoadRichMsgTask(pageSize, startIndex);
        loadTask.execute();
    }

    private class LoadRichMsgTask extends AsyncTask<Void, Void, List<RichMsgItem>> {

        private int pageSize;
        private int startIndex;

        public LoadRichMsgTask(int pageSize, int startIndex) {
            this.startIndex = startIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected List<RichMsgItem> doInBackground(Void... voids) {
            List<RichMsgItem> queryMessages = new LinkedList<>();
            queryMessages = queryMessages();
            return queryMessages;
        }

        protected List<RichMsgItem> queryMessages() {
            List<RichMsgItem> queryMessages = new LinkedList<>();
            long ownId = userManager.getFenberixId();
            queryMessages = ChatMessageProvider.queryRichMsgs(
                    RichMsgActivity.this, ownId, userId, pageSize, startIndex);
            return queryMessages;
        }

        @Override
        protected void onPostExecute(List<RichMsgItem> richMsgItems) {
            showMessages(richMsgItems);
        }

        protected void showMessages(List<RichMsgItem> queryMessages) {
            // The refresh indicator is stopped even when the page is empty, so the header stops
            // spinning once history is exhausted.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            if (queryMessages.size() > 0) {
                // Each row is prepended in turn, so the batch lands ahead of the existing rows in
                // reverse of the returned order; e.g. [a, b] onto [x] gives [b, a, x].
                for (RichMsgItem message : queryMessages) {
                    messages.addFirst(message);
                }
                // Selecting the position equal to the batch size keeps the row that was on top
                // before the load at the top; with 2 new rows, index 2 is selected.
                adapter.notifyDataSetChanged();
                ((ListView) listView.getRefreshableView()).
                        setSelection(queryMessages.size());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatMessagePush(ImChatMessagePush pushResp) {
        try {
            // The payload is decoded as UTF-8 JSON. A first parse into Respond only reads msgType,
            // and only type 702 is parsed again as RichPush.
            String serviceStr = new String(pushResp.getData(), "UTF-8");
            Gson gson = new Gson();
            try {
                if (gson.fromJson(serviceStr, Respond.class).getMsgType() == 702) {
                    RichPush richPushMsg = gson.fromJson(serviceStr, RichPush.class);
                    // Pushes from any other sender are dropped, so the screen shows only its own
                    // peer.
                    if (richPushMsg.getMsgObject().getFenberixId() != userId) {
                        return;
                    }
                    // Each push adds two rows: this type 2 row carries only the owner, peer and
                    // time, and the next row carries the content.
                    RichMsgItem richMsgItem = new RichMsgItem();
                    richMsgItem.setFenberixId(userManager.getFenberixId());
                    richMsgItem.setType(2);
                    richMsgItem.setTime(System.currentTimeMillis());
                    richMsgItem.setUserId(richPushMsg.getMsgObject().getFenberixId());
                    this.messages.add(richMsgItem);
                    RichMsgItem richMsgItem1 = new RichMsgItem();
                    richMsgItem1.setFenberixId(userManager.getFenberixId());
                    richMsgItem1.setUserId(richPushMsg.getMsgObject().getFenberixId());
                    // The row type follows the item count: more than one item gives 0, and a
                    // single item gives 3 when its singleton type is 1, otherwise 1.
                    richMsgItem1.setType(richPushMsg.getMsgObject().getItems().size() > 1 ?
                            0 :
                            ((RichMultiItem) richPushMsg.getMsgObject().getItems().get(0)).getSingletonType() == 1 ?
                                    3 : 1);
                    // The raw push JSON string, not a parsed object, is stored as the row content.
                    richMsgItem1.setContent(serviceStr);
                    richMsgItem1.setTime(System.currentTimeMillis());
                    this.messages.add(richMsgItem1);
                    adapter.notifyDataSetChanged();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
