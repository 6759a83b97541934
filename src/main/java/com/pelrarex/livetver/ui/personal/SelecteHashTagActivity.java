/*
 * Lets the user edit their hashtags: a checked list of chosen tags, a common list of suggestions,
 * and a panel for typing a new tag. A worker thread loads the cached user info, parses its label
 * JSON into checked items and requests the room info from the server. Each response is parsed
 * again into the cache and the checked list. Worker-thread results reach the views only through
 * messageHandler. Confirming rebuilds the label JSON with the checked tags joined by '#', and
 * sends it only when it differs from the parsed original. A successful update then posts an event
 * and finishes the activity.
 */
package com.pelrarex.livetver.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.ListViewHeightUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelecteHashTagActivity extends BaseActivity {

	/**
	 * Tags the user has chosen, shown by checkedAdapter; saveTags joins their values into the
	 * category field.
	 */
	private List<SelectInfoItem> checkedItems = new ArrayList<SelectInfoItem>();

	/**
	 * Suggestions shown by commonAdapter; addDefaultTags fills it only while it is empty.
	 */
	private List<SelectInfoItem> commonItems = new ArrayList<SelectInfoItem>();

	private SelectInfoAdapter checkedAdapter;

	private SelectInfoAdapter commonAdapter;
	// 已选
	private ListView checkedListView;
	// 备选
	private ListView commonListView;
	private TextView newTagHintText;
	// 已选默认值
	private TextView checkedEmptyText;
	// 备选默认值
	private TextView commonEmptyText;
	// 创建新的区域
	private View createPanel;
	/**
	 * Tapping this row toggles createPanel and swaps checkIcon between its checked and unchecked
	 * drawables.
	 */
	private View checkRow;

	private TextView inputCountText;
	// 创建输入框
	private EditText newTagInput;

	/**
	 * Parsed labels from the user info; saveTags replaces it with a fresh object built from the
	 * outgoing JSON.
	 */
	private LivePageTagsInfo tagsInfo;

	private QueryUserInfo userInfo;

	/**
	 * Scratch field, written both while parsing labels and by the item click listener.
	 */
	private SelectInfoItem selectedItem;

	/**
	 * Holds the object parsed last; saveTags assigns a new object to tagsInfo instead of changing
	 * this one, so it stays usable for the no-change check.
	 */
	private LivePageTagsInfo originalTagsInfo;

	/**
	 * Shared by the fetch request and the update request, so both responses are parsed by the same
	 * code.
	 */
	private UploadResultListener uploadListener;

	private View.OnClickListener itemClickListener;

	private ImageView checkIcon;

	/**
	 * Set just before an update request so a successful response finishes the activity instead of
	 * only refreshing.
	 */
	private boolean updatePending = false;

	/**
	 * All view updates from the loader and network threads go through this handler: 1 refreshes
	 * the checked list, after putting in it the parsed labels that msg.obj may hold, 2 refreshes
	 * the common list, 3 ends a request. Handler() binds to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				dismissLoading();
				if (msg.obj != null) {
					Toast.makeText(SelecteHashTagActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				// falls through to refresh the checked list
			case 1:
				// Message 3 carries a String or null, and click refreshes send message 1 without
				// an object, so only lists from applyLabelContent replace checkedItems.
				if (msg.obj instanceof List) {
					checkedItems.clear();
					checkedItems.addAll((List<SelectInfoItem>) msg.obj);
				}
				checkedAdapter.notifyDataSetChanged();
				checkedEmptyText.setVisibility(View.GONE);
				checkedListView.setVisibility(View.VISIBLE);
				ListViewHeightUtil.setListViewHeight(checkedListView);
				break;
			case 2:
				commonAdapter.notifyDataSetChanged();
				commonEmptyText.setVisibility(View.GONE);
				commonListView.setVisibility(View.VISIBLE);
				break;
			default:
				// Unknown codes fall back to the default Handler behaviour.
				super.handleMessage(msg);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecte_hashtag);
		initViews();
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		// Loading starts after initViews, so every message the loader sends finds its adapters and
		// views already set up.
		startLoading();
	}

	/**
	 * Order matters on this worker thread. Cached user info comes first, which applyLabelContent
	 * dereferences. The cached labels give an immediate checked list, which the server fetch
	 * replaces before it returns; the defaults come last, added on the main thread, so no tag can
	 * be added before that.
	 */
	private void startLoading() {
		// The dialog is dismissed by message 3 once the room-info request reports back.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		new Thread() {

			@Override
			public void run() {
				userInfo = userManager.getUserInfo();
				applyLabelContent();
				fetchRoomInfo();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addDefaultTags();
					}
				});

			}

		}.start();
	}

	private void addDefaultTags() {
		// The size check keeps repeated calls from adding the defaults twice.
		if (commonItems.size() == 0) {
			commonItems.add(new SelectInfoItem("MC", false));
			commonItems.add(new SelectInfoItem("Singing", false));
			commonItems.add(new SelectInfoItem("Dancing", false));
		}
		messageHandler.sendEmptyMessage(2);
	}

	/**
	 * labelContent is JSON for LivePageTagsInfo, and category holds tags joined by '#'.
	 * "MC#Singing" yields the checked items "MC" and "Singing", and a value without '#' yields one
	 * item; they reach checkedItems through message 1. A null or empty category leaves
	 * checkedItems untouched. originalTagsInfo keeps the parsed result so a save can detect no
	 * change.
	 */
	private void applyLabelContent() {
		if (userInfo.getLabelContent() != null) {
			// Parsing here makes originalTagsInfo track the most recently cached labels, whether
			// they came from the cache or from a server response.
			tagsInfo = new Gson().fromJson(userInfo.getLabelContent(), LivePageTagsInfo.class);
			originalTagsInfo = tagsInfo;
			if (tagsInfo != null && tagsInfo.category != null && tagsInfo.category.length() > 0) {
				List<SelectInfoItem> parsedItems = new ArrayList<SelectInfoItem>();
				if (tagsInfo.category.contains("#")) {
					// String.split keeps leading and inner empty parts: "MC# Singing" gives "MC"
					// and "Singing" after trimming, while "#MC" also yields an empty tag.
					for (String category : tagsInfo.category.split("#")) {
						selectedItem = new SelectInfoItem();
						selectedItem.value = category.trim();
						selectedItem.isChecked = true;
						parsedItems.add(selectedItem);
					}
				} else {
					selectedItem = new SelectInfoItem();
					selectedItem.value = tagsInfo.category.trim();
					selectedItem.isChecked = true;
					parsedItems.add(selectedItem);
				}
				// The list is built locally and handed over, so checkedItems itself is only
				// replaced on the main thread.
				messageHandler.obtainMessage(1, parsedItems).sendToTarget();
			}
		}
	}

	private void fetchRoomInfo() {
		uploadListener = new UploadResultListener() {

			@Override
			public void notify(int userTag, String result) {
				// Only userTag 0 has its result parsed; any other value just sends message 3 to
				// end the loading.
				if (userTag == 0) {
					try {
						JSONObject response = new JSONObject(result);
						// On code 0 the room id, room name and label content from the response
						// overwrite the user info, which is cached again and re-parsed. The parse
						// posts message 1 before message 3 is sent.
						if (response.getInt("code") == 0) {
							userInfo.setRoomId(response.getLong("roomId"));
							userInfo.setRoomName(response.getString("roomName"));
							userInfo.setLabelContent(response.getString("labelContent"));
							userManager.saveUserInfo(userInfo);
							applyLabelContent();
							Message msg = messageHandler.obtainMessage(3);
							// For an update, message 3 carries a success text, and an EventMsg is
							// posted to the default EventBus before the activity finishes.
							if (updatePending) {
								updatePending = false;
								msg.obj = TextUtil.getAppString(R.string.update_info_success);
								EventMsg e = new EventMsg(Integer.valueOf(33));
								e.setValue(1);
								EventBus.getDefault().post(e);
								finish();
							}
							messageHandler.sendMessage(msg);
						} else {
							Message msg = messageHandler.obtainMessage(3);
							msg.obj = response.getString("message");
							messageHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					messageHandler.sendEmptyMessage(3);
				}
			}

		};
		AsyncHttpClient
				.getUserChairRoomInfo(this, String.valueOf(userManager.getUserId()), uploadListener);
	}

	private void saveTags() {
		// Without parsed labels an empty info object is used, and its null fields become "" below.
		if (tagsInfo == null)
			tagsInfo = new LivePageTagsInfo();
		JSONObject tagsJson = new JSONObject();
		StringBuffer strbuffer = new StringBuffer();
		try {
			// Every key is written even when empty, so the JSON always has the same six fields.
			tagsJson.put("country", tagsInfo.country == null ? "" : tagsInfo.country);
			tagsJson.put("city", tagsInfo.city == null ? "" : tagsInfo.city);
			tagsJson.put("province", tagsInfo.province == null ? "" : tagsInfo.province);
			tagsJson.put("language", tagsInfo.language == null ? "" : tagsInfo.language);
			tagsJson.put("other", tagsInfo.other == null ? "" : tagsInfo.other);
			// Checked "MC" and "Singing" give "MC#Singing"; only the first value is trimmed, and
			// an empty list gives "".
			for (SelectInfoItem item : checkedItems) {
				if (strbuffer.length() == 0) {
					strbuffer.append(item.value.trim());
				} else {
					strbuffer.append("#" + item.value);
				}
			}
			tagsJson.put("category", strbuffer.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Round-tripping through Gson gives an object of the same type for the equals check
		// against originalTagsInfo.
		tagsInfo = new Gson().fromJson(tagsJson.toString(), LivePageTagsInfo.class);
		// With no parsed original the request is always sent; otherwise an equal result ends with
		// the no-change toast via message 3.
		if (originalTagsInfo != null && tagsInfo.equals(originalTagsInfo)) {
			Message msg = messageHandler.obtainMessage(3);
			msg.obj = getString(R.string.nochanged);
			messageHandler.sendMessage(msg);
		} else {
			updatePending = true;
			AsyncHttpClient.updateUserChairRoomInfo(this, String.valueOf(userManager.getUserId()), null, tagsJson
					.toString(), uploadListener);
		}
	}

	private void initTitlebar() {
		MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebarView.setTitle(getString(R.string.hashTag));
		titlebarView.setRightLabel(getString(R.string.confirm));
		titlebarView.setLeftIcon(R.drawable.btn_back_n);
		titlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
		titlebarView.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {

			@Override
			public void onRightClick(View v) {
				// Saving runs on a worker thread; message 3 from saveTags or from the response
				// listener dismisses the dialog.
				loadingDialog.show();
				new Thread() {

					@Override
					public void run() {
						saveTags();
					}
				}.start();
			}
		});
	}

	private void initViews() {
		initTitlebar();
		checkIcon = (ImageView) findViewById(R.id.iv_tagcheckbox);
		// The create panel starts hidden, so the icon starts unchecked.
		checkIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_tag_unchecked));
		checkedAdapter = new SelectInfoAdapter(this);
		checkedAdapter.setItems(checkedItems);

		commonAdapter = new SelectInfoAdapter(this);
		commonAdapter.setItems(commonItems);
		// One listener serves both lists, and the tapped view's id picks the action: iv_uncheck
		// removes a checked item, and tv_value copies an unchecked item into checkedItems.
		itemClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadingDialog.show();
				// 选中
				selectedItem = (SelectInfoItem) v.getTag();
				switch (v.getId()) {
				case R.id.iv_uncheck:
					if (selectedItem.isChecked) {
						checkedItems.remove(selectedItem);
						checkedAdapter.notifyDataSetChanged();
						if (checkedItems.size() == 0) {
							checkedEmptyText.setVisibility(View.VISIBLE);
							checkedListView.setVisibility(View.GONE);
						} else {
							checkedEmptyText.setVisibility(View.GONE);
							checkedListView.setVisibility(View.VISIBLE);
							ListViewHeightUtil.setListViewHeight(checkedListView);
						}
						loadingDialog.dismiss();
					}
					break;
				case R.id.tv_value:
					if (!selectedItem.isChecked) {
						boolean flag = false;
						// Duplicates are found by comparing value strings; a match shows a toast
						// and leaves the list unchanged.
						for (SelectInfoItem item : checkedItems) {
							if (item.value.equals(selectedItem.value)) {
								flag = true;
								break;
							}
						}
						if (flag) {
							loadingDialog.dismiss();
							Toast.makeText(SelecteHashTagActivity.this, getString(R.string.hashTagchecked),
									Toast.LENGTH_SHORT).show();
							break;
						}
						// A new item is added rather than the common one, so the suggestion keeps
						// isChecked false and can be picked again after removal.
						checkedItems.add(new SelectInfoItem(selectedItem.value, true));
						messageHandler.sendEmptyMessage(1);
						loadingDialog.dismiss();
					}
					break;
				}
			}};
		checkedAdapter.setClickListener(itemClickListener);
		checkedListView = (ListView) findViewById(R.id.lv_checked);
		checkedListView.setAdapter(checkedAdapter);
		checkedEmptyText = (TextView) findViewById(R.id.tv_checkedDefault);
		checkedEmptyText.setVisibility(View.VISIBLE);
		// Loading has not started yet, so both lists are still empty here and both empty-state
		// texts show.
		if (checkedItems.size() == 0) {
			checkedEmptyText.setVisibility(View.VISIBLE);
			checkedListView.setVisibility(View.GONE);
		} else {
			checkedEmptyText.setVisibility(View.GONE);
			checkedListView.setVisibility(View.VISIBLE);
		}

		commonAdapter.setClickListener(itemClickListener);
		commonListView = (ListView) findViewById(R.id.lv_common);
		commonListView.setAdapter(commonAdapter);
		commonEmptyText = (TextView) findViewById(R.id.tv_commonDefault);
		if (commonItems.size() == 0) {
			commonEmptyText.setVisibility(View.VISIBLE);
			commonListView.setVisibility(View.GONE);
		} else {
			commonEmptyText.setVisibility(View.GONE);
			commonListView.setVisibility(View.VISIBLE);
		}
		createPanel = findViewById(R.id.ll_create);
		checkRow = findViewById(R.id.ll_check);
		createPanel.setVisibility(View.GONE);
		newTagHintText = (TextView) findViewById(R.id.tv_check4new);
		checkRow.setOnClickListener(	new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (createPanel.getVisibility() == View.VISIBLE) {
					createPanel.setVisibility(View.GONE);
					checkIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_tag_unchecked));
				} else {
					createPanel.setVisibility(View.VISIBLE);
					createPanel.setVisibility(View.VISIBLE);
					checkIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_tag_checked));
				}

			}});

		inputCountText = (TextView) findViewById(R.id.tv_hasinputnum);

		newTagInput = (EditText) findViewById(R.id.et_new);
		newTagInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The soft keyboard is hidden whenever the input loses focus.
				if (!hasFocus) {
					SoftInputUtil.hideSoftInput(newTagInput);
				}
			}
		});
		newTagInput.addTextChangedListener(new TextWatcher() {
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Input is capped at 30 characters by deleting the excess just before the cursor,
				// so a 31st character typed anywhere removes just that character.
				if (edit.length() > 30) {
					selectionEnd = newTagInput.getSelectionEnd();
					// Pasting 5 characters into 28 at cursor 20 leaves length 33 and the cursor at
					// 25, so 22..25 is deleted and only the first two pasted characters remain.
					edit.delete(selectionEnd - (edit.length() - 30), selectionEnd);
				} else {
					String text = edit.toString();
					if (text != null && text.length() > 0) {
						// only letters, digits and underscore are allowed
						String lastStr = text.substring(text.length() - 1, text.length());
						char[] ch = lastStr.toCharArray();
						// Only the final character is tested: typing "a-" deletes the '-'. A
						// character inserted earlier in the text is not checked.
						if (!((ch[0] >= 48 && ch[0] <= 57) || (ch[0] >= 65 && ch[0] <= 90)
								|| (ch[0] >= 97 && ch[0] <= 122) || ch[0] == 95)) {
							edit.delete(text.length() - 1, text.length());
						}
					}
				}
				// The counter shows the length after any trimming above, for example "12/30".
				inputCountText.setText(String.valueOf(newTagInput.length()) + "/30");

			}

		});
		findViewById(R.id.btn_addnewtag).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newTagVal = newTagInput.getText().toString();
				// Empty or whitespace-only input is rejected with a toast.
				if (newTagVal == null || newTagVal.trim().length() == 0) {
					Toast.makeText(SelecteHashTagActivity.this, getString(R.string.inputhashtag),
							Toast.LENGTH_SHORT).show();
					return;
				}
				for (SelectInfoItem item : checkedItems) {
					// The trimmed text is compared with each checked value, so " MC " counts as a
					// duplicate of "MC".
					if (item.value.equals(newTagVal.trim())) {
						Toast.makeText(SelecteHashTagActivity.this, getString(R.string.hashTagexisted),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				checkedListView.setVisibility(View.VISIBLE);
				// The new tag is stored trimmed and marked checked, so its row offers removal like
				// the other checked tags.
				checkedItems.add(new SelectInfoItem(newTagVal.trim(), true));
				checkedAdapter.notifyDataSetChanged();
				ListViewHeightUtil.setListViewHeight(checkedListView);
				checkedEmptyText.setVisibility(View.GONE);
				// After adding, the panel closes and the input is cleared; the icon is reset below
				// to match the closed panel.
				createPanel.setVisibility(View.GONE);
				newTagInput.setText("");
				Toast.makeText(SelecteHashTagActivity.this, getString(R.string.createdhashtag), Toast.LENGTH_SHORT)
						.show();
				checkIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_tag_unchecked));

			}
		});
	}
}
