/*
 * Shows a fixed three-entry help menu: common problems, feedback and the terms page. initItems
 * fills the list before initViews binds it to the adapter, and each entry's type number chooses
 * what its tap opens.
 */
package com.pelrarex.livetver.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.UsingItemActivity;
import com.pelrarex.livetver.ui.bar.YayaFeedbackListActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.ViewHolder;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity {

    private PullToRefreshListView listView;
    /**
     * The order of the list is the order shown on screen; the click handler indexes into it by
     * position.
     */
    private List<HelpItem> items = new ArrayList<HelpItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_member_list_activity);
        StatusBarUtil.setColor(this, false, getResources().getColor(R.color.title_bg));
        initItems();
        initViews();
    }

    /**
     * Type numbers 1 to 3 are the keys the click switch uses, so a new entry needs a matching case
     * there.
     */
    private void initItems() {
        items.add(new HelpItem(1, getString(R.string.common_problems)));
        items.add(new HelpItem(2, getString(R.string.point_back)));
        items.add(new HelpItem(3, getString(R.string.user_using_item)));
    }

    private void initTitleBar() {
        MyTitlebarView tb = findViewById(R.id.tab_title_view);
        tb.setTitle(getString(R.string.help));
        tb.setLeftIcon(R.drawable.btn_back_n);
        tb.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initTitleBar();
        // The reused list layout has a no-data label, which stays hidden because this list is
        // never empty.
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        listView = findViewById(R.id.listview_department_member);
        ((ListView) listView.getRefreshableView()).setCacheColorHint(0);
        // Pull-to-refresh is turned off because the list is static.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        ((ListView) listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.line_1));
        ((ListView) listView.getRefreshableView()).setSelector(getResources().getDrawable(R.drawable.list_selector_bg2));
        listView.setAdapter(new ItemAdapter(getContext2(), items, R.layout.help_item));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the reported position to index items, so position 1
                // selects the first entry (type 1).
                switch (items.get(position - 1).getType()) {
                    case 1:
                        // The FAQ opens in a generic page screen given a url and a title, and the
                        // tap is logged to both event trackers.
                        Intent intent = new Intent(getContext2(), UsingItemActivity.class);
                        intent.putExtra("url", getString(R.string.url_faq));
                        intent.putExtra("title", getString(R.string.common_problems));
                        startActivity(intent);

                        EventTracker2.onEvent(getContext2(), EventTracker2.HELP_FAQ);
                        EventTracker.onEvent(getContext2(), EventTracker2.HELP_FAQ);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getContext2(), YayaFeedbackListActivity.class);
                        startActivity(intent2);

                        EventTracker2.onEvent(getContext2(), EventTracker2.HELP_FEEDBACK);
                        EventTracker.onEvent(getContext2(), EventTracker2.HELP_FEEDBACK);
                        break;
                    case 3:
                        // The terms entry uses a helper to open its page and logs no event.
                        IntentHelper.openTerms(getContext2());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private class ItemAdapter extends SimpleListAdapter<HelpItem> {
        public ItemAdapter(Context context, List<HelpItem> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, HelpItem item) {
            holder.setText(R.id.tv_name, item.getName());
        }
    }

    /**
     * Holds one menu entry: the number that drives the click switch and the text the adapter binds
     * to tv_name.
     */
    private class HelpItem {
        int type;
        String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public HelpItem(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }
}
