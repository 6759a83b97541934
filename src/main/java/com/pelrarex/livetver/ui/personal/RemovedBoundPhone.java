/*
 * Shows the bound phone number passed in the "phoneNum" extra and offers to replace or remove it.
 * Replace opens BoundPhone with "isReplace" set to true. Remove first asks for confirmation in a
 * DoubleButtonDialog, then opens RemovedBoundPhoneDetail. onActivityResult passes a child's data
 * up with result code 12 when that child returns its matching code, and closes this screen on
 * result code 1.
 */
package com.pelrarex.livetver.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

public class RemovedBoundPhone extends BaseActivity {

    private TextView phoneNumView;
    private Button replaceButton;
    private Button removeButton;

    private String phoneNum;
    /**
     * Reused by both the replace handler and the remove dialog; each click assigns a new Intent.
     */
    private Intent intent;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.removed_boundphone_activity);
		StatusBarUtil.setStatusBarColor(this, false,getResources().getColor(R.color.title_bg));
        initExtras();
        initView();
	}

	/**
	 * 设置标题栏
	 */
	private void setupTitlebar() {
		MyTitlebarView titlebarCustom = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebarCustom.setTitle(getString(R.string.removephone_btn));
		titlebarCustom.setLeftIcon(R.drawable.btn_back_n);
		titlebarCustom.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View button) {
				finish();
			}
		});
    }
	
	private void initView(){
	    setupTitlebar() ;
	    phoneNumView = (TextView) findViewById(R.id.phone_num);
	    replaceButton = (Button) findViewById(R.id.btn_replace);
	    removeButton = (Button) findViewById(R.id.btn_remove);
	    
	    extras = getIntent().getExtras();
	    // The launching intent must carry extras, since getExtras() returns null without them. A
	    // missing "phoneNum" is shown as the text "null" after the label.
	    phoneNum = extras.getString("phoneNum");
	    phoneNumView.setText(getString(R.string.phone_num_withstyle)+ phoneNum);
	    replaceButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                intent = new Intent(RemovedBoundPhone.this, BoundPhone.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isReplace", true);
                intent.putExtras(bundle);
                // Request code 5 pairs with result code 6 in onActivityResult.
                startActivityForResult(intent, 5);
            }
	    });
	    removeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showRemoveDialog();
            }
	        
	    });
	    
	}
	
	/**
	 * 解绑定框
	 */
	private void showRemoveDialog() {
	    DoubleButtonDialog removeDialog = new DoubleButtonDialog(RemovedBoundPhone.this,
	            getString(R.string.remove_band_title), getString(R.string.remove_band_content), getString(R.string.str_report_cancle),
	            getString(R.string.chat_status_ok), new OnViewToggleClickListener() {
	        @Override
	        public void onClick(View view, boolean isConfirm) {
	            // Only the confirm button opens the detail screen; a false isConfirm does nothing
	            // here.
	            if (isConfirm) {
	                intent = new Intent(RemovedBoundPhone.this, RemovedBoundPhoneDetail.class);
	                // Request code 7 pairs with result code 8 in onActivityResult.
	                startActivityForResult(intent, 7);
	            }
	        }

	    });
	    
	    removeDialog.show();
	}


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	/**
	 * Empty hook called from onCreate before initView; the extras are actually read in initView.
	 */
	protected void initExtras(){
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either matching request/result pair hands the child's data, unchanged, back to this
		// screen's caller under code 12.
		if ((requestCode == 5 && resultCode == 6) || (requestCode == 7 && resultCode == 8)) {
			setResult(12, data);
			finish();
		}
		// 结果码为1时直接关闭此页面
		if(resultCode == 1)
		{
			finish();
		}
	}
}
