/*
 * Runs a search screen that sends a typed keyword as a live-room search or a user search, keeps a
 * per-account keyword history in a content provider, and shows paged results. Typing shows two
 * prompt buttons; tapping one sets searchType and calls startSearch, which resets paging, sends
 * the request through LivePageOfLogic under a fresh uuid and saves the keyword. Replies arrive
 * over EventBus in onQueryRoomsResp, which fills a list only when the reply's uuid matches the
 * latest request. Tapping a history row repeats that search with its stored type. Pull gestures on
 * either result view reset or advance its page counter and query again with the last keyword.
 */
package com.pelrarex.livetver.ui.playwith;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.LivePageOfLogic;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.SearchAllResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.RecommendUserFocusInfo;
import com.pelrarex.livetver.provider.SearchProvider;
import com.pelrarex.livetver.provider.table.SearchHistoryTable;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshScrollView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.RoomListAdapter;
import com.pelrarex.livetver.ui.adapter2.ViewHolder;
import com.pelrarex.livetver.ui.adapter2.ViewHolderAdapter;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.room.view.GridSpacingItemDecoration;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.ScrollListView;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.MyStageredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveSearchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        MyTitlebarView.OnLeftClickListener {
    private EditText searchEdit;
    private TextView emptyView;
    private LinearLayout filterLayout;
    private TextView filterTitleView;
    private Button liveHitButton;
    private Button userHitButton;
    private RecyclerView recyclerView;
    private ScrollListView filterListView;
    private SimpleCursorAdapter filterAdapter;
    private TextView deleteButton;
    private PullToRefreshScrollView liveRefreshScroll;
    private PullToRefreshListView userRefreshList;
    /**
     * Live-room results across all loaded pages. RoomListAdapter is built on this same list, so
     * every change must be followed by notifyDataSetChanged, and click positions index straight
     * into it.
     */
    private List<QueryUserShowInfo> liveList = new ArrayList<QueryUserShowInfo>();
    /**
     * User results across all loaded pages, shared in the same way with userAdapter.
     */
    private List<RecommendUserFocusInfo> userList = new ArrayList<RecommendUserFocusInfo>();
    private RoomListAdapter liveAdapter;
    private RecommendUserAdapter userAdapter;
    private static final String TAG = LiveSearchActivity.class.getSimpleName();
    /**
     * Page number sent with live-room queries. At 0 a successful reply replaces liveList instead
     * of appending to it.
     */
    private int liveIndex = 0;
    /**
     * Page number sent with user queries, with the same rule that page 0 replaces userList.
     */
    private int userPage = 0;
    /**
     * Last searched text. It stays null until the first search or history tap, and the pull
     * handlers send nothing while it is null.
     */
    private String keyword = null;
    /**
     * The same value is stored as the type of each history row saved by startSearch.
     */
    private int searchType = 3; // 是否搜索直播室 默认为直播  2为搜索用户
    /**
     * Id of the most recent request. onQueryRoomsResp drops list data from replies carrying any
     * other id, so an older, slower reply cannot overwrite newer results.
     */
    private String requestUuid;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Called with the history cursor from the loader started in initFilterViews.
        swapFilterCursor(loader, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_search_activity);
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        // Unregistered in onDestroy. Until then onQueryRoomsResp receives every SearchAllResp
        // posted on the default bus.
        EventBus.getDefault().register(this);
        // initViews attaches the text watcher before the filter and result views are looked up.
        // onTextChanged uses those views, so it must not fire before the later init calls have
        // run.
        initViews();
        initTitleBar();
        initResultViews();
        initFilterViews();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_sreach);
        searchEdit.addTextChangedListener(this);
        emptyView = (TextView) findViewById(R.id.empty);
        filterTitleView = (TextView) findViewById(R.id.search_filter_title_tv);
        liveHitButton = (Button) findViewById(R.id.tv_liveserach_hit_1);
        userHitButton = (Button) findViewById(R.id.tv_liveserach_hit_2);
        setClickListeners();
    }

    public void setClickListeners() {
        // Both buttons follow the same steps and differ only in the searchType they set (3 for
        // rooms, 2 for users). The keyword is taken even when it is empty, and startSearch then
        // only shows a toast.
        liveHitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before startSearch because startSearch reads it both to pick the query and
                // to tag the saved history row.
                searchType = 3;
                liveHitButton.setVisibility(View.GONE);
                userHitButton.setVisibility(View.GONE);
                keyword = searchEdit.getText().toString();
                startSearch(keyword);
            }
        });
        userHitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType = 2;
                liveHitButton.setVisibility(View.GONE);
                userHitButton.setVisibility(View.GONE);
                keyword = searchEdit.getText().toString();
                startSearch(keyword);
            }
        });
    }

    private void initTitleBar() {
        final MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titlebarView.setTitle(getString(R.string.search));
        titlebarView.setLeftIcon(R.drawable.btn_back_n);
        titlebarView.setOnTitlebarLeftClickListener(this);
    }

    /**
     * Shows the keyword history through a SimpleCursorAdapter that maps the keyword column to
     * tv_key. Its cursor comes from loader 0 and from the filter query below.
     */
    private void initFilterViews() {
        deleteButton = (TextView) findViewById(R.id.btn_del_destroy);
        deleteButton.setOnClickListener(this);

        filterLayout = (LinearLayout) findViewById(R.id.search_filter_layout);
        filterListView = (ScrollListView) findViewById(R.id.search_filter_list);
        filterAdapter = new SimpleCursorAdapter(LiveSearchActivity.this, R.layout.search_filter_item,
                null, new String[]{"keyword"},
                new int[]{R.id.tv_key}, 0);
        filterListView.setAdapter(filterAdapter);
        filterListView.setTextFilterEnabled(true);
        filterListView.setOnItemClickListener(this);
        // Loader 0 uses this activity as its callbacks: onCreateLoader builds the history query,
        // and onLoadFinished and onLoaderReset swap the adapter's cursor.
        getSupportLoaderManager().initLoader(0, null, this);
        // Gives the keyword column as the text form of a cursor row.
        filterAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public CharSequence convertToString(android.database.Cursor cursor) {
                final int columnIndex = cursor.getColumnIndex("keyword");
                final String str = cursor.getString(columnIndex);
                return str;
            }
        });
        // Filtering queries the provider for the current account's rows of type "1" whose keyword
        // starts with the constraint, newest first. For example, the constraint "ab" becomes the
        // LIKE pattern "ab%".
        filterAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                Cursor cursor = getContentResolver().query(SearchProvider.CONTENT_URI, new String[]{"_id", "yunvaid", "type", "keyword", "mtime"},
                        "yunvaid=? and type=? and keyword like ?",
                        new String[]{String.valueOf(userManager.getFenberixId()), "1", constraint.toString() + "%"}, "mtime desc");
                return cursor;
            }
        });
    }
    /**
     * Builds the two result views. Live rooms go in a two-column staggered grid inside a
     * pull-to-refresh scroll view, and users go in a pull-to-refresh list. Only one of them is
     * made visible per reply.
     */
    private void initResultViews(){
        liveRefreshScroll = (PullToRefreshScrollView) findViewById(R.id.live_of_search_page_refresh_scroll);
        recyclerView = (RecyclerView) findViewById(R.id.recy_view);
        emptyView = (TextView) findViewById(R.id.empty);
        userRefreshList = (PullToRefreshListView) this.findViewById(R.id.ll_listView_user);
        recyclerView.setLayoutManager(new MyStageredGridLayoutManager(2, GridLayoutManager.VERTICAL));
        // Sets a 6dp gap between the two columns, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(getActivity(), 6), true));
        liveAdapter = new RoomListAdapter(liveList, getActivity(), 1);
        liveAdapter.setOnRoomClickListener(new RoomListAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(View v, int position) {
                // The room tap is reported to both event trackers under the same key before the
                // room opens. The user adapter's room entry does the same.
                EventTracker2.trackEvent(LiveSearchActivity.this.getActivity(), EventTracker2.eventKey151);
                EventTracker.trackEvent(LiveSearchActivity.this.getActivity(), EventTracker2.eventKey151);
                IntentHelper.openLiveRoom(LiveSearchActivity.this.getActivity(), liveList.get(position));
            }
        });
        recyclerView.setAdapter(liveAdapter);
        // Pulls in both directions reach this activity's onPullDownToRefresh and
        // onPullUpToRefresh.
        liveRefreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
        liveRefreshScroll.setOnRefreshListener(this);

        // The adapter wraps userList itself, so later addAll and clear calls show after
        // notifyDataSetChanged.
        if (userAdapter == null) {
            userAdapter=new RecommendUserAdapter(getActivity(),userList,R.layout.livesearch_user_adapter_item);
        }
        ((ListView)userRefreshList.getRefreshableView()).setAdapter(userAdapter);
        userRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        ((ListView) userRefreshList.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.line));
        ((ListView) userRefreshList.getRefreshableView()).setSelector(getResources().getDrawable(R.drawable.list_selector_bg2));
        // Pulling down resets userPage to 0 and pulling up advances it. Both query again only when
        // a keyword exists, and the spinner stays until onQueryRoomsResp calls onRefreshComplete.
        userRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                userPage = 0;
                if (keyword != null) {
                    queryRecommendUsers(keyword);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                userPage = userPage + 1;
                if (null != keyword) {
                    queryRecommendUsers(keyword);
                }
            }
        });
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter still holds the last history cursor swapped in, and it is closed here.
        if ( filterAdapter.getCursor() != null) {
            filterAdapter.getCursor().close();
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While text is entered, the history and old results are hidden, and the live-search
        // and users search buttons show their prompts followed by the current text.
        if (s.length() > 0 ){
            filterLayout.setVisibility(View.INVISIBLE);
            filterTitleView.setVisibility(View.VISIBLE);
            liveRefreshScroll.setVisibility(View.GONE);
            userRefreshList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            liveHitButton.setVisibility(View.VISIBLE);
            // The button text is the prompt string followed by the whole current text, so typing
            // "abc" shows the prompt and then "abc".
            liveHitButton.setText(getString(R.string.live_search_prompt) + searchEdit.getText().toString());
            userHitButton.setVisibility(View.VISIBLE);
            userHitButton.setText(getString(R.string.live_search_user_prompt) + searchEdit.getText().toString());
        } else {
            // When the text is cleared, the history comes back only if both result lists are
            // empty. Clearing the box after a search that found something keeps those results on
            // screen.
            if (liveList != null && userList != null) {
                    if (liveList.size() <= 0 && userList.size() <= 0) {
                        filterLayout.setVisibility(View.VISIBLE);
                    }
            }
            liveHitButton.setVisibility(View.GONE);
            userHitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads the current account's history rows of type 3 or 2, the two values startSearch
        // saves, newest first by mtime.
        return new CursorLoader(this, SearchProvider.CONTENT_URI, new String[]{"_id", "yunvaid", "type", "keyword", "mtime"},
                "yunvaid=? and (type=?  or type = ? )",
                new String[]{String.valueOf(userManager.getFenberixId()), "3", "2"}, "mtime desc");
    }

    public void swapFilterCursor(Loader<Cursor> loader, Cursor data) {
        // swapCursor hands back the old cursor without closing it. The delete button shows only
        // when there is at least one history row, so zero rows hides it.
        filterAdapter.swapCursor(data);
        if (data.getCount() == 0) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference when the loader's data is no longer valid.
        filterAdapter.swapCursor(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_destroy:
                // The delete button is the only view handled here. It clears every saved keyword
                // for the current account.
                SearchHistoryTable.clearHistory(userManager.getFenberixId());
                break;
        }
    }

    /**
     * An empty or null value, or no network, only shows a toast. Otherwise it shows the loading
     * dialog, resets both page counters, empties both lists, sends the query chosen by searchType,
     * hides the keyboard and saves the keyword tagged with searchType as a string, for example
     * "3".
     */
    public void startSearch(String value) {
        if (StringUtil2.isEmptyOrNull(value)) {
            ToastUtil.show(this, R.string.keyword_empty);
        } else if (NetworkUtil2.isNetworkConnected(getContext2())) {
            loadingDialog.show();
            // Both counters go to 0 so the reply is treated as a first page, whichever type is
            // searched.
            liveIndex = 0;
            userPage = 0;
            if (liveList != null) {
                liveList.clear();
            }
            if(userList != null){
                userList.clear();
            }
            if (searchType == 2) {
                queryRecommendUsers(value);
            } else {
                queryLiveRooms(value);
            }
            SoftInputUtil.hideSoftInput(searchEdit);
            // The keyword is saved once the request is sent, whatever the reply turns out to be.
            SearchHistoryTable.saveKeyword(userManager.getFenberixId(), searchType+ "", value);
        } else {
            ToastUtil.show(this.getContext2(), R.string.network_error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the history list are handled. The row's keyword becomes the current
        // keyword, so later pulls reuse it.
        if (parent == filterListView) {
            if (NetworkUtil2.isNetworkConnected(getContext2())) {
                loadingDialog.show();
                liveIndex = 0;
                Cursor hitCursor = (Cursor) filterListView.getItemAtPosition(position);
                keyword = hitCursor.getString(hitCursor.getColumnIndex("keyword"));
                // The type column is read as a string and parsed, so a stored "2" becomes 2 and is
                // sent as the search type.
                int type = Integer.parseInt(hitCursor.getString(hitCursor.getColumnIndex("type")));
                queryByType(keyword, type);
                SoftInputUtil.hideSoftInput(searchEdit);
                liveHitButton.setVisibility(View.GONE);
                userHitButton.setVisibility(View.GONE);
            } else {
                ToastUtil.show(this.getContext2(), R.string.network_error);
            }
        }
    }

    private void queryLiveRooms(String keyword) {
        requestUuid = UuidUtil.generate();
        // Requests page liveIndex of size 8 with type 3 and tags it with a new uuid, which
        // onQueryRoomsResp checks.
        LivePageOfLogic.queryLivesRoomsInfo(userManager.getFenberixId(), keyword, liveIndex, 8, 3, requestUuid);
    }

    private void queryRecommendUsers(String keyword) {
        requestUuid = UuidUtil.generate();
        // Same request as queryLiveRooms, but with userPage and type 2.
        LivePageOfLogic.queryLivesRoomsInfo(userManager.getFenberixId(), keyword, userPage, 8, 2, requestUuid);
    }

    private void queryByType(String keyword, int type) {
        requestUuid = UuidUtil.generate();
        // Sends the history row's type together with liveIndex, which onItemClick has just reset
        // to 0.
        LivePageOfLogic.queryLivesRoomsInfo(userManager.getFenberixId(), keyword, liveIndex, 8, type, requestUuid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRoomsResp(SearchAllResp searchAllResp) {
        Log.c("serach:", searchAllResp.toString());
        // Every reply, including stale ones, ends both refresh spinners and closes the loading
        // dialog.
        liveRefreshScroll.onRefreshComplete();
        userRefreshList.onRefreshComplete();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A non-zero result code shows the server message both as a toast and in the empty view,
        // with the no-data icon.
        if (!searchAllResp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            ToastUtil.show(getActivity(), searchAllResp.getResultMsg());
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(searchAllResp.getResultMsg());
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_list_data, 0, 0);
        } else {
            if (searchAllResp.getResultCode() == ErrorCodes.ZERO_CODE) {
                // Types 1 and 3 are shown in the live-room grid, and any other type in the user
                // list. The matching view is made visible before the uuid check, so even a stale
                // reply switches views.
                if (searchAllResp.getSearchType() == 1 || searchAllResp.getSearchType() == 3) {
                    liveRefreshScroll.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.GONE);
                    userRefreshList.setVisibility(View.GONE);
                    if (searchAllResp.getQueryUserShowInfos() != null && searchAllResp.getQueryUserShowInfos().size() > 0) {
                        if (requestUuid.equals(searchAllResp.getUuid())) {
                            // A first-page reply replaces the list, and any later page appends to
                            // it.
                            if (liveIndex == 0) {
                                liveList.clear();
                            }
                            Log.c("serachLive:", searchAllResp.toString());
                            liveList.addAll(searchAllResp.getQueryUserShowInfos());
                            liveAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page after a later page, for example liveIndex 2 with 16 rooms
                        // already shown, only shows the no-more-data toast. An empty first page
                        // shows the empty state instead.
                        if (liveIndex != 0 && liveList.size()>0) {
                            ToastUtil.show(getActivity(), R.string.no_more_data);
                        } else {
                            liveAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(R.string.current_have_no_data);
                            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
                        }
                    }
                } else {
                    liveRefreshScroll.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    userRefreshList.setVisibility(View.VISIBLE);
                    if (searchAllResp.getRecommendUserFocusInfos() != null && searchAllResp.getRecommendUserFocusInfos().size() > 0) {
                        if (requestUuid.equals(searchAllResp.getUuid())) {
                            if (userPage == 0) {
                                userList.clear();
                            }
                            Log.c("serachuser:", searchAllResp.toString());
                            userList.addAll(searchAllResp.getRecommendUserFocusInfos());
                            userAdapter.notifyDataSetChanged();
                            // Further loading is allowed based on whether this page held at least
                            // 8 users, which is the page size queryRecommendUsers requests. For
                            // example, a page of 5 ends paging.
                            userRefreshList.setCanLoaderMore(TextUtil.isListSizeAtLeast(searchAllResp.getRecommendUserFocusInfos(),8));
                            emptyView.setVisibility(View.GONE);
                            Log.c("size:", userList.size() + "");
                        }

                    } else {
                        // Same empty-page handling as for live rooms, but checked against userPage
                        // and userList.
                        if (userPage != 0 && userList.size()>0) {
                            ToastUtil.show(getActivity(), R.string.no_more_data);
                        } else {
                            userAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(R.string.current_have_no_data);
                            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
                        }
                    }
                }

            } else {
                final MessageDialog2 messageDialog = new MessageDialog2(getActivity(),-1, R.string.chat_status_ok,
                        searchAllResp.getMsg(), true, null);
                messageDialog.show();
            }
        }
    }

    /**
     * Lets the inner classes and listeners refer to the activity as a Context.
     */
    private Activity getActivity() {
        return this;
    }


    /**
     * Resets to the first page and queries only when both a network and a keyword exist. Otherwise
     * it ends the spinner at once, and shows the network toast only when a keyword exists, so
     * pulling before any search stays silent.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        liveIndex = 0;
        if (NetworkUtil2.isNetworkConnected(getActivity()) && keyword != null) {
            queryLiveRooms(keyword);
        } else {
            liveRefreshScroll.onRefreshComplete();
            if (keyword != null) {
                ToastUtil.show(getActivity(), R.string.network_error);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The spinner stops at once. The reply calls onRefreshComplete again, and the page number
        // moves on only when a request is sent.
        liveRefreshScroll.onRefreshComplete();
        if (NetworkUtil2.isNetworkConnected(getActivity()) && keyword != null) {
            liveIndex = liveIndex + 1;
            queryLiveRooms(keyword);
        } else {
            // As in pull-down, nothing is shown when no search has been made yet.
            if (keyword != null) {
                ToastUtil.show(getActivity(), R.string.network_error);
            }
        }
    }
    /**
     * Binds one user row. Being an inner class, it reaches userManager and getActivity of the
     * enclosing activity.
     */
    class RecommendUserAdapter extends ViewHolderAdapter<RecommendUserFocusInfo>{
        public RecommendUserAdapter(Context mContext, List<RecommendUserFocusInfo> data, int layoutId) {
            super(mContext, data, layoutId);
        }
        @Override
        public void bindView(ViewHolder holder, final RecommendUserFocusInfo item,int position) {
            final LinearLayout ll_tosee_info = holder.findView(R.id.ll_tosee_info);
            ImageView iv_attention_adapter_icon = holder.findView(R.id.iv_attention_adapter_icon);
            ImageView imageview_attention_sex = holder.findView(R.id.imageview_attention_sex);
            TextView textview_age_attention = holder.findView(R.id.textview_age_attention);
            TextView textview_nickname = holder.findView(R.id.textview_nickname);
            ImageView iv_charm = holder.findView(R.id.imageview_charm);
            ImageView iv_rich = holder.findView(R.id.imageview_rich);
            TextView tv_level = holder.findView(R.id.imageview_level);
            ImageView iv_vip = holder.findView(R.id.imageview_vip);
            TextView textview_signature = holder.findView(R.id.textview_signature);
            TextView tv_context = holder.findView(R.id.tv_context);
            LinearLayout ll_tolive = holder.findView(R.id.ll_tolive);

            // The avatar is always loaded. The wealth, charm, level and VIP badges are set only
            // when their value is non-null.
            ImageLoaderUtil.displayImage(item.getHeadUrl(),iv_attention_adapter_icon,DisplayOptionsFactory.avatarOptions());
            if(item.getWealthUrl() != null){
                ImageLoaderUtil.displayImage(item.getWealthUrl(),iv_rich, DisplayOptionsFactory.iconOptions());
            }
            if(item.getCharmUrl()!=null){
                ImageLoaderUtil.displayImage(item.getCharmUrl(),iv_charm,DisplayOptionsFactory.iconOptions());
            }
            if(item.getLevelUrl()!=null){
                // The level value is shown after "LV", so "5" gives "LV5". It is also parsed as an
                // int to choose the badge background, so a non-numeric value throws
                // NumberFormatException.
                tv_level.setText("LV"+item.getLevelUrl());
                GuildVoiceUtil.setLevelBackground(Integer.parseInt(item.getLevelUrl()), tv_level);
            }
            if(item.getVipUrl()!=null){
                ImageLoaderUtil.displayImage(item.getVipUrl(),iv_vip, DisplayOptionsFactory.vipOptions());
            }
            textview_age_attention.setText(item.getAge()+"");
            // A sex value of 1 shows the female icon and any other non-null value shows the male
            // icon. Null leaves the image as it was.
            if(item.getSex() != null){
                if(item.getSex()==1){
                    imageview_attention_sex.setImageResource(R.drawable.female_icon);
                }else{
                    imageview_attention_sex.setImageResource(R.drawable.male_icon);
                }
            }
            textview_nickname.setText(item.getNickName());
            ll_tosee_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are compared as strings. Tapping the current user's own row opens their
                    // own details, and any other user opens their profile, passing the focus flag
                    // converted with Integer.valueOf.
                    if (item.getFenberixId().toString().equals(userManager.getUserInfo().getFenberixId().toString())) {
                        IntentHelper.openOwnDataDetails(getActivity());
                    } else {
                        if (item.getFenberixId() != null) {
                            IntentHelper.openUserInfo(getActivity(), item.getFenberixId(), item.getNickName(), item.getHeadUrl(), null,Integer.valueOf(item.getIsFocus()));
                        }
                    }
                }
            });
            if (item.getBrief() != null) {
                textview_signature.setText(""+item.getBrief());
            } else {
                textview_signature.setText(getString(R.string.guy_lazy_no_say_anything));
            }

            tv_context.setText(item.getNickName() + getResources().getString(R.string.live_serach_list_live));
            // The room entry shows only when the user has a transaction id, and tapping it opens
            // the recommended room for that user.
            if (item.getTransactionId() != null) {
                ll_tolive.setVisibility(View.VISIBLE);
                ll_tolive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey151);
                        EventTracker.trackEvent(getActivity(), EventTracker2.eventKey151);
                        IntentHelper.openRecommendedRoom(getActivity(), item);
                    }
                });
            } else {
                ll_tolive.setVisibility(View.GONE);
            }
        }
    }
}
