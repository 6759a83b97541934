/*
 * Lists the current account's message-list rows of seven type values, newest first, in a swipeable
 * list. A support CursorLoader queries MessageListUri.CONTENT_URI and passes its cursor through
 * onLoadFinished and updateCursor to a SimpleCursorAdapter, whose CursorViewBinder formats each
 * mapped view according to the row's type. Tapping a row opens a screen chosen by its type and,
 * for several types, marks the row read through ChatMessageProvider. A long press or swipe reveals
 * one delete button whose handler removes the row's messages and then its list entry. The
 * AppPreferences field must be set in onCreate before initLoader, because onCreateLoader reads the
 * account id from it.
 */
package com.pelrarex.livetver.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.ui.im.SystemMessageActivity;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineSubjectInfoActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuBuilder;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuItem;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuListView;

/**
 * Acts as its own loader callback and as the row click and long-click listener; because
 * LoaderCallbacks is used as a raw type, loader results arrive as Object and are cast to Cursor.
 */
public class MutualMsgActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    /**
     * Click and menu handlers use getItemAtPosition on this list to get the cursor positioned at
     * the touched row.
     */
    private SwipeMenuListView swipeListView;
    /**
     * Starts with no cursor, so rows appear only after the loader delivers one; onLoaderReset
     * detaches the cursor again.
     */
    private SimpleCursorAdapter cursorAdapter;

    /**
     * Receives the loader's result; with the raw interface the data is typed Object and must be
     * the Cursor built by onCreateLoader.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        updateCursor(loader, cursor);
    }

    /**
     * Supplies the account id used in the loader's selection, in every delete call and in every
     * markAsRead call; assigned in onCreate.
     */
    private AppPreferences userAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_user_info_list);

        initTitleBar();

        // Must be assigned before initLoader further down, since onCreateLoader calls
        // getFenberixId on it.
        userAccount = new AppPreferences(this);

        swipeListView = (SwipeMenuListView) findViewById(R.id.swipelist);
        TextView emptyTv = (TextView) findViewById(R.id.empty);
        // The empty TextView stays visible while the adapter has no rows, including before the
        // first load finishes.
        swipeListView.setEmptyView(emptyTv);
        // From-columns and to-view ids pair up by position: iconurl goes to R.id.icon, type to
        // R.id.msg_type, unread_count to R.id.tv_msg_count, and so on. Each column must be in the
        // loader's projection, or SimpleCursorAdapter throws when the cursor is swapped in.
        String[] messageListColumn = new String[]{"iconurl", "userid", "nickname",
                "type", "lasttime", "lastmsg", "unread_count"};
        int[] layoutRes = new int[]{R.id.icon, R.id.userid, R.id.nickname, R.id.msg_type,
                R.id.mtime, R.id.message, R.id.tv_msg_count};
        // Flag 0 turns off the adapter's own requery and content observer, so new data reaches the
        // list only through the loader.
        cursorAdapter = new SimpleCursorAdapter(this, R.layout.message_list_item_1, null, messageListColumn, layoutRes, 0);
        // The binder takes over binding for every mapped view id, so the adapter's default text
        // and image binding is used only when it returns false.
        cursorAdapter.setViewBinder(new CursorViewBinder());
        swipeListView.setAdapter(cursorAdapter);
        // 设置删除分隔符样式
        swipeListView.setDivider(getResources().getDrawable(R.drawable.line_4));
        swipeListView.setDividerHeight(2);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator();
        // set creator
        swipeListView.setMenuCreator(creator);
        // step 2. listener item click event
        swipeListView
                .setOnMenuItemClickListener(new SwipeMenuItemClickListener());

        swipeListView.setOnItemClickListener(this);
        // Long press opens the swipe menu for that row instead of requiring a swipe.
        swipeListView.setOnItemLongClickListener(this);
        // loader
        getSupportLoaderManager().initLoader(0, null, this);
        // 设置Status bar颜色
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
    }

    /**
     * Handles the single delete button that SwipeMenuCreator adds, so the menu index is not
     * examined.
     */
    private class SwipeMenuItemClickListener implements
            SwipeMenuListView.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenuBuilder swipeMenuBuilder,
                               int index) {
            // The adapter item at a position is its cursor moved to that row, so the column reads
            // below belong to the swiped row.
            Cursor cursor = (Cursor) swipeListView.getItemAtPosition(position);

            int type = cursor.getInt(cursor.getColumnIndex("type"));
            Long userId = cursor.getLong(cursor.getColumnIndex("userid"));
            // When the swiped row is the only one left, this account's type-19 list rows are
            // deleted as well; with two or more rows, only the swiped row's data is removed.
            if (cursorAdapter.getCount() == 1) {
                getContentResolver().delete(MessageListUri.CONTENT_URI, "yunvaid=? and type=?", new String[]{String.valueOf(userAccount.getFenberixId()), String.valueOf(19)});
            }
            // Message bodies are removed by type: 9 by user id with a trailing 0 argument, 7
            // through deleteGroupMessages with the row's user id, 15 for the whole account, 17 by
            // user id; any other type deletes no bodies and only loses its list entry below.
            switch (type) {
                case 9:
                    ChatMessageProvider.deleteChatMessages(userAccount.getFenberixId(), userId, 0);
                    break;
                case 7:
                    ChatMessageProvider.deleteGroupMessages(userAccount.getFenberixId(), userId);
                    break;
                case 15:
                    ChatMessageProvider.deleteSystemMessages(userAccount.getFenberixId());
                    break;
                case 17:
                    ChatMessageProvider.deleteUserMessages(userAccount.getFenberixId(), userId);
                    break;
            }
            // Runs for every type, removing the list row identified by account id, user id and
            // type.
            ChatMessageProvider.deleteMessageListItem(userAccount.getFenberixId(), userId, type);
            return false;
        }
    }

    /**
     * Reads every column a branch might need before switching; subjectid is used only by types 21
     * and 22.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) swipeListView.getItemAtPosition(position);
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        long userId = cursor.getLong(cursor.getColumnIndex("userid"));
        String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        String iconurl = cursor.getString(cursor.getColumnIndex("iconurl"));
        long subjectId = cursor.getLong(cursor.getColumnIndex("subjectid"));
        // Types 15, 9 and 13 open a screen without marking anything read; 11, 23, 24, 25 and 31
        // open the user's profile, and 21 and 22 open the subject screen, each then marking the
        // row read for this account, user id and type. Any other type does nothing.
        switch (type) {
            case 15:
                startActivity(new Intent(this, SystemMessageActivity.class));
                break;
            case 9:
                Intent intent = new Intent(this, UserChatActivity.class);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("NICKNAME", nickname);
                intent.putExtra("ICONURL", iconurl);
                startActivity(intent);
                break;
            // 打开跟对方的聊天界面
            case 13:

                intent = new Intent(this, UserChatActivity.class);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("NICKNAME", nickname);
                intent.putExtra("ICONURL", iconurl);
                startActivity(intent);
                break;
            // 打开对方的详情页面
            case 11:
            case 23:
            case 24:
                IntentHelper.openUserInfo(this, userId, nickname, iconurl, null, null);
                ChatMessageProvider.markAsRead(userAccount.getFenberixId(), userId, type);
                break;
            case 25:
                IntentHelper.openUserInfo(this, userId, nickname, iconurl, null, null);
                ChatMessageProvider.markAsRead(userAccount.getFenberixId(), userId, type);
                break;
            case 31:
                IntentHelper.openUserInfo(this, userId, nickname, iconurl, null, null);
                ChatMessageProvider.markAsRead(userAccount.getFenberixId(), userId, type);
                break;
            case 32:
                IntentHelper.openUserInfo(this, userId, nickname, iconurl, null, null);
                ChatMessageProvider.markAsRead(userAccount.getFenberixId(), userId, type);
                break;
            case 21:
                Intent roomIntent = new Intent(this, YayaLineSubjectInfoActivity.class);
                roomIntent.putExtra("subject_id", subjectId);
                startActivity(roomIntent);
                ChatMessageProvider.markAsRead(userAccount.getFenberixId(), userId, type);
                break;
            case 22:
                Intent noticeIntent = new Intent(this, YayaLineSubjectInfoActivity.class);
                noticeIntent.putExtra("subject_id", subjectId);
                startActivity(noticeIntent);
                ChatMessageProvider.markAsRead(userAccount.getFenberixId(), userId, type);
                break;
        }
    }

    /**
     * Returning true consumes the long press, so the list does not also deliver an item click for
     * it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        swipeListView.openMenu(position);
        return true;
    }

    /**
     * Queries this account's rows whose type is 25, 11, 23, 21, 24, 22 or 31, sorted by lasttime
     * descending. The eight selection arguments bind in order: the account id to yunvaid, then the
     * seven type values.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        try {
            cursorLoader = new CursorLoader(this,
                    MessageListUri.CONTENT_URI,
                    new String[]{"_id", "yunvaid",
                            "userid", "iconurl",
                            "nickname", "sex",
                            "lasttime", "greet", "type",
                            "lastmsg", "unread_count", "subjectid"},
                    "yunvaid =?) and (type=? or type=? or type=? or type=? or type=? or type=? or type=?",
                    new String[]{String.valueOf(userAccount.getFenberixId()), String.valueOf(25),
                            String.valueOf(11), String.valueOf(23),
                            String.valueOf(21), String.valueOf(24),
                            String.valueOf(22), String.valueOf(31)},
                    "lasttime desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursorLoader;
    }

    /**
     * swapCursor hands back the old cursor without closing it; the loader owns and closes the
     * cursors it delivers.
     */
    public void updateCursor(Loader<Cursor> loader, Cursor cursor) {
        cursorAdapter.swapCursor(cursor);
    }

    /**
     * Drops the adapter's reference before the loader closes its cursor, so the list never reads
     * from a closed cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        cursorAdapter.swapCursor(null);
    }

    /**
     * Returns true for each handled view id so SimpleCursorAdapter skips its own binding; for an
     * unknown id, or after a caught exception, it returns false and the default binding runs.
     */
    private class CursorViewBinder implements SimpleCursorAdapter.ViewBinder {
        @Override
        public boolean setViewValue(View view, Cursor cursor, int i) {
            // Read once per bound view, because the icon, nickname and type tag all vary by row
            // type.
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            try {
                switch (view.getId()) {
                    case R.id.icon:
                        ImageView imageView = (ImageView) view;
                        String iconurl = cursor.getString(cursor.getColumnIndex("iconurl"));
                        // Type 15 rows use a bundled icon rather than loading iconurl.
                        if (type == 15) {
                            imageView.setImageResource(R.drawable.system_msg_icon);
                        } else {
                            ImageLoaderUtil.displayImageWithOptions(iconurl, imageView, DisplayOptionsFactory.roundedHeadOptions());
                        }
                        return true;
                    case R.id.userid:
                        ((TextView) view).setText("ID:" +
                                cursor.getLong(cursor.getColumnIndex("userid")));
                        return true;
                    case R.id.nickname:
                        TextView nkView = ((TextView) view);
                        String nk = cursor.getString(cursor.getColumnIndex("nickname"));
                        // Type 15 shows the system-message string in red instead of the nickname,
                        // type 13 shows the nickname in orange, and every other type in black;
                        // both nickname cases append a space.
                        if (type == 15) {
                            nkView.setText(getResources().getString(R.string.system_msg));
                            nkView.setTextColor(Color.parseColor("#ff6b6b"));
                        } else if (type == 13) {
                            nkView.setTextColor(Color.parseColor("#ff8a00"));
                            nkView.setText(nk + " ");
                        } else {
                            nkView.setTextColor(Color.parseColor("#000000"));
                            nkView.setText(nk + " ");
                        }
                        return true;
                    case R.id.mtime:
                        ((TextView) view).setText(TimeUtil2.formatMessageTime(cursor.getLong(cursor.getColumnIndex("lasttime"))));
                        return true;
                    case R.id.message:
                        TextView text = ((TextView) view);
                        String message = cursor.getString(cursor.getColumnIndex("lastmsg"));
                        // A non-empty lastmsg is passed through FaceConversionUtil's
                        // getExpressionString before display; null or empty shows a single space.
                        if (StringUtil2.isNotEmpty(message)) {
                            text.setText(FaceConversionUtil.getInstace().getExpressionString(message));
                        } else {
                            text.setText(" ");
                        }
                        return true;
                    // Only type 7 gets the group tag. The drawable is cleared for every other type
                    // because rows are recycled and could still show a previous row's tag.
                    case R.id.msg_type:
                        ImageView mIconType = (ImageView) view;
                        switch (type) {
                            case 7:
                                mIconType.setImageResource(R.drawable.group_tag);
                                break;
                            default:
                                mIconType.setImageDrawable(null);
                                break;
                        }
                        return true;
                    case R.id.tv_msg_count:
                        TextView tv_msg_count = (TextView) view;
                        int count = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        // For example, 5 shows "5", 150 shows "99+", and 0 or a negative count
                        // hides the badge.
                        if (count > 0 && count < 100) {
                            tv_msg_count.setVisibility(View.VISIBLE);
                            tv_msg_count.setText(String.valueOf(count));
                        } else if (count >= 100) {
                            tv_msg_count.setVisibility(View.VISIBLE);
                            tv_msg_count.setText(String.valueOf("99+"));
                        } else {
                            tv_msg_count.setVisibility(View.GONE);
                        }
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for unmapped view ids or when binding threw.
            return false;
        }
    }

    /**
     * Every row gets the same menu: a single red delete button 90dp wide carrying the delete icon.
     */
    private class SwipeMenuCreator implements
            com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuCreator {

        @Override
        public void create(SwipeMenuBuilder menu) {
            // The item is built with the application context, while its width is converted with
            // the activity's density.
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                    0x25)));
            // set item width
            deleteItem.setWidth(DensityUtil.dip2px(MutualMsgActivity.this, 90.0F));
            // set a icon
            deleteItem.setIcon(R.drawable.ic_delete);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    }

    /**
     * Sets the title text, and the back icon finishes this activity.
     */
    private void initTitleBar() {
        MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titlebarView.setTitle(R.string.somebody_seen_me);
        titlebarView.setLeftIcon(R.drawable.btn_back_n);
        titlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
    }

}
