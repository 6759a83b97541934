/*
 * Lets the user pick the languages saved in their room's tag info and uploads that choice.
 * onCreate builds three lists (chosen, common, all) whose adapters share the activity's
 * ArrayLists. A worker thread then reads the stored user info, queries the server and fills the
 * lists, sending every view change through the handler as a message code. Tapping a common or all
 * entry adds it to the chosen list, tapping a chosen entry removes it, and the confirm button
 * joins the chosen names with '#' and uploads them if they differ from what was loaded. One upload
 * listener handles both the first query reply and later save replies, which firstLoad tells apart,
 * and the A–Z slide bar scrolls the full list to a touched letter.
 */
package com.pelrarex.livetver.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.SelectInfoItem;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.LivePageTagsInfo;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.SelectInfoAdapter;
import com.pelrarex.livetver.util.ListViewHeightUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelecteLanguageActivity extends BaseActivity implements SlideBar.OnTouchLetterChangeListener {
	/**
	 * 列表
	 */
	private ListView checkedListView, commonListView, allListView;
	/**
	 * 数据
	 */
	private List<SelectInfoItem> checkedLanguages = new ArrayList<SelectInfoItem>();
	/**
	 * 常见语言
	 */
	private List<SelectInfoItem> commonLanguages = new ArrayList<SelectInfoItem>();
	/**
	 * 所有语言
	 */
	private List<SelectInfoItem> allLanguages = new ArrayList<SelectInfoItem>();
	/**
	 * Maps each English display name to the first Locale that produced it; its keys are the names
	 * put into allLanguages, and it keeps those names unique.
	 */
	private Map<String, Locale> localeByName = new HashMap<String, Locale>();

	/**
	 * Shares the checkedLanguages list object, so adding or removing items only needs
	 * notifyDataSetChanged, not a new setItems call.
	 */
	private SelectInfoAdapter checkedAdapter;
	/**
	 * 空状态文本
	 */
	private TextView checkedEmptyText, commonEmptyText;


	/**
	 * 字母列表
	 */
	public static String[] LETTERS = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * 字母位置
	 */
	private float indexTop = 0;
	/**
	 * 字母高度
	 */
	private float letterHeight = 0;
	/**
	 * Pixel sizes set in buildLetterIndex from 40dp and 15dp and passed to the slide bar along
	 * with indexTop and letterHeight.
	 */
	private float titleHeight = 0;
	private float sectionHeight = 0;
	/**
	 * 普通语言适配器
	 */
	private SelectInfoAdapter commonAdapter;
	/**
	 * 所有语言适配器
	 */
	private SelectInfoAdapter allAdapter;
	private MyTitlebarView titleBarView;
	private TextView yhtText, commonText, allText;
	private View allLanguagesArea, contentArea, topArea, mainArea;
	private SlideBar letterSlideBar;
	private float touchY = -1.0f;

	private boolean touchFlag = false;
	private float offsetTop = 0;
	/**
	 * Read on the loading thread, then updated by the upload listener with the server's room id,
	 * name and label content before being saved back.
	 */
	private QueryUserInfo userInfo;
	private ScrollView scrollView;
	private SelectInfoItem selectedItem;
	private LivePageTagsInfo tagsInfo;
	/**
	 * Holds the same object as tagsInfo until saveLanguages replaces tagsInfo, so the save
	 * compares against the tag info that was loaded.
	 */
	private LivePageTagsInfo originalTagsInfo;
	/**
	 * Created in fetchRoomInfo and reused by saveLanguages, so a save depends on fetchRoomInfo
	 * having run first.
	 */
	private UploadResultListener uploadListener;
	private View.OnClickListener itemClickListener;
	/**
	 * Maps each letter to the index of the first allLanguages entry that starts with it, or -1
	 * when no entry does.
	 */
	public Map<String, Integer> letterPositions = new HashMap<String, Integer>();
	private int selectedIndex;
	/**
	 * True until the first successful reply, which answers the initial query and only clears the
	 * flag; later successful replies come from saving and announce the change and close the
	 * screen.
	 */
	private boolean firstLoad = true;
	/**
	 * 数据线程处理
	 */
	private Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so loading-thread code
		// posts codes here instead of touching views: 1, 2 and 4 refresh the chosen, common and
		// all lists, 3 toasts msg.obj and falls through to 0, which closes the loading dialog, and
		// 5 sizes the letter index.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					checkedAdapter.notifyDataSetChanged();
					checkedEmptyText.setVisibility(View.GONE);
					checkedListView.setVisibility(View.VISIBLE);
					try {
						// Stretches the list to its full content height, since it sits inside a
						// ScrollView; a NullPointerException from this is only logged.
						ListViewHeightUtil.setListViewHeight(checkedListView);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					commonAdapter.notifyDataSetChanged();
					commonEmptyText.setVisibility(View.GONE);
					commonListView.setVisibility(View.VISIBLE);
					try {
						ListViewHeightUtil.setListViewHeight(commonListView);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					if (msg.obj != null) {
						Toast.makeText(SelecteLanguageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
				case 0:
					dismissLoading();
					break;
				case 4:
					allAdapter.notifyDataSetChanged();
					allListView.setVisibility(View.VISIBLE);
					break;
				case 5:
					// Example: letterHeight is 15dp + 10dp = 25dp, so the bar and the
					// all-languages area get 26 × 25dp + 10dp = 660dp, in pixels.
					Float height = (SelecteLanguageActivity.this.letterHeight * 26) + DensityUtil.dip2px(getContext2(), 10.0F);
					ViewGroup.LayoutParams slideLp = letterSlideBar.getLayoutParams();
					slideLp.height = height.intValue();
					letterSlideBar.setLayoutParams(slideLp);
					ViewGroup.LayoutParams indexLp = allLanguagesArea.getLayoutParams();
					indexLp.height = height.intValue();
					allLanguagesArea.setLayoutParams(indexLp);
					// Passes the measurements and the letter map to the bar and registers this
					// activity, so letter touches arrive in onTouchLetterChanged.
					letterSlideBar.setLetterParams(indexTop, letterHeight, titleHeight, sectionHeight, LETTERS, letterPositions);
					letterSlideBar.setOnTouchLetterChangeListenner(SelecteLanguageActivity.this);
					break;
				default:
					super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecte_language);
		// Must run before loadData, because the loading thread's handler messages use the adapters
		// and views set up here.
		initViews();
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Cancelable so the user can leave the wait; handler messages 0 and 3 close it.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				// Must be read before loadCheckedLanguages, which dereferences userInfo. The steps
				// run in order on one worker thread, where the server query is answered before it
				// returns: its answer reloads the checked list before a language can be added.
				userInfo = userManager.getQueryUserInfo();
				// 3.加载当前选择的语言
				loadCheckedLanguages();
				// 4.请求兴趣标签信息
				fetchRoomInfo();
				// 1.加载常见语言
				loadCommonLanguages();
				// 2.加载所有语言
				 loadAllLanguages();
			}
		}.start();
	}
	/**
	 * Runs on the loading thread after allLanguages is sorted, so the first match for a letter is
	 * the start of that letter's block. Example: for a sorted list starting "Afrikaans",
	 * "Albanian", "Basque", A maps to 0 and B to 2, and a letter with no names stays -1.
	 */
	private void buildLetterIndex() {
		titleHeight = DensityUtil.dpToPx(40.0F, this);
		sectionHeight = DensityUtil.dpToPx(15.0F, this);
		indexTop = titleHeight + DensityUtil.dpToPx(20.0F, this);
		letterHeight = sectionHeight + DensityUtil.dpToPx(10.0F, this);
		letterPositions.clear();
		for (String LETTER : LETTERS) {
			letterPositions.put(LETTER, -1);
			for (int j = 0; j < allLanguages.size(); j++) {
				// Compares the first character exactly, so only names starting with that uppercase
				// letter match.
				if (allLanguages.get(j).value.substring(0, 1).equals(LETTER)) {
					letterPositions.put(LETTER, j);
					break;
				}
			}
		}
		handler.sendEmptyMessage(5);
	}
	/**
	 * 加载所有语言
	 */
	private void loadAllLanguages() {
		// Only the first call fills the list; sorting and index building still run on later calls.
		if (allLanguages.size() == 0) {
			for (Locale locale : Locale.getAvailableLocales()) {
				String name = locale.getDisplayLanguage(Locale.ENGLISH);
				// Several locales share one display name (en_US and en_GB both give "English"), so
				// only the first is kept. The root locale has no language name; buildLetterIndex
				// reads each name's first letter, so it is left out.
				if (name.length() > 0 && !localeByName.containsKey(name)) {
					localeByName.put(name, locale);
					allLanguages.add(new SelectInfoItem(name, false));
				}
			}
		}
		// Uses plain String.compareTo order, which is case-sensitive.
		Collections.sort(allLanguages, new Comparator<SelectInfoItem>() {
			@Override
			public int compare(SelectInfoItem object1, SelectInfoItem object2) {
				return object1.value.compareTo(object2.value);
			}
		});
		// Message 4 shows the full list; buildLetterIndex then posts message 5 to size the index.
		handler.sendEmptyMessage(4);
		buildLetterIndex();
	}

	/**
	 * 加载常见语言
	 */
	private void loadCommonLanguages() {
		// Two fixed entries from string resources, added only once.
		if (commonLanguages.size() == 0) {
			commonLanguages.add(new SelectInfoItem(getString(R.string.common_english), false));
			commonLanguages.add(new SelectInfoItem(getString(R.string.common_bahasa), false));
		}
		handler.sendEmptyMessage(2);
	}

	/**
	 * 加载当前选择的语言
	 */
	private void loadCheckedLanguages() {
		// With no label content nothing is parsed and the chosen list stays as it was.
		if (userInfo.getLabelContent() != null) {
			Gson gson = new Gson();
			tagsInfo = gson.fromJson(userInfo.getLabelContent(), LivePageTagsInfo.class);

			originalTagsInfo = tagsInfo;
			if (tagsInfo != null) {
				// A missing or empty language field leaves the current chosen list unchanged.
				if (tagsInfo.language != null && tagsInfo.language.length() > 0) {
					checkedLanguages.clear();
					if (tagsInfo.language.contains("#")) {
						// Example: "English#Malay" becomes two chosen items, "English" and
						// "Malay", each trimmed and marked checked.
						String[] arr = tagsInfo.language.split("#");
						for (String item : arr) {
							selectedItem = new SelectInfoItem();
							selectedItem.value = item.trim();
							selectedItem.isChecked = true;
							checkedLanguages.add(selectedItem);
						}
					} else {
						selectedItem = new SelectInfoItem();
						selectedItem.value = tagsInfo.language.trim();
						selectedItem.isChecked = true;
						checkedLanguages.add(selectedItem);
					}
					// Message 1 shows the refreshed chosen list.
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * 查询用户对应的标签信息
	 */
	private void fetchRoomInfo() {
		uploadListener = new UploadResultListener() {
			@Override
			public void notify(int flag, String str) {
				// Message 3 is sent at the end of every reply, so the loading dialog always
				// closes; obj stays null, and no toast shows, when flag is nonzero or the JSON
				// cannot be parsed.
				Message message = handler.obtainMessage(3);
				if (flag == 0) {
					try {
						JSONObject value = new JSONObject(str);
						// A code of 0 means success; any other code puts the server's "message"
						// text in the toast.
						if (value.getInt("code") == 0) {
							userInfo.setRoomId(value.getLong("roomId"));
							userInfo.setRoomName(value.getString("roomName"));
							// Storing labelContent before loadCheckedLanguages runs makes the
							// chosen list match what the server now holds.
							userInfo.setLabelContent(value.getString("labelContent"));
							// 更新用户信息
							userManager.saveQueryUserInfo(userInfo);
							// 重新加载当前选择的语言
							loadCheckedLanguages();
							// 通知更新标签信息
							if (firstLoad) {
								firstLoad = false;
							} else {
								// Event 33 with value 1 tells subscribers the tag info changed;
								// the screen then closes after queueing the success toast.
								EventMsg msg = new EventMsg(Integer.valueOf(33));
								msg.setValue(1);
								EventBus.getDefault().post(msg);
								message.obj = TextUtil.getAppString(R.string.update_info_success);
								finish();
							}
						} else {
							message.obj = value.getString("message");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(message);
			}
		};
		AsyncHttpClient.getUserChairRoomInfo(this, String.valueOf(userManager.getUserId()), uploadListener);
	}

	/**
	 * 保存语言选择
	 */
	private void saveLanguages() {
		// Runs on a background thread started by the confirm button.
		if (tagsInfo == null) {
			tagsInfo = new LivePageTagsInfo();
		}
		JSONObject body = new JSONObject();
		StringBuffer languageBuffer = new StringBuffer();
		try {
			// Null fields are sent as empty strings, so the other tag fields go up unchanged
			// alongside the new language value.
			body.put("country", tagsInfo.country == null ? "" : tagsInfo.country);
			body.put("city", tagsInfo.city == null ? "" : tagsInfo.city);
			body.put("province", tagsInfo.province == null ? "" : tagsInfo.province);
			body.put("category", tagsInfo.category == null ? "" : tagsInfo.category);
			body.put("other", tagsInfo.other == null ? "" : tagsInfo.other);
			// Joins the chosen names with '#', e.g. English and Malay become "English#Malay", the
			// format loadCheckedLanguages splits.
			for (SelectInfoItem item : checkedLanguages) {
				if (languageBuffer.length() == 0) {
					languageBuffer.append(item.value);
				} else {
					languageBuffer.append("#" + item.value);
				}
			}
			body.put("language", languageBuffer.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Gson gson = new Gson();
		// Parsing the body back through Gson gives an object of the same type as originalTagsInfo
		// for the equals check.
		tagsInfo = gson.fromJson(body.toString(), LivePageTagsInfo.class);
		// Uploads when nothing was loaded or equals reports a difference, and the reply goes to
		// uploadListener; otherwise a "no change" toast shows and the dialog closes.
		if (originalTagsInfo == null || !tagsInfo.equals(originalTagsInfo)) {
			AsyncHttpClient.updateUserChairRoomInfo(this, String.valueOf(userManager.getUserId()), null, body.toString(), uploadListener);
		} else {
			Message message = handler.obtainMessage(3);
			message.obj = getString(R.string.nochanged);
			handler.sendMessage(message);
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		MyTitlebarView title = (MyTitlebarView) findViewById(R.id.tab_title_view);
		title.setTitle(getString(R.string.language));
		title.setRightLabel(getString(R.string.confirm));
		title.setLeftIcon(R.drawable.btn_back_n);
		title.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View view) {
				finish();
			}
		});
		title.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {

			@Override
			public void onRightClick(View view) {
				//确定
				loadingDialog.show();
				// Saving runs off the main thread; handler message 3 closes the dialog.
				new Thread() {
					@Override
					public void run() {
						saveLanguages();
					}
				}.start();
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 标题
		initTitleBar();
		scrollView = (ScrollView) findViewById(R.id.cslv_lanlist);
		titleBarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		yhtText = (TextView) findViewById(R.id.tv_yht);
		commonText = (TextView) findViewById(R.id.tv_common);
		allText = (TextView) findViewById(R.id.tv_all);
		allLanguagesArea = findViewById(R.id.rl_allLan);
		mainArea = findViewById(R.id.ll_lanMain);
		topArea = findViewById(R.id.ll_lantop);
		contentArea = findViewById(R.id.ll_lanContent);
		letterSlideBar = (SlideBar) findViewById(R.id.sb_lanIndex);
		// 选择的语言
		checkedAdapter = new SelectInfoAdapter(this);
		checkedAdapter.setItems(checkedLanguages);
		// 常见语言
		commonAdapter = new SelectInfoAdapter(this);
		commonAdapter.setItems(commonLanguages);
		// 所有语言
		allAdapter = new SelectInfoAdapter(this);
		allAdapter.setItems(allLanguages);
		// One listener serves all three lists and tells the two actions apart by view id; it
		// expects each clicked view's tag to hold its SelectInfoItem.
		itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.show();
				selectedItem = (SelectInfoItem) v.getTag();
				switch (v.getId()) {
					case R.id.iv_uncheck:
						// Only checked items, the ones in checkedLanguages, can be removed;
						// removal is by object, after which the list is resized and swapped for
						// the empty text if it is now empty.
						if (selectedItem.isChecked) {
							checkedLanguages.remove(selectedItem);
							checkedAdapter.notifyDataSetChanged();
							try {
								ListViewHeightUtil.setListViewHeight(checkedListView);
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
							if (checkedLanguages.size() == 0) {
								checkedEmptyText.setVisibility(View.VISIBLE);
								checkedListView.setVisibility(View.GONE);
							} else {
								checkedEmptyText.setVisibility(View.GONE);
								checkedListView.setVisibility(View.VISIBLE);
							}
							loadingDialog.dismiss();
						}
						break;
					case R.id.tv_value:
						// Only unchecked entries from the common and all lists are added, matched
						// by name, so a language already chosen is refused with a toast rather
						// than added twice.
						if (!selectedItem.isChecked) {
							boolean isChecked = false;
							for (SelectInfoItem item : checkedLanguages) {
								if (item.value.equals(selectedItem.value)) {
									isChecked = true;
									break;
								}
							}
							if (isChecked) {
								loadingDialog.dismiss();
								Toast.makeText(SelecteLanguageActivity.this, getString(R.string.languagechecked), Toast.LENGTH_SHORT).show();
							} else {
								// A new checked item is added instead of the tapped one, so
								// entries in the common and all lists stay unchecked.
								checkedLanguages.add(new SelectInfoItem(selectedItem.value, true));
								handler.sendEmptyMessage(1);
								loadingDialog.dismiss();
							}
						}
						break;
				}
			}
		};
		// 选择的语言
		checkedAdapter.setClickListener(itemClickListener);
		checkedListView = (ListView) findViewById(R.id.lv_checked);
		checkedListView.setAdapter(checkedAdapter);
		checkedEmptyText = (TextView) findViewById(R.id.tv_checkedDefault);
		// The lists are still empty here, because loadData runs after initViews, so the empty
		// texts show until messages 1 and 2 arrive.
		checkedEmptyText.setVisibility(View.VISIBLE);
		if (checkedLanguages.size() == 0) {
			checkedEmptyText.setVisibility(View.VISIBLE);
			checkedListView.setVisibility(View.GONE);
		} else {
			checkedEmptyText.setVisibility(View.GONE);
			checkedListView.setVisibility(View.VISIBLE);
		}
		// 常见语言
		commonAdapter.setClickListener(itemClickListener);
		commonListView = (ListView) findViewById(R.id.lv_common);
		commonListView.setAdapter(commonAdapter);
		commonEmptyText = (TextView) findViewById(R.id.tv_commonDefault);

		if (commonLanguages.size() == 0) {
			commonEmptyText.setVisibility(View.VISIBLE);
			commonListView.setVisibility(View.GONE);
		} else {
			commonEmptyText.setVisibility(View.GONE);
			commonListView.setVisibility(View.VISIBLE);
		}
		// 所有语言
		allAdapter.setClickListener(itemClickListener);
		allListView = (ListView) findViewById(R.id.lv_all);
		allListView.setAdapter(allAdapter);
		if (allLanguages.size() == 0) {
			allListView.setVisibility(View.GONE);
		} else {
			allListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTouchLetterChanged(MotionEvent event, String letter, int index, float offsetTop, boolean judgeListViewHeight) {
		// An index of -1 is ignored; any other index scrolls the all-languages list to that row.
		if (-1 != index) {
			touchY = event.getY();
			letterHeight = offsetTop;
			touchFlag = judgeListViewHeight;
			selectedIndex = index;
			allListView.setSelection(selectedIndex);
		}
	}
}
