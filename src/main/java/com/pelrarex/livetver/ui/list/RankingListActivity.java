/*
 * Top-level ranking screen that hosts two RankingFragment panels, wealth and charm, inside a
 * scroll view. onCreate registers with the default EventBus, sets a title without a back button,
 * and commits one transaction that places both fragments with their "type" argument. Both
 * fragments are asked to reload on every onResume. They also reload when a
 * DoubleClickBottomTabEvent for tab 1 arrives, which first scrolls the view back to the top.
 */
package com.pelrarex.livetver.ui.list;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ScrollView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.event.DoubleClickBottomTabEvent;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingListActivity extends BaseActivity {

    private RankingFragment wealthFragment;
    private RankingFragment charmFragment;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_list_activity);
        // Registered first so that onDoubleClickBottomTabEvent receives posted events from this
        // point on.
        registerEventBus();
        setupTitleBar();
        setupFragments();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void setupTitleBar() {
        MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titlebarView.setTitle(R.string.yaya_rank);
        // The left button is hidden, so the title bar offers no close action here.
        titlebarView.hideLeftButton();
    }

    private void setupFragments() {
        scrollView = (ScrollView) findViewById(R.id.sv_ranking);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        wealthFragment = new RankingFragment();
        Bundle wealthBundle = new Bundle();
        wealthBundle.putString("type", "wealth");
        wealthFragment.setArguments(wealthBundle);
        // replace removes any fragment already in the container before adding the new one, so the
        // container holds a single wealth panel.
        transaction.replace(R.id.view_wealth, wealthFragment);

        charmFragment = new RankingFragment();
        Bundle charmBundle = new Bundle();
        charmBundle.putString("type", "charm");
        charmFragment.setArguments(charmBundle);
        transaction.replace(R.id.view_chair, charmFragment);

        // Both panels are placed in one commit, so they are added together.
        transaction.commit();
    }

    /**
     * Asks each panel to fetch its ranking again. The null checks cover calls that arrive before
     * setupFragments has assigned the fields.
     */
    private void refreshFragments() {
        if (charmFragment != null) {
            charmFragment.requestRanking();
        }
        if (wealthFragment != null) {
            wealthFragment.requestRanking();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFragments();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //按下事件且KEYCODE为返回键，则不分发，直接消费
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickBottomTabEvent(DoubleClickBottomTabEvent event) {
        // Only tab 1 reacts. The null check covers an event that arrives after registration but
        // before setupFragments assigns scrollView.
        if (event.getTab() == 1 && scrollView != null) {
            scrollView.scrollTo(0, 0);
            refreshFragments();
        }
    }

}
