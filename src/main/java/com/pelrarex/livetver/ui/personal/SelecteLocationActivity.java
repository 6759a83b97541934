/*
 * Lets the user pick a country, state and city from three collapsible lists, then submits the
 * choice as the location fields of the user's tag JSON. On create, a worker thread reads the user
 * info and its saved tags. Message 6 on the UI handler then loads the area tree from the bundled
 * AreaData.txt asset into the class-level LocationObj lists, unless they are already filled.
 * restoreSelection matches the saved country, province and city against that tree and posts one of
 * the codes 0 to 5, or falls back to the device locale's country through code 7; only the handler
 * and the click listeners touch the views. Item clicks cascade downward: a country preselects its
 * first state and city, a state refills the city list, and the title bar's right label sends the
 * result to the server.
 */
package com.pelrarex.livetver.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.model.LocationObj;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.LivePageTagsInfo;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelecteLocationActivity extends BaseActivity {
    private ListView countryListView;
    private ListView cityListView;
    private ImageView countryArrow;
    private ImageView stateArrow;
    private ImageView cityArrow;
    private View stateLayout;
    private View countryLayout;
    private View cityLayout;
    private ListView stateListView;
    private TextView countryTagView;
    private TextView stateTagView;
    private TextView cityTagView;
    private TextView countryText;
    private TextView stateText;
    private TextView cityText;
    /**
     * Index -1 means nothing is chosen at that level. The country index points into
     * LocationObj.countries, the state index into locationObj.provinces, and the city index into
     * whichever list currently backs the city ListView.
     */
    private int selectedCountryIndex = -1;
    private int selectedStateIndex = -1;
    private int selectedCityIndex = -1;
    /**
     * restoreSelection fills these names from the saved tags before checking them, so they can
     * briefly hold values that are absent from the local tree until message 0 clears them.
     * submitLocation reads them as the final answer.
     */
    private String selectedCountry;
    private String selectedCity;
    private String selectedState;
    /**
     * Entry of the chosen country, taken from LocationObj.countryMap. Its provinces and
     * state2CityMappings feed the state and city lists, and its cities list backs the city list
     * when no state is chosen.
     */
    private LocationObj locationObj;
    private QueryUserInfo  userInfo = null;
    private UploadResultListener updateListener;
    /**
     * Reused for every list: each assignment builds a fresh ArrayAdapter over a shared list, so
     * the item positions match that list's indexes one to one.
     */
    private ArrayAdapter adapter;
    /**
     * Worker threads are kept in fields once built. Apart from the thread fetching user info, each
     * is created only while its field is still null.
     */
    private Thread fetchInfoThread, parseAreaThread, loadAreaThread, defaultCountryThread;
    private UploadResultListener areaListener;
    private MyTitlebarView titleBar;
    /**
     * Saved tags parsed on fetchInfoThread. Only their language, category and other values are
     * reused, when submitting, so that editing the location sends them back as they were.
     */
    private LivePageTagsInfo tagsInfo;
    /**
     * Text of the "data" member of the area source, expected to be a JSON array of countries;
     * parseAreaJson reads it.
     */
    private String areaJsonData = null;

    private AdapterView.OnItemClickListener countryItemClickListener;
    private AdapterView.OnItemClickListener stateItemClickListener;
    private AdapterView.OnItemClickListener cityItemClickListener;

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread's looper. Worker threads send message codes here, and all view updates below run on
     * that thread. Codes 0 to 5 come from restoreSelection, 6 from loadUserInfo, and 7 from
     * selectDefaultCountry.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0://没找到与本地匹配的数据
                    // Every selection and locationObj are cleared so the user starts again from
                    // the country list. The country adapter is only replaced when that list has
                    // entries, and the text fields are emptied in either case.
                    selectedCountryIndex = -1;
                    selectedCity = null;
                    selectedCountry = null;
                    selectedState = null;
                    selectedCityIndex = -1;
                    selectedStateIndex = -1;
                    locationObj = null;
                    // 更新国家列表显示
                    Log.e(tag, "LocationObj.totalCountries：" + LocationObj.totalCountries);
                    if (LocationObj.countries.size() > 0) {
                        adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, LocationObj.countries);
                        countryListView.setAdapter(adapter);
                        cityListView.setAdapter(null);
                        stateListView.setAdapter(null);
                    }
                    countryText.setText("");
                    stateText.setText("");
                    cityText.setText("");
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    // Each restoring branch ends by dismissing the dialog that loadUserInfo
                    // showed, since the tree and the saved location are now settled.
                    loadingDialog.dismiss();
                    break;
                case 1://city无二级
                    // 更新国家列表显示
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, LocationObj.countries);
                    countryListView.setAdapter(adapter);
                    stateListView.setAdapter(null);// 二级为空
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.cities);
                    cityListView.setAdapter(adapter);
                    countryText.setText(selectedCountry);
                    stateText.setText("");
                    cityText.setText("");
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    loadingDialog.dismiss();
                    break;
                case 2:// state和city都为空
                    // Sent when the saved country matched but no province was saved, or when the
                    // country has no provinces and no city was saved. In both cases
                    // restoreSelection has already reset the state and city indexes to -1.
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, LocationObj.countries);
                    countryListView.setAdapter(adapter);
                    countryText.setText(selectedCountry);
                    stateText.setText("");
                    cityText.setText("");
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    // 如果state有值显示state，否则如果city有值显示city
                    if (locationObj.provinces != null && locationObj.provinces.size() > 0) {
                        adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.provinces);
                        stateListView.setAdapter(adapter);
                        cityListView.setAdapter(null);
                    } else {
                        if (locationObj.cities != null && locationObj.cities.size() > 0) {
                            adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.cities);
                            cityListView.setAdapter(adapter);
                            stateListView.setAdapter(null);
                        } else {
                            stateListView.setAdapter(null);
                            cityListView.setAdapter(null);
                        }
                    }
                    loadingDialog.dismiss();
                    break;
                case 3:// 无state
                    // 更新国家列表显示
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, LocationObj.countries);
                    countryListView.setAdapter(adapter);
                    stateListView.setAdapter(null);// 二级为空
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.cities);
                    cityListView.setAdapter(adapter);
                    countryText.setText(selectedCountry);
                    stateText.setText("");
                    cityText.setText(selectedCity);
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    loadingDialog.dismiss();
                    break;
                case 4://province无二级
                    // The province matched but no city was saved. The state list is filled and the
                    // city list stays empty until a state is clicked, which rebuilds it from
                    // state2CityMappings.
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, LocationObj.countries);
                    countryListView.setAdapter(adapter);
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.provinces);
                    stateListView.setAdapter(adapter);
                    cityListView.setAdapter(null);
                    countryText.setText(selectedCountry);
                    stateText.setText(selectedState);
                    cityText.setText("");
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    loadingDialog.dismiss();
                    break;
                case 5://使用本地匹配数据
                    // 更新国家、省、市列表显示
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, LocationObj.countries);
                    countryListView.setAdapter(adapter);
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.provinces);
                    stateListView.setAdapter(adapter);
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.state2CityMappings.get(selectedState));
                    cityListView.setAdapter(adapter);
                    countryText.setText(selectedCountry);
                    stateText.setText(selectedState);
                    cityText.setText(selectedCity);
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    loadingDialog.dismiss();
                    break;
                case 6:
                    // Sent by fetchInfoThread once userInfo is set. The area load must come after
                    // that step, because restoreSelection reads userInfo.getLabelContent().
                    loadAreaData();
                    break;
                case 7:
                    // Default-country path. If the locale matched nothing, the index is still -1
                    // and becomes 0, so the first country is chosen. Example: no match in [A, B]
                    // selects A. All lists are collapsed, the state list is filled from the
                    // country's provinces, and state and city are cleared for the user to pick.
                    loadingDialog.dismiss();
                    selectedCountryIndex = -1 == selectedCountryIndex ? 0 : selectedCountryIndex;
                    selectedCountry = LocationObj.countries.get(selectedCountryIndex);
                    locationObj = LocationObj.countryMap.get(selectedCountry);
                    countryListView.setVisibility(View.GONE);
                    stateListView.setVisibility(View.GONE);
                    cityListView.setVisibility(View.GONE);
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                    countryText.setText(selectedCountry);
                    stateText.setText("");
                    cityText.setText("");
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, LocationObj.countries);
                    countryListView.setAdapter(adapter);
                    if (locationObj.provinces != null && locationObj.provinces.size() != 0) {
                        adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.provinces);
                        stateListView.setAdapter(adapter);
                    } else {
                        stateListView.setAdapter(null);
                    }
                    selectedState = null;
                    selectedStateIndex = -1;
                    cityListView.setAdapter(null);
                    selectedCityIndex = -1;
                    selectedCity = null;
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    };
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_location);
        loadUserInfo();
        initViews();
        StatusBarUtil.setStatusBarColor(this,false, getResources().getColor(R.color.title_bg));
    }

    /**
     * Binds the header rows, value texts, arrows and drop-down lists, and wires the row clicks and
     * item clicks. Each handler hides the other two lists first, so at most one list is open at a
     * time.
     */
    private void initViews() {
        initTitleBar();
        countryTagView = (TextView) findViewById(R.id.tv_countrytag);
        countryText = (TextView) findViewById(R.id.tv_currCountry);
        stateTagView = (TextView) findViewById(R.id.tv_statetag);
        stateText = (TextView) findViewById(R.id.tv_currState);
        cityTagView = (TextView) findViewById(R.id.tv_citytag);
        cityText = (TextView) findViewById(R.id.tv_currCity);

        countryArrow = (ImageView) findViewById(R.id.iv_country);
        stateArrow = (ImageView) findViewById(R.id.iv_state);
        cityArrow = (ImageView) findViewById(R.id.iv_city);
        countryListView = (ListView) findViewById(R.id.lv_countries);
        stateListView = (ListView) findViewById(R.id.lv_states);
        cityListView = (ListView) findViewById(R.id.lv_cities);

        // country按钮事件
        countryLayout = findViewById(R.id.rl_country);
        // Toggles the country list. The arrow drawable mirrors the list: up when open, down when
        // closed.
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateListView.setVisibility(View.GONE);
                cityListView.setVisibility(View.GONE);
                stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                if (countryListView.getVisibility() == View.VISIBLE) {
                    countryListView.setVisibility(View.GONE);
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                } else {
                    countryListView.setVisibility(View.VISIBLE);
                    countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_up));
                }
            }
        });

        stateLayout = findViewById(R.id.rl_state);
        // The state list opens only when a country is chosen and that country has provinces. With
        // a province-less country the click just collapses everything; with no country, a toast
        // asks for one.
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryListView.setVisibility(View.GONE);
                cityListView.setVisibility(View.GONE);
                countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                if (stateListView.getVisibility() == View.VISIBLE) {
                    stateListView.setVisibility(View.GONE);
                    stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                } else if (-1 != selectedCountryIndex && selectedCountry != null && locationObj != null) {
                    if (locationObj.provinces != null && locationObj.provinces.size() > 0) {
                        stateListView.setVisibility(View.VISIBLE);
                        stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_up));
                    }
                } else {
                    Toast.makeText(SelecteLocationActivity.this, getString(R.string.tip_select_country), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cityLayout = findViewById(R.id.rl_city);
        // Opens the city list only when a state is chosen in a country with provinces. For
        // countries without provinces selectedStateIndex stays -1, so the click only collapses the
        // lists.
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryListView.setVisibility(View.GONE);
                stateListView.setVisibility(View.GONE);
                countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                if (cityListView.getVisibility() == View.VISIBLE) {
                    cityListView.setVisibility(View.GONE);
                    cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                } else if (-1 != selectedCountryIndex && selectedCountry != null
                        && locationObj != null) {
                    if (-1 != selectedStateIndex && selectedState != null && locationObj.provinces != null && locationObj.provinces.size() > 0) {
                        countryListView.setVisibility(View.GONE);
                        stateListView.setVisibility(View.GONE);
                        countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                        stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                        // A null adapter means the chosen state has no city list, so the drop-down
                        // stays closed.
                        if (cityListView.getAdapter() != null) {
                            cityListView.setVisibility(View.VISIBLE);
                            cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_up));
                        } else {
                            cityListView.setVisibility(View.GONE);
                            cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                        }
                    }
                } else {
                    Toast.makeText(SelecteLocationActivity.this, getString(R.string.tip_select_country), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 为国家列表设置监听事件
        countryItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes LocationObj.countries directly, because the country adapter is
                // built on that same list.
                selectedCountryIndex = position;
                selectedCountry = LocationObj.countries.get(selectedCountryIndex);
                // 根据选中的country修改state列表内容
                locationObj = LocationObj.countryMap.get(selectedCountry);
                countryListView.setVisibility(View.GONE);
                stateListView.setVisibility(View.GONE);
                cityListView.setVisibility(View.GONE);

                countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));

                countryText.setText(selectedCountry);

                // With no provinces, state and city are both cleared. The flat cities list is not
                // offered on this path, so the city list stays empty.
                if (locationObj.provinces == null || locationObj.provinces.size() == 0) {
                    stateListView.setAdapter(null);
                    cityListView.setAdapter(null);
                    selectedState = null;
                    selectedStateIndex = -1;
                    stateText.setText("");
                    cityText.setText("");
                    selectedCityIndex = -1;
                    selectedCity = null;
                } else {
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, locationObj.provinces);
                    stateListView.setAdapter(adapter);
                    cityListView.setAdapter(null);
                    // The state list was just hidden, and a country with provinces is now set, so
                    // this click reopens it.
                    stateLayout.performClick();

                    // The first province and its first city are preselected, so a valid choice
                    // exists even if the user confirms at once. Example: provinces [A, B] with A
                    // mapped to [x, y] shows state A and city x.
                    selectedStateIndex = 0;
                    selectedState = locationObj.provinces.get(selectedStateIndex);
                    stateText.setText(selectedState);
                    stateListView.setSelection(selectedStateIndex);

                    // 同时写city的显示
                    List<String> cityTempList = locationObj.state2CityMappings.get(selectedState);
                    if (cityTempList != null && cityTempList.size() > 0) {
                        adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, cityTempList);
                        cityListView.setAdapter(adapter);
                        // selectedStateIndex is already 0, so this click passes the city row's
                        // checks. It hides the state list opened above and leaves the city list
                        // open.
                        cityLayout.performClick();
                        selectedCityIndex = 0;
                        selectedCity = cityTempList.get(selectedCityIndex);
                        cityText.setText(selectedCity);
                        cityListView.setSelection(selectedCityIndex);
                    } else {
                        // A province whose city array was empty has no key in state2CityMappings,
                        // so the lookup above returned null and the city is cleared.
                        cityListView.setAdapter(null);
                        selectedCityIndex = -1;
                        selectedCity = null;
                        cityText.setText("");
                    }
                }
            }
        };
        countryListView.setOnItemClickListener(countryItemClickListener);

        // 为省列表设置监听事件
        stateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes locationObj.provinces, which backs the state adapter whenever
                // the state list can be tapped. Any earlier city is dropped because it belonged to
                // the previous state.
                selectedStateIndex = position;
                selectedState = locationObj.provinces.get(selectedStateIndex);
                countryListView.setVisibility(View.GONE);
                stateListView.setVisibility(View.GONE);
                cityListView.setVisibility(View.GONE);
                countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                stateText.setText(selectedState);
                cityText.setText("");
                selectedCity = null;
                selectedCityIndex = -1;
                // 同时写city的显示
                List<String> cityTempList = locationObj.state2CityMappings.get(selectedState);
                if (cityTempList != null && cityTempList.size() > 0) {
                    adapter = new ArrayAdapter<String>(SelecteLocationActivity.this, R.layout.spinner_item, R.id.items, cityTempList);
                    cityListView.setAdapter(adapter);
                    // Opens the new city list right away; selectedStateIndex was just set, so the
                    // city row's checks pass.
                    cityLayout.performClick();
                } else {
                    cityListView.setAdapter(null);
                }
            }
        };
        stateListView.setOnItemClickListener(stateItemClickListener);

        // 为市列表设置监听事件
        cityItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCityIndex = position;
                // Reads the tapped position from the list that backs the city adapter:
                // locationObj.cities when no state is chosen, and the chosen state's mapping
                // otherwise.
                if (-1 == selectedStateIndex) {
                    selectedCity = locationObj.cities.get(selectedCityIndex);
                } else {
                    selectedCity = locationObj.state2CityMappings.get(selectedState).get(selectedCityIndex);
                }
                countryListView.setVisibility(View.GONE);
                stateListView.setVisibility(View.GONE);
                cityListView.setVisibility(View.GONE);
                countryArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                stateArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                cityArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_flag_down));
                cityText.setText(selectedCity);
            }
        };
        cityListView.setOnItemClickListener(cityItemClickListener);
    }

    private void loadUserInfo() {
        // The dialog stays up until a handler branch or a network callback dismisses it, while the
        // user info is read off the main thread.
        loadingDialog.showWithMessage(TextUtil.getAppString(R.string.loading_data), true);
        // A new worker is built when none exists yet or when no tags have been parsed so far.
        if (fetchInfoThread == null || tagsInfo == null) {
            fetchInfoThread = new Thread() {
                @Override
                public void run() {
                    userInfo = userManager.getUserInfo();
                    // labelContent holds the saved tags as JSON. When it is null, tagsInfo stays
                    // null and the submit sends empty language, category and other values.
                    String tagsJson = userInfo.getLabelContent();
                    if (tagsJson != null) {
                        Log.e(tag, "before:" + System.currentTimeMillis());
                        tagsInfo = new Gson().fromJson(tagsJson, LivePageTagsInfo.class);
                        Log.e(tag, "after:" + System.currentTimeMillis());
                    }
                    // Sent whether or not tags were found, so loading the area tree always
                    // follows.
                    uiHandler.sendEmptyMessage(6);
                }
            };
        }
        fetchInfoThread.start();
    }

    /**
     * Runs on the main thread, from message 6. The tree is read from the asset only when the
     * class-level country list is missing or empty, or has fewer entries than totalCountries.
     * Otherwise the lists from an earlier load are reused, and restoreSelection runs directly on
     * this thread.
     */
    private void loadAreaData() {
        // Both area threads are built together, only while parseAreaThread is still null.
        if (parseAreaThread == null) {
            loadAreaThread = new Thread() {
                @Override
                public void run() {
                    // The asset is read in 4096-byte chunks, and each chunk is decoded as UTF-8
                    // and appended. The whole text must be one JSON object whose "data" member
                    // holds the country array.
                    StringBuffer sb = new StringBuffer();
                    try {
                        InputStream local = SelecteLocationActivity.this.getResources().getAssets().open("AreaData.txt");
                        try {
                            byte[] buf = new byte[4096];
                            int length = local.read(buf);
                            while (length != -1) {
                                sb.append(new String(buf, 0, length, "UTF-8"));
                                length = local.read(buf);
                            }
                        } finally {
                            local.close();
                        }
                        String allValue = new String(sb);
                        JSONObject jsonobject = new JSONObject(allValue);
                        areaJsonData = jsonobject.getString("data");
                        // parseAreaJson, and the restoreSelection it calls, run on this worker and
                        // reach the views only through uiHandler. A read or parse failure is
                        // printed and nothing is posted.
                        parseAreaJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Parses areaJsonData, which the network listener below sets before starting this
            // thread.
            parseAreaThread = new Thread() {
                @Override
                public void run() {
                    parseAreaJson();
                }
            };
        }
        if (null == areaListener) {
            // Expects a JSON reply with an integer "result" and a "data" string. Code 0 parses the
            // data on parseAreaThread; a non-zero code or a failed request falls back to the asset
            // thread. A malformed reply is only printed.
            areaListener = new UploadResultListener() {
                @Override
                public void notify(int result, String resultMString) {
                    dismissLoading();
                    if (result == 0) {
                        try {
                            JSONObject jsonobject = new JSONObject(resultMString);
                            int code = jsonobject.getInt("result");
                            if (code == 0) {
                                areaJsonData = jsonobject.getString("data");
                                parseAreaThread.start();
                            } else {
                                loadAreaThread.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        loadAreaThread.start();
                    }
                }
            };
        }
        // Worked case: the first visit finds totalCountries at 0 and reads the asset. A later
        // visit finds the list as long as the count and skips straight to restoreSelection.
        if (null == LocationObj.countries || 0 == LocationObj.totalCountries || LocationObj.countries.size() < LocationObj.totalCountries) {
            loadAreaThread.start();
        } else {
            restoreSelection();
        }
    }

    private void parseAreaJson() {
        // An empty or null areaJsonData is only logged, and no message is posted for it.
        if (areaJsonData != null && areaJsonData.length() > 0) {
            try {
                JSONArray jsonarray = new JSONArray(areaJsonData);
                // Both collections are replaced, not appended to, before the loop. Example:
                // [{"name":"C","id":1,"province":[{"name":"P","city":[{"name":"X"}]}]}] yields
                // countries [C] and a map entry C whose provinces are [P], with P mapped to [X].
                LocationObj.countries = new ArrayList<String>();
                LocationObj.countryMap = new HashMap<String, LocationObj>();

                for (int i = 0; i < jsonarray.length(); i++) {
                    // 解析国家信息
                    LocationObj local = new LocationObj();
                    JSONObject countryObject = jsonarray.getJSONObject(i);
                    local.country = countryObject.getString("name");
                    local.countryId = countryObject.getInt("id");

                    // 解析省份信息
                    JSONArray provinceArray = countryObject.getJSONArray("province");
                    local.state2CityMappings = new HashMap<String, List<String>>();
                    local.provinces = new ArrayList<String>();

                    if (null != provinceArray && provinceArray.length() > 0) {
                        for (int j = 0; j < provinceArray.length(); j++) {
                            // 解析省份信息
                            JSONObject provinceObject = provinceArray.getJSONObject(j);
                            String state = provinceObject.getString("name");
                            local.provinces.add(state);
                            // 解析城市信息
                            JSONArray cityArray = provinceObject.getJSONArray("city");
                            if (cityArray != null && cityArray.length() > 0) {
                                List<String> cityList = new ArrayList<String>();
                                for (int k = 0; k < cityArray.length(); k++) {
                                    String city = cityArray.getJSONObject(k).getString("name");
                                    cityList.add(city);
                                }
                                local.state2CityMappings.put(state, cityList);
                            }
                        }
                    }
                    // Countries keep their JSON order, so list positions match the country
                    // adapter. A repeated name replaces the earlier map entry but appears twice in
                    // the list.
                    LocationObj.countries.add(local.country);
                    // Counted once per parsed country and not reset in this method; loadAreaData
                    // compares it with the list size.
                    LocationObj.totalCountries++;
                    LocationObj.countryMap.put(local.country, local);
                }
                // Matching the saved location needs the freshly built tree, so it runs only after
                // a parse without JSON errors.
                restoreSelection();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(tag, "areaJsonData=NULL");
        }
    }

    private void selectDefaultCountry() {
        // Built once and kept. Worker thread that compares the country names with the device
        // locale, then posts 7.
        if (null == defaultCountryThread) {
            defaultCountryThread = new Thread() {
                @Override
                public void run() {
                    Locale locale = Locale.getDefault();
                    Log.e(tag, "parseDefaultCouontryByLocale-localeENLanguage:" + locale.getDisplayCountry(Locale.ENGLISH));
                    if (LocationObj.countries == null || LocationObj.countries.size() == 0) {
                        selectedCountryIndex = 0;
                    } else {
                        for (String name : LocationObj.countries) {
                            // Both sides are uppercased in English and trimmed, so case and outer
                            // spaces are ignored. Example: a default locale of en_US gives "UNITED
                            // STATES", which matches a list entry "United States ".
                            if (name.toUpperCase(Locale.ENGLISH).trim().equals(locale.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH).trim())) {
                                // The loop does not stop at a match, so a later equal-looking name
                                // overwrites an earlier one. indexOf gives the first position of
                                // that exact string.
                                selectedCountryIndex = LocationObj.countries.indexOf(name);
                            }
                        }
                    }
                    Log.e(tag, "parseDefaultCouontryByLocale-selectedCountryIndex:" + selectedCountryIndex);
                    uiHandler.sendEmptyMessage(7);
                }
            };
        }
        defaultCountryThread.start();
    }

    /**
     * Runs on the asset worker after a parse, or on the main thread when the tree was already
     * loaded. Missing or unparsable tags and an empty saved country fall back to the locale
     * default. Otherwise the saved values are checked level by level: the first mismatch posts 0,
     * and each match posts the code for what can be shown.
     */
    private void restoreSelection() {
        String tagsJson = userInfo.getLabelContent();
        String serverCountry, serverProvince, serverCity;
        if (tagsJson != null) {
            LivePageTagsInfo tags = new Gson().fromJson(tagsJson, LivePageTagsInfo.class);
            if (tags == null) {
                selectDefaultCountry();
            } else {
                // The selection fields take the saved values before any check, which is why
                // message 0 must clear them when they are not found locally.
                serverCountry = this.selectedCountry = tags.country;
                serverCity = this.selectedCity = tags.city;
                serverProvince = this.selectedState = tags.province;

                Log.e(tag, "init-Country:" + this.selectedCountry + " selectedCity:" + selectedCity + " selectedState:" + serverProvince);
                // 匹配本地列表
                if (LocationObj.countries.size() > 0) {
                    if (serverCountry != null && serverCountry.length() > 0) {
                        for (int countryIndex = 0; countryIndex < LocationObj.countries.size(); countryIndex++) {
                            // Names are compared exactly with equals, so a difference in case or
                            // spacing counts as a mismatch, unlike in the locale comparison.
                            if (serverCountry.equals(LocationObj.countries.get(countryIndex))) {
                                selectedCountryIndex = countryIndex;
                                // 根据选中的country修改state列表内容
                                locationObj = LocationObj.countryMap.get(serverCountry);

                                // A country whose provinces list is null is treated as a mismatch,
                                // so the user starts over from the country list.
                                if (locationObj.provinces == null) {//该地区无省份信息
                                    Log.b(tag, "本地province逻辑有误");
                                    uiHandler.sendEmptyMessage(0);
                                    return;
                                }
                                // Country with provinces: the saved province must be one of them,
                                // and a saved city must be in that province's list. Example:
                                // provinces [A, B] with A mapped to [x, y]. Saved A/y gives state
                                // index 0, city index 1 and code 5; A with no city gives 4; B with
                                // a city finds no mapping and gives 0.
                                if (locationObj.provinces.size() > 0) {
                                    if (serverProvince != null && serverProvince.length() > 0) {
                                        for (int j = 0; j < locationObj.provinces.size(); j++) {
                                            if (serverProvince.equals(locationObj.provinces.get(j))) {
                                                selectedStateIndex = j;
                                                if (serverCity != null && serverCity.length() > 0) {
                                                    List<String> ls = locationObj.state2CityMappings.get(serverProvince);
                                                    if (ls != null)
                                                        for (int k = 0; k < ls.size(); k++) {
                                                            if (serverCity.equals(ls.get(k))) {
                                                                selectedCityIndex = k;
                                                                uiHandler.sendEmptyMessage(5);
                                                                return;
                                                            }
                                                        }
                                                    Log.b(tag, "city与本地逻辑不匹配 serverCity:" + serverCity);
                                                    uiHandler.sendEmptyMessage(0);
                                                    return;
                                                } else {
                                                    selectedCityIndex = -1;
                                                    uiHandler.sendEmptyMessage(4);
                                                    return;
                                                }
                                            }
                                        }
                                        Log.b(tag, "province与本地逻辑不匹配 serverProvince:" + serverProvince);
                                        uiHandler.sendEmptyMessage(0);
                                        return;
                                    } else {
                                        selectedCityIndex = -1;
                                        selectedStateIndex = -1;
                                        uiHandler.sendEmptyMessage(2);
                                        return;
                                    }
                                } else {
                                    // Country without provinces: any saved province cannot exist
                                    // here, so it is a mismatch.
                                    if (serverProvince != null && serverProvince.length() > 0) {
                                        Log.b(tag, "province与本地逻辑不匹配 serverProvince:" + serverProvince);
                                        uiHandler.sendEmptyMessage(0);
                                        return;
                                    } else {
                                        selectedStateIndex = -1;
                                        if (locationObj.cities != null) {
                                            Log.b(tag, "本地City逻辑有误");
                                            uiHandler.sendEmptyMessage(0);
                                            return;
                                        } else if (locationObj.cities != null && locationObj.cities.size() > 0) {
                                            if (serverCity != null && serverCity.length() > 0) {
                                                for (int i = 0; i < locationObj.cities.size(); i++) {
                                                    if (serverCity.equals(locationObj.cities.get(i))) {
                                                        selectedCityIndex = i;
                                                        uiHandler.sendEmptyMessage(3);
                                                        return;
                                                    }
                                                }
                                                Log.b(tag, "city与本地逻辑不匹配 selectedCity:" + serverCity);
                                                uiHandler.sendEmptyMessage(0);
                                                return;
                                            } else {
                                                selectedCityIndex = -1;
                                                uiHandler.sendEmptyMessage(1);
                                                return;
                                            }
                                        } else {
                                            // Without a cities list a saved city cannot be
                                            // matched. With no saved city, code 2 shows just the
                                            // country.
                                            if (serverCity != null && serverCity.length() > 0) {
                                                Log.b(tag, "city与本地逻辑不匹配 selectedCity:" + serverCity);
                                                uiHandler.sendEmptyMessage(0);
                                                return;
                                            } else {
                                                selectedCityIndex = -1;
                                                uiHandler.sendEmptyMessage(2);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when no local country equals the saved one, because every
                        // path after a name match returns.
                        Log.b(tag, "country与本地逻辑不匹配 serverCountry:" + serverCountry);
                        uiHandler.sendEmptyMessage(0);
                        return;
                    } else {
                        // An empty saved country means no location was set yet, so the locale
                        // default is used.
                        selectDefaultCountry();
                    }
                }
            }
        } else {
            selectDefaultCountry();
        }
    }

    /**
     * Back closes the screen without saving; the right label submits the current selection.
     */
    private void initTitleBar() {
        titleBar = (MyTitlebarView) this.findViewById(R.id.tab_title_view);
        titleBar.setTitle(getString(R.string.location));
        titleBar.setRightLabel(getString(R.string.confirm));
        titleBar.setLeftIcon(R.drawable.btn_back_n);
        titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        titleBar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                submitLocation();
            }
        });
    }

    private void submitLocation() {
        // Country is required, and state too when the country has provinces. City is optional
        // and is sent as an empty string when unset.
        if (selectedCountry == null) {
            Toast.makeText(SelecteLocationActivity.this, getString(R.string.needCountry), Toast.LENGTH_SHORT).show();
        } else if (selectedState == null && locationObj != null && locationObj.provinces != null && locationObj.provinces.size() > 0) {
            Toast.makeText(SelecteLocationActivity.this, getString(R.string.needState), Toast.LENGTH_SHORT).show();
        } else {
            // Cancelable, so the user can dismiss the dialog while the request is in flight.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            // Created on the first submit and reused for later ones.
            if (null == updateListener) {
                updateListener = new UploadResultListener() {
                    @Override
                    public void notify(int result, String resultString) {
                        dismissLoading();
                        // Only a transport result of 0 is parsed; any other result just dismisses
                        // the dialog, with no message.
                        if (result == 0) {
                            try {
                                JSONObject resultJSON = new JSONObject(resultString);
                                int code = resultJSON.getInt("code");
                                if (code == 0) {
                                    // On server code 0, the returned room id, room name and label
                                    // content replace the cached user info and are saved. The next
                                    // visit then restores the new location from labelContent.
                                    userInfo.setRoomId(resultJSON.getLong("roomId"));
                                    userInfo.setRoomName(resultJSON.getString("roomName"));
                                    userInfo.setLabelContent(resultJSON.getString("labelContent"));
                                    userManager.saveUserInfo(userInfo);
                                    Toast.makeText(SelecteLocationActivity.this, getString(R.string.update_info_success), Toast.LENGTH_SHORT).show();
                                    // Posts EventMsg 33 with value 1 on the default EventBus so
                                    // subscribers can refresh, then closes the screen.
                                    EventMsg msg = new EventMsg(33);
                                    msg.setValue(1);
                                    EventBus.getDefault().post(msg);
                                    finish();
                                } else {
                                    // A non-zero code shows the server's "message" text and keeps
                                    // the screen open for another try.
                                    Toast.makeText(SelecteLocationActivity.this, resultJSON.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }
            String location = "Country:" + selectedCountry + " State:" + selectedState + " City:" + selectedCity;
            Log.e(tag, "updateLocaionInfo-" + location);

            // Carries the location plus the language, category and other values of the tags loaded
            // at start, so those values are kept. Null names are sent as empty strings. If a put
            // fails, the error is only printed and the partly filled object is still sent.
            JSONObject tagsObject = new JSONObject();
            try {
                tagsObject.put("country", selectedCountry == null ? "" : selectedCountry);
                tagsObject.put("province", selectedState == null ? "" : selectedState);
                tagsObject.put("city", selectedCity == null ? "" : selectedCity);

                tagsObject.put("language", tagsInfo != null ? tagsInfo.language : "");
                tagsObject.put("category", tagsInfo != null ? tagsInfo.category : "");
                tagsObject.put("other", tagsInfo != null ? tagsInfo.other : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The user id goes as a string, the second argument as null and the tags as JSON text;
            // the reply arrives in updateListener.
            AsyncHttpClient.updateUserChairRoomInfo(this, String.valueOf(userManager.getUserId()), null, tagsObject.toString(), updateListener);
        }
    }
}
