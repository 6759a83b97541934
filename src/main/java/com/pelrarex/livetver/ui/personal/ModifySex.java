/*
 * Lets the user pick one of two sex values with a pair of checkboxes and saves the choice on the
 * server. onCreate registers with EventBus and pre-checks the box that matches the stored user
 * info. The title bar's confirm label turns the checked box into the byte sex and calls
 * GirlLogic.setUserInfoReq while a loading dialog is shown. The reply comes back as a
 * SetUserInfoGirlResp event on the main thread, and on success the stored user info gets the same
 * value and the screen closes. The activity unregisters in onPause and re-registers in onResume,
 * so it receives no reply while paused.
 */
package com.pelrarex.livetver.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改用户性别界面
 */
public class ModifySex extends BaseActivity {

    private static final String TAG = ModifySex.class.getSimpleName();

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older screen does not clear a newer one's reference.
	 */
	public static ModifySex instance = null;

    private CheckBox boyCheckBox;
    private CheckBox girlCheckBox;

    // 选择的性别：1-女性，2-男性
    private byte sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_sex);
        instance = this;
		StatusBarUtil.setStatusBarColor(this,false,getResources().getColor(R.color.title_bg));

        // This first registration lets onResume's isRegistered check skip a second register call
        // on the initial resume.
        EventBus.getDefault().register(this);

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        setupTitlebar();
        //界面控件初始化
        boyCheckBox = (CheckBox) findViewById(R.id.check_boy);
        girlCheckBox = (CheckBox) findViewById(R.id.check_girl);
        //在界面显示当前用户的性别
        if (userManager.getUserInfo().getSex() == 0x2){
            Log.a(TAG, TextUtil.getAppString(R.string.male));
            boyCheckBox.setChecked(true);
        }
        if (userManager.getUserInfo().getSex() == 0x1){
            Log.a(TAG, TextUtil.getAppString(R.string.female));
            girlCheckBox.setChecked(true);
        }
        //选择男的
        boyCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.a(TAG,"boy isChecked"+ isChecked);
                // Keeps exactly one box checked, because unchecking one checks the other. Trace
                // with girl checked and the user tapping boy: boy's listener gets true and calls
                // girl.setChecked(false), and girl's listener then calls boy.setChecked(true),
                // which is already set and fires nothing further.
                if (isChecked){
                    boyCheckBox.setChecked(true);
                    girlCheckBox.setChecked(false);
                }else {
                    boyCheckBox.setChecked(false);
                    girlCheckBox.setChecked(true);
                }
            }
        });
        //选择女的
        girlCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.a(TAG,"girl isChecked"+ isChecked);
                if (isChecked){
                    girlCheckBox.setChecked(true);
                    boyCheckBox.setChecked(false);
                }else {
                    girlCheckBox.setChecked(false);
                    boyCheckBox.setChecked(true);
                }
            }
        });
    }

    /**
     * 设置标题栏
     */
    private void setupTitlebar() {
        MyTitlebarView titlebarCustom = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titlebarCustom.setTitle(getString(R.string.sex));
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
				// Any state where boy is not checked sends 1, including the case where neither box
				// was ever checked.
				sex = 0;
				if (boyCheckBox.isChecked()){
					sex = 0x2;
				}
				else {
					sex = 0x1;
				}
				// Only the third argument carries a value; every other profile argument is null.
				GirlLogic.setUserInfoReq(userManager.getUserId(),
						null, sex, null, null,null,
						null,null,null,
						null,null,null,null);
                // The dialog is cancelled in onSetUserInfoGirlRespEvent when the reply arrives.
                loadingDialog.showWithMessage(TextUtil.getAppString(R.string.posting), true);
            }
		});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetUserInfoGirlRespEvent(SetUserInfoGirlResp resp) {

        if (loadingDialog !=null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
        // There are two status checks: getResultCode first, then getResult. Each failure shows its
        // own message (getResultMsg or getMsg) and leaves the screen open so the user can retry.
        if (resp.getResultCode() != ErrorCodes.ZERO_CODE) {
			// 显示提示信息
			new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null).show();
		} else {
            if (resp.getResult() == ErrorCodes.ZERO_CODE) {

                Toast.makeText(this, TextUtil.getAppString(R.string.update_info_success), Toast.LENGTH_SHORT).show();

                // 更新本地保存的用户数据
                QueryUserInfo info = userManager.getUserInfo();
                // Uses the sex value saved when confirm was pressed and writes the whole updated
                // info object back through userManager.
                info.setSex(sex);
                userManager.setUserInfo(info);

                // 得到新性别、并且关闭此界面
                finish();
            } else {
                new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
            }
        }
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
        // Unregisters again because onDestroy can follow without a new onPause/onResume pair after
        // the last registration.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }



}
