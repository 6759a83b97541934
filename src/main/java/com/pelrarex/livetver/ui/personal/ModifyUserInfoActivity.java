/*
 * Edits one text field of the user profile, chosen by the "MODIFY_TYPE" extra (nickname, signature
 * or hobby), starting from the "CURRENT_VALUE" extra. setTitleForType picks the title and a byte
 * limit. setupEditor fills the EditText and adds a watcher that counts bytes, rejects some
 * characters in nicknames and cuts overflow. The watcher, submit and the reply handler all share
 * the content field: confirm sends it through GirlLogic.setUserInfoReq, and a successful
 * SetUserInfoGirlResp writes the same text into the stored user info and closes the screen.
 * EventBus registration follows the same pause/resume/destroy pattern as the sex screen.
 */
package com.pelrarex.livetver.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改编辑用户信息
 *
 */
public class ModifyUserInfoActivity extends BaseActivity {

	private final String TAG = "ModifyUserInfoActivity";
	/** 修改的类型
	 *
	 * */
	private String modifyType = "";
	/**
	 * May arrive as null or as the literal text "null"; setupEditor treats both as empty.
	 */
	private String currentValue = "";
	private String content = "";
	/**
	 * Set by the watcher: true after an edit that ends within maxBytes, false after one that went
	 * over.
	 */
	protected boolean contentValid = false;
	private TextView titleView;
	private int maxBytes = 0;
	private EditText contentEdit;
	private TextView sizeView;
	/**
	 * 30 bytes. Sizes are measured with String.getBytes() in Android's default UTF-8, so a CJK
	 * character counts 3 bytes and 10 of them fill the nickname.
	 */
	private int nicknameMaxBytes = 15 * 2;
	/**
	 * Shared by signature and hobby.
	 */
	private int textMaxBytes = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_info);
		StatusBarUtil.setStatusBarColor(this,false,getResources().getColor(R.color.title_bg));
		EventBus.getDefault().register(this);
		// 获取类型、当前数据
		Intent intent = getIntent();
		if (intent != null) {
			modifyType = intent.getStringExtra("MODIFY_TYPE");
			currentValue = intent.getStringExtra("CURRENT_VALUE");
			Log.a(TAG, "type:" + modifyType);
		}

		// A missing or blank type closes the screen before any view is looked up.
		if (!TextUtil.isNotBlank(modifyType)) {
			ToastUtil.showToast(this, getString(R.string.argument_wrong));
			finish();
			return;
		}

		// 初始化控件、设置标题
		initView();
		// finish() inside setTitleForType does not end onCreate, so setupEditor still runs for an
		// unknown type, with maxBytes left at 0.
		setTitleForType();
		setupEditor();
	}

	private void setTitleForType(){
		if (modifyType.equals("nickname")){
			titleView.setText(getString(R.string.nickname));
			maxBytes = nicknameMaxBytes;
		} else if (modifyType.equals("signature")){
			titleView.setText(getString(R.string.friend_signature));
			maxBytes = textMaxBytes;
		}else if (modifyType.equals("hobby")){
			titleView.setText(getString(R.string.friend_hobby));
			maxBytes = textMaxBytes;
		}else {
			ToastUtil.showToast(this, getString(R.string.argument_wrong));
			finish();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		setupTitlebar();
		titleView = (TextView)findViewById(R.id.tv_title);
		sizeView = (TextView)findViewById(R.id.tv_size);
		contentEdit = (EditText) findViewById(R.id.edit_content);
	}

	private void setupEditor() {
		if(currentValue != null && !currentValue.equals("null")){
			contentEdit.setText(currentValue);
		}
		// 将光标移动到文本最后
		contentEdit.setSelection(contentEdit.getText().toString().length());
		content = (currentValue != null) && !currentValue.equals("null") ? currentValue : "";

		// Shows bytes over limit, for example "6/30" for a two-character CJK nickname (2 × 3
		// bytes).
		sizeView.setText(contentEdit.getText().toString().getBytes().length + "/" + maxBytes);
		contentEdit.addTextChangedListener(new TextWatcher() {

			private int selectionStart = 0;
			private int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// The selection is read before any deletion. The text just typed is assumed to sit
				// right before selectionStart.
				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();
				// 保存当前输入的内容
				content = contentEdit.getText().toString();

				// Nickname check: at the first rejected character it deletes that one character,
				// calls setText and returns before the byte-limit check. setText runs this watcher
				// again, so the next rejected character and the byte check are handled on that
				// next pass.
				if (modifyType.equals("nickname")) {
					// 过滤掉表情等非法字符
					int len = content.length();

					StringBuilder sb ;
					sb = new StringBuilder(len);

					// The loop works on UTF-16 chars. An emoji is two surrogate chars in
					// 0xD800–0xDFFF, both rejected, so it is removed one half per pass.
					for (int i = 0; i < len; i++) {
						char c = content.charAt(i);
						if (isValidChar(c)) {
							sb.append(c);
						} else {
							ToastUtil.showToast(ModifyUserInfoActivity.this, getString(R.string.can_not_input_this_char));
							// 删除这个非法字符并结束本次检查
							s.delete(i, i + 1);
							contentEdit.setText(s);
							contentEdit.setSelection(s.toString().length());
							return;
						}
					}
				}

				// Over the limit, as many characters before the cursor as the excess bytes take are
				// removed in one deletion.
				if (s.toString().getBytes().length > maxBytes) {
					contentValid = false;
					// Worked example: the limit is 30 and the text is 29 bytes. Typing "好" (3
					// bytes) at the end gives 32, so excess is 2. Stepping back from
					// selectionStart, the first char is "好" at 3 bytes, so excess becomes -1 and
					// the loop stops. delete(cut, selectionEnd) removes just "好", back to 29
					// bytes. Pasting "abc" with an excess of 2 removes "c" and then "b", and keeps
					// "a".
					int excess = s.toString().getBytes().length - maxBytes;
					int cut = selectionStart;
					while (excess > 0 && cut > 0) {
						excess -= String.valueOf(s.charAt(--cut)).getBytes().length;
					}
					s.delete(cut, selectionEnd);
					contentEdit.setText(s);
					// After a cut, the cursor goes to the end of the text, not to where the edit
					// happened.
					contentEdit.setSelection(s.toString().length());
				} else {
					contentValid = true;
				}

				// Recomputed from the EditText after any cut, so the counter matches what is
				// shown.
				sizeView.setText(contentEdit.getText().toString().getBytes().length + "/" + maxBytes);
			}
		});


		contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes every editor action, so none of them falls through to
				// the default handling.
				return true;
			}

		});
	}

	/**
	 * 设置标题栏
	 */
	private void setupTitlebar() {
		MyTitlebarView titlebarCustom = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebarCustom.setTitle(getString(R.string.personal_information));
		titlebarCustom.setRightLabel(getString(R.string.confirm));
		titlebarCustom.setLeftIcon(R.drawable.btn_back_n);
		titlebarCustom.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View button) {
				finish();
			}
		});
		titlebarCustom.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {

			@Override
			public void onRightClick(View button) {
				submit();
			}
		});
	}

	/**
	 * 提交服务器更新用户资料
	 */
	private void submit() {

		// 隐藏掉键盘
		SoftInputUtil.hideSoftInput(contentEdit);

		if (modifyType.equals("nickname")) {
			// At submit time every rejected character in the nickname is stripped, not just the
			// first, and the result is trimmed.
			content = filterInvalidChars(content);
		}

		// Whitespace-only input counts as empty: it shows a toast and sends nothing.
		if (content == null || content.trim().length() == 0) {
			ToastUtil.showToast(this, TextUtil.getAppString(R.string.content_is_null));
		} else {

			// 更新服务器用户数据
			content = content.replace("\n", "");
			if (modifyType.equals("nickname")){
				// The field goes into a different argument slot per type: the second for nickname,
				// the twelfth for signature, the thirteenth for hobby. All other slots are null.
				GirlLogic.setUserInfoReq(userManager.getUserId(),
						content, null, null, null,null,
						null,null,null,
						null,null,null,null);
			}
			if (modifyType.equals("signature")){
				GirlLogic.setUserInfoReq(userManager.getUserId(),
						null, null, null, null,null,
						null,null,null,
						null,null,content,null);
			}
			if (modifyType.equals("hobby")){
				GirlLogic.setUserInfoReq(userManager.getUserId(),
						null, null, null, null,null,
						null,null,null,
						null,null,null,content);
			}

            loadingDialog.showWithMessage(TextUtil.getAppString(R.string.posting), true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetUserInfoGirlRespEvent(SetUserInfoGirlResp resp) {

        if (loadingDialog !=null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
        // Same two-level status check as the sex screen: getResultCode first, then getResult, each
        // with its own message dialog on failure.
        if (resp.getResultCode() != ErrorCodes.ZERO_CODE) {
			// 显示提示信息
			new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null).show();
		} else {
            if (resp.getResult() == ErrorCodes.ZERO_CODE) {

                Toast.makeText(this, TextUtil.getAppString(R.string.update_info_success), Toast.LENGTH_SHORT).show();
                // 更新本地保存的用户数据
                QueryUserInfo info = userManager.getUserInfo();
                // Only the field named by modifyType is updated before the whole info object is
                // written back.
                if (modifyType.equals("nickname")){
                	info.setNickName(content);
				}
				if (modifyType.equals("signature")){
					info.setSignature(content);
				}
				if (modifyType.equals("hobby")){
					info.setHobby(content);
				}
                userManager.setUserInfo(info);
                FenberixLive1.getInstance();
                finish();
            } else {
                new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
            }
        }
	}

	/**
	 * Accepts NUL, tab, LF, CR and the listed ranges. It rejects other control characters below
	 * 0x20, the surrogate range 0xD800–0xDFFF, and 0xFFFE/0xFFFF.
	 */
	private static boolean isValidChar(char c) {
		return c == 0x0000
				|| c == 0x0009
				|| c == 0x000A
				|| c == 0x000D
				|| (c >= 0x0020 && c <= 0xD7FF)
				|| (c >= 0xE000 && c <= 0xFFFD)
				|| (c >= 0x10000 && c <= 0x10FFFF);}


	/**
	 * Unlike the watcher, which stops at the first rejected character, this keeps every accepted
	 * character in order and trims the result.
	 */
	public static String filterInvalidChars(String name) {
		int len = name.length();

		StringBuilder sb ;
		sb = new StringBuilder(len);

		for (int i = 0; i < len; i++) {
			char c = name.charAt(i);
			if (isValidChar(c)) {
				sb.append(c);
			}
		}
		return sb.toString().trim();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
