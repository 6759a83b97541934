/*
 * Shows the signed-in user's tasks in a paged pull-to-refresh list. Tasks are fetched through
 * YayaLogic, and the replies arrive asynchronously over EventBus. Each page response is merged
 * into daily and one-off lists, which are then rebuilt into allTasks, the list the adapter reads;
 * the first task of each kind is marked to show a section heading. Tapping a row opens
 * TaskDetailDialog. Tapping the claim button of a claimable row records its position and sends a
 * reward request; the matching response marks that row as claimed and shows RewardDialog with the
 * score and package items. pageIndex is shared by the request and response handlers and advances
 * only after a non-empty page.
 */
package com.pelrarex.livetver.ui.task;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfo;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfosResp;
import com.pelrarex.livetver.network.tlv2.packet.task.ReceiveTaskRewardResp;
import com.pelrarex.livetver.network.tlv2.packet.task.TaskPackageDetail;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.AnalyticsHelper;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestCenterActivity extends BaseActivity {

    private String logTag = QuestCenterActivity.class.getSimpleName();

    private PullToRefreshListView taskList;
    private TaskAdapter adapter;
    /**
     * Zero-based page sent with each query. Pull-down resets it to 0, and each non-empty response
     * advances it by one, so pull-up fetches the next page.
     */
    private int pageIndex = 0;//页数
    private int pageSize = 20;//每页条数
    private TextView statusText;
    /**
     * Backing list of the adapter. It is only cleared and refilled, never reassigned, so the
     * adapter created in initViews always sees the current rows.
     */
    private List<QueryTaskInfo> allTasks = new ArrayList<QueryTaskInfo>();
    /**
     * These accumulate across pages until a first-page response clears them. allTasks is rebuilt
     * from these two lists, so daily tasks always come before one-off tasks.
     */
    private List<QueryTaskInfo> dailyTasks = new ArrayList<QueryTaskInfo>();
    private List<QueryTaskInfo> questTasks = new ArrayList<QueryTaskInfo>();
    /**
     * Holds the first task seen for each task type key, "1" or "2". Later tasks of a type already
     * present here get type "0" and show no heading, which keeps headings from repeating on later
     * pages.
     */
    private HashMap<String, QueryTaskInfo> firstTaskByType = new HashMap<String, QueryTaskInfo>();
    /**
     * Compared against the trimmed string form of a task's state. A state that is neither of
     * these, such as the "3" set after a claim, shows the completed label.
     */
    private static final Object STATE_IN_PROGRESS = "1";
    private static final Object STATE_CLAIMABLE = "2";
    /**
     * Adapter position of the row whose claim is in flight, or -1 when there is none. The claim
     * button sets it, and onReceiveTaskRewardResp consumes it.
     */
    private int pendingClaimPosition = -1;
    private TaskDetailDialog detailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YayaApplication.checkLoginAndFinish(this);
        setContentView(R.layout.department_member_list_activity);
        StatusBarUtil.setColor(this, false, getResources().getColor(R.color.title_bg));
        // The bus is registered before the first request, so the handlers below are already
        // subscribed when the reply is posted. initViews must run before requestTasks because
        // requestTasks writes to statusText.
        registerEventBus();
        initViews();
        requestTasks();
    }

    private void registerEventBus() {
        // The isRegistered check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void claimReward(long taskId) {
        // Without a connection no request is sent and no loading dialog appears; the user sees
        // only a toast.
        if (NetworkUtil2.isNetworkConnected(getContext2())) {
            YayaLogic.qeceiveTaskRewardReq(userManager.getUserId(), taskId);
            loadingDialog.show();
        } else {
            ToastUtil.show(getContext2(), Integer.valueOf(R.string.network_error));
        }
    }

    private void requestTasks() {
        // Sends the query for the current pageIndex. The list is filled later by
        // onQueryTaskInfosResp, and statusText shows the loading state until then.
        YayaLogic.queryTaskInfosReq(userManager.getUserId(), pageIndex, pageSize);
        statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.loading_data_icon, 0, 0);
        statusText.setText(R.string.loading_data);
    }

    private void initTitleBar() {
        MyTitlebarView titlebar = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titlebar.setTitle(getString(R.string.get_integral));
        titlebar.setLeftIcon(R.drawable.btn_back_n);

        titlebar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initTitleBar();
        statusText = (TextView) findViewById(R.id.txt_no_data);
        taskList = (PullToRefreshListView) findViewById(R.id.listview_department_member);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        taskList.setMode(PullToRefreshBase.Mode.BOTH);
        ((ListView) taskList.getRefreshableView()).setCacheColorHint(0);
        ((ListView) taskList.getRefreshableView()).setSelector(this.getResources().getDrawable(R.color.transparent));
        ((ListView) taskList.getRefreshableView()).setDivider(this.getResources().getDrawable(R.color.transparent));
        // statusText is the list's empty view, so the loading, error and no-data messages written
        // to it belong to the state with no rows.
        taskList.setEmptyView(statusText);
        adapter = new TaskAdapter(getContext2(), allTasks);
        taskList.setAdapter(adapter);
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the allTasks index, so position 1 opens the
                // task at index 0.
                QueryTaskInfo taskInfo = allTasks.get(position - 1);
                detailDialog = new TaskDetailDialog(QuestCenterActivity.this, taskInfo);
                detailDialog.show();
            }
        });
        taskList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 makes the next response clear the accumulated daily and
                // one-off lists before merging.
                pageIndex = 0;
                requestTasks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is kept, since it already points past the last loaded page.
                requestTasks();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onQueryTaskInfosResp(QueryTaskInfosResp resp) {
        com.github.snowdream.android.util.Log.a(logTag, "resp:" + resp);
        // The refresh indicator is stopped first so it ends on every outcome, including the early
        // return below.
        taskList.onRefreshComplete();
        // A true result from checkSignalResult ends handling here: the response message is shown,
        // and the lists and pageIndex stay as they were.
        if (GuildVoiceUtil.checkSignalResult(resp, true, this)) {
            statusText.setText(resp.getResultMsg());
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
            return;
        }

        // Any result this check does not accept is treated as a load error and leaves the list
        // untouched.
        if (GuildVoiceUtil.isDefaultUserId(resp.getResult())) {
            if (resp.getQueryTaskInfos() != null && resp.getQueryTaskInfos().size() > 0) {
                // Only a first-page response discards earlier rows; later pages append to the
                // accumulated lists.
                if (pageIndex == 0) {
                    firstTaskByType.clear();
                    dailyTasks.clear();
                    questTasks.clear();
                }
                updateTaskList(resp.getQueryTaskInfos());
                adapter.notifyDataSetChanged();
                // Advanced only after a page with data, so an empty page leaves pageIndex on the
                // same page for the next pull-up.
                pageIndex++;
            } else {
                // An empty first page with no rows means there is nothing at all. Otherwise the
                // earlier rows stay, and the user is told there is no more.
                if (pageIndex == 0 && allTasks.size() == 0) {
                    //无数据
                    statusText.setText(this.getResources().getString(R.string.current_have_no_data));
                    statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
                } else {
                    ToastUtil.show(getContext2(), this.getResources().getString(R.string.no_more_data));
                    statusText.setText(this.getResources().getString(R.string.no_more_data));
                    statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
                }
            }
            taskList.onPageLoaded(resp.getQueryTaskInfos(), pageSize);
        } else {
            statusText.setText(R.string.loading_error);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_msg_icon, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTaskRewardResp(ReceiveTaskRewardResp resp) {
        com.github.snowdream.android.util.Log.a(logTag, "QueryTaskInfosReq...:" + resp);
        // The loading dialog shown by claimReward is dismissed before any check so it does not
        // stay up after a reply.
        loadingDialog.dismiss();
        // 接口失败返回
        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null).show();
            return;
        }

        if (resp != null && resp.getResult() == ErrorCodes.ZERO_CODE) {

            if (resp.getTaskId() != null) {
                // The task is looked up among the loaded rows by the response's id. If it is not
                // found, no dialog is shown and no row changes, but the action-state request below
                // is still sent.
                QueryTaskInfo task = findTaskById(resp.getTaskId());
                if (task != null) {
                    List<TaskPackageDetail> rewards = task.getPackageDetail();
                    if (rewards == null) {
                        rewards = new ArrayList<TaskPackageDetail>();
                    }
                    // A positive score becomes a synthetic reward item of type "-1" placed first,
                    // which RewardDialog draws with its own icon and a total-count text. For
                    // example, score 50 with one package item gives a two-entry list with the
                    // score first.
                    if (task.getSocre() != null && task.getSocre().intValue() > 0) {
                        TaskPackageDetail gift = new TaskPackageDetail();
                        gift.setItemType("-1");
                        gift.setItemName(getString(R.string.douya));
                        gift.setItemQuantity(task.getSocre());
                        rewards.add(0, gift);
                    }

                    // The row marked is the one recorded when its claim button was tapped, not the
                    // looked-up task. State "3" moves it to the completed label on redraw, and
                    // resetting to -1 keeps a later response from marking it again.
                    if (pendingClaimPosition != -1) {
                        QueryTaskInfo claimedTask = allTasks.get(pendingClaimPosition);
                        claimedTask.setState("3");
                        allTasks.set(pendingClaimPosition, claimedTask);
                        adapter.notifyDataSetChanged();
                        pendingClaimPosition = -1;
                    }

                    RewardDialog dialog = new RewardDialog(getContext2(), rewards, getString(R.string.get_success), null);
                    dialog.show();
                }
                UserLogic.verifyActionStateReq(userManager.getUserId(), "01");
                if (task != null) {
                    EventTracker.trackTaskUpdate(this, String.valueOf(resp.getTaskId()), task.getTitle(), task.getTaskType(), 4);
                }
            }
            if (resp.getSorce().intValue() > 0) {
                // The new coin total passed along is the user's last known coins plus the awarded
                // score; for example, 120 plus 30 gives 150.
                EventTracker.trackGoldUpdate(this, "TASK", 1, resp.getSorce(), (int) (userManager.getLastCoins() + resp.getSorce()));
                AnalyticsHelper.getInstance(getApplicationContext()).logContentView(String.valueOf(resp.getTaskId()), "quest", resp.getSorce());
            }
        } else {
            // 接口错误返回
            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
        }
    }

    /**
     * Linear search over allTasks that returns the first task whose id equals taskId, or null when
     * no row matches or the list is empty.
     */
    private QueryTaskInfo findTaskById(long taskId) {
        if (allTasks != null && allTasks.size() > 0) {
            for (QueryTaskInfo task : allTasks) {
                if (task.getTaskId().equals(taskId)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Sorts each incoming task into dailyTasks (task type "1") or questTasks (task type "2") and
     * drops other types. The first task of each kind gets that kind's key as its display type, and
     * every other task gets "0". For example, page 0 with daily A, B and one-off C gives A="1",
     * B="0", C="2" and allTasks [A, B, C]; a next page with daily D gives D="0" and [A, B, D, C].
     */
    private void updateTaskList(List<QueryTaskInfo> data) {
        for (QueryTaskInfo task : data) {
            if (task.getTaskType().equals("1")) {//1:每日一遍
                if (firstTaskByType.containsKey("1")) {
                    task.setType("0");
                } else {
                    firstTaskByType.put("1", task);
                    task.setType("1");
                }
                dailyTasks.add(task);
            } else if (task.getTaskType().equals("2")) {//2:一次性任务
                if (firstTaskByType.containsKey("2")) {
                    task.setType("0");
                } else {
                    firstTaskByType.put("2", task);
                    task.setType("2");
                }
                questTasks.add(task);
            }
        }
        // Clearing and refilling in place, rather than assigning a new list, keeps the adapter's
        // reference valid; the caller then calls notifyDataSetChanged.
        allTasks.clear();
        if (dailyTasks.size() > 0) {
            allTasks.addAll(dailyTasks);
        }
        if (questTasks.size() > 0) {
            allTasks.addAll(questTasks);
        }
    }

    /**
     * Binds each QueryTaskInfo to a row: a section heading chosen by the task's display type, its
     * title, its score, and an action button chosen by its state.
     */
    private class TaskAdapter extends BaseAdapter {

        private Context context;
        private List<QueryTaskInfo> tasks;

        public TaskAdapter(Context context, List<QueryTaskInfo> authTasks) {
            super();
            this.context = context;
            this.tasks = authTasks;
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            ViewHolder holder;
            // Rows are inflated once and then recycled; the holder kept in the view tag saves
            // repeated view lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.task_item_new_header, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_career_tasks);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_center_item_title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_title_two);
                holder.scoreView = (TextView) convertView.findViewById(R.id.tv_task_intertal_two);
                holder.actionButton = (Button) convertView.findViewById(R.id.bt_task_two);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (tasks.size() > 0 && tasks != null) {
                final QueryTaskInfo task = tasks.get(position);
                holder.iconView.setVisibility(View.GONE);
                // Display type "0" hides the heading, "1" shows the daily heading, and any other
                // value shows the one-off heading.
                if (task.getType().equals("0")) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.VISIBLE);
                    if (task.getType().equals("1")) {
                        holder.titleView.setText(context.getResources().getText(R.string.daily_quests));
                    } else {
                        holder.titleView.setText(context.getResources().getText(R.string.quests));
                    }
                }
                holder.subtitleView.setText(task.getTitle());
                StringBuffer buffer = new StringBuffer();
                if (task.getSocre() != null) {
                    buffer.append(getString(R.string.jiangli)).append(getString(R.string.douya) + task.getSocre() + getString(R.string.count));
                }
                if (task.getPackageDetail() != null && task.getPackageDetail().size() > 0) {
                    for (int i = 0; i < task.getPackageDetail().size(); i++) {
                        TaskPackageDetail detail = task.getPackageDetail().get(i);

                        if (detail.getItemType().equals("1")) {//会员
                            if (TextUtil.isNotBlank(buffer.toString())) {
                                buffer.append("\n");
                            }
                            buffer.append(getString(R.string.jiangli)).append(detail.getItemName() + detail.getItemQuantity() + getString(R.string.count)).append
                                    ("  " + getString(R.string.limit_time, detail.getDays()));
                        } else if (detail.getItemType().equals("4")) {//道具
                            if (TextUtil.isNotBlank(buffer.toString())) {
                                buffer.append("\n");
                            }
                            buffer.append(getString(R.string.jiangli)).append(detail.getItemName()).append(getLimitText(detail.getItemQuantityUnit(), detail.getItemQuantity()));
                        }
                    }
                }
                // A missing score is shown as 0.
                holder.scoreView.setText(task.getSocre() != null ? String.valueOf(task.getSocre()) : "0");
                // A null or "1" state shows the not-finished label with no click handler, "2"
                // shows the claim button, and anything else shows the completed label. Each branch
                // resets text, colours, focus and listener because a recycled row may still carry
                // settings from another state.
                if ((task.getState() != null && task.getState().toString().trim().equals(STATE_IN_PROGRESS)) || tasks.get(position).getState() == null) {
                    holder.actionButton.setText(getResources().getString(R.string.no_over));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_yellow));
                    holder.actionButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                    holder.actionButton.setFocusable(false);
                    holder.actionButton.setOnClickListener(null);
                } else if (task.getState() != null && task.getState().toString().trim().equals(STATE_CLAIMABLE)) {
                    holder.actionButton.setBackgroundResource(R.drawable.icon_claim);
                    holder.actionButton.setText("");
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.actionButton.setFocusable(true);
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is recorded before the request is sent so the response
                            // handler can mark this row as claimed.
                            pendingClaimPosition = position;
                            claimReward(task.getTaskId());
                            EventTracker2.trackEvent(context, EventTracker2.EVENT_CLAIM_QUEST_REWARD);
                            EventTracker.trackEvent(context, EventTracker2.EVENT_CLAIM_QUEST_REWARD);
                        }
                    });
                } else {
                    holder.actionButton.setText(getResources().getString(R.string.compete));
                    holder.actionButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_88));
                    holder.actionButton.setFocusable(false);
                    holder.actionButton.setOnClickListener(null);
                }
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Formats a validity limit from a unit code. "10" gives days, "11" hours and "12" minutes,
     * each with the count filled in; "20" gives a fixed text without the count; null or any other
     * code gives an empty string. For example, unit "11" with count 3 formats limit_hour with 3.
     */
    private String getLimitText(String unit, int count) {
        if (unit == null) {
            return "";
        }
        if (unit.equals("10")) {
            return getString(R.string.limit_day, count);
        } else if (unit.equals("11")) {
            return getString(R.string.limit_hour, count);
        } else if (unit.equals("12")) {
            return getString(R.string.limit_minute, count);
        } else if (unit.equals("20")) {
            return getString(R.string.limit_count);
        } else {
            return "";
        }
    }

    /**
     * Caches one row's views so getView looks them up only once per inflated row.
     */
    private class ViewHolder {
        ImageView iconView;
        TextView titleView, subtitleView, scoreView;
        RelativeLayout rootLayout;
        Button actionButton;

    }
}
