/*
 * Lets the user pick a country-code label and returns it to the caller with result code 10 under
 * the extra "selectedcountrycode". Labels are read from resources on a background thread. That
 * thread also records, for each letter, the index of the first label starting with it, and the
 * side bar uses this map to jump through the list. Both the six header shortcuts and the list rows
 * end in finishWithCountryCode.
 */
package com.pelrarex.livetver.ui.login_resiger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.ViewHolder;
import com.pelrarex.livetver.view.widget.SlideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:选择国码页
 */
public class SelectCountryActivity extends BaseActivity implements View.OnClickListener, SlideBar.OnTouchLetterChangeListener {

    // 26个字母
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private SlideBar sideBar;

    /**
     * Side-bar geometry in pixels: each index cell is 40dp wide and 15dp tall, and the left offset
     * is the width plus 10dp. indexTop is later updated from touch callbacks.
     */
    private float indexLeft = 0;
    private float indexTop = 0;
    private float indexWidth = 0;
    private float indexHeight = 0;

    private ListView listView;
    private CountryCodeAdapter adapter;
    private int scrollPosition;
    private boolean touchFlag = false;
    private float touchY = -1;
    private float lastTouchY = 0;

    // 记录letter对应的在列表中的下标
    public Map<String, Integer> letterPositions = new HashMap<String, Integer>();
    /**
     * Replaced by the resource list once loading ends. Item clicks read this field, so they always
     * see the current list.
     */
    private List<String> countries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        indexWidth = DensityUtil.dpToPx(40.0F, this);
        indexHeight = DensityUtil.dpToPx(15.0F, this);
        indexLeft = indexWidth + DensityUtil.dpToPx(10.0F, this);

        sideBar = (SlideBar) findViewById(R.id.sb_index);
        sideBar.setShowType(1);
        sideBar.setMarginTop(DensityUtil.dpToPx(10.0F, this));
        // The map is still empty here. loadCountryCodes later clears and refills this same
        // instance rather than replacing it.
        sideBar.initIndex(indexLeft, indexTop, indexWidth, indexHeight, LETTERS, letterPositions);

        listView = (ListView) findViewById(R.id.lv_countrycode);
        View view = View.inflate(this, R.layout.activity_select_country_head, null);
        view.findViewById(R.id.tv_recent01).setOnClickListener(this);
        view.findViewById(R.id.tv_recent02).setOnClickListener(this);
        view.findViewById(R.id.tv_recent03).setOnClickListener(this);
        view.findViewById(R.id.tv_recent04).setOnClickListener(this);
        view.findViewById(R.id.tv_recent05).setOnClickListener(this);
        view.findViewById(R.id.tv_recent06).setOnClickListener(this);
        // The header cannot be selected and takes list position 0, so data rows start at position
        // 1.
        listView.addHeaderView(view, null, false);

        countries = new ArrayList<String>();
        // Starts with an empty list. loadCountryCodes swaps in a new adapter once the labels have
        // been read.
        adapter = new CountryCodeAdapter(this, countries, R.layout.item_select_country);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list position n maps to countries index n-1.
                if (position != 0) {
                    String countryCode = countries.get(position - 1);
                    finishWithCountryCode(countryCode);
                }
            }
        });

        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));

        loadCountryCodes();
    }

    private void finishWithCountryCode(String countryCode) {
        Intent intent = new Intent();
        intent.putExtra("selectedcountrycode", countryCode);
        // Result code 10 is what LoginWindowRegister03 checks, together with its request code 9.
        setResult(10, intent);
        finish();
    }

    private class CountryCodeAdapter extends SimpleListAdapter<String> {
        private TextView countryText;
        private Context context;
        private List<String> countries;

        public CountryCodeAdapter(Context context, List<String> dataList, int layoutRes) {
            super(context, dataList, layoutRes);
            this.context = context;
            this.countries = dataList;
        }

        @Override
        public void bindView(ViewHolder holder, String item) {
            countryText = (TextView) holder.getView(R.id.tv_countrycodevalue);
            countryText.setText(item);
        }
    }

    /**
     * Each letter maps to the index of the first label whose first character equals it, or to -1
     * when none does. For example, if the first "B" label sits at index 12, "B" maps to 12. Every
     * label must be non-empty for substring(0, 1) to work.
     */
    private void loadCountryCodes() {
        new Thread() {
            public void run() {
                countries = Arrays.asList(getResources().getStringArray(R.array.allCountryCodes));
                letterPositions.clear();
                // 获取每个字母在countries里对应的下标
                for (String letter : LETTERS) {
                    letterPositions.put(letter, -1);
                    for (int i = 0; i < countries.size(); i++) {
                        if (countries.get(i).substring(0, 1).equals(letter)) {
                            letterPositions.put(letter, i);
                            break;
                        }
                    }
                }

                // UI work is posted back to the main thread. The letter listener is attached only
                // here, so the side bar sends no callbacks before the map is built.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        sideBar.setOnTouchLetterChangeListenner(SelectCountryActivity.this);
                        adapter = new CountryCodeAdapter(SelectCountryActivity.this, countries,
                                R.layout.item_select_country);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();

    }

    @Override
    public void onTouchLetterChanged(MotionEvent event, String s, int position, float top, boolean b) {
        // Letters with no country (-1) are ignored. Otherwise the list jumps to position+1 to skip
        // the header, so "B" at index 12 selects list position 13.
        if (-1 != position) {
            touchY = event.getY();
            indexTop = top;
            touchFlag = b;
            scrollPosition = position + 1;
            listView.setSelection(scrollPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recent01:
            case R.id.tv_recent02:
            case R.id.tv_recent03:
            case R.id.tv_recent04:
            case R.id.tv_recent05:
            case R.id.tv_recent06:
                // The shortcut's text is returned unchanged. The caller slices the code between
                // "+" and the last character, so the text has to follow the same "Name(+code)"
                // form.
                String countryCode = ((TextView) v).getText().toString();
                finishWithCountryCode(countryCode);
                break;
            default:
                break;
        }
    }
}
