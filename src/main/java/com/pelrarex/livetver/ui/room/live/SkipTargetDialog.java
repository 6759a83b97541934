/*
 * Activity that asks the user to confirm leaving the current live room for the room named in its
 * intent extras. Confirming logs out of the SDK room, finishes any open PC player, shows the
 * loading dialog for two seconds and then opens the target room through joinRoomIfNeeded.
 * Cancelling or dismissing the dialog just finishes the activity.
 */
package com.pelrarex.livetver.ui.room.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.IntentHelper;

public class SkipTargetDialog extends BaseActivity implements OnViewToggleClickListener {

    private Long chairId,roomId;
    private String type;
    private DoubleButtonDialog confirmDialog;
    private boolean isLiveThisRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to -1 and false, and a roomId of -1 means there is no target, so
        // the activity closes at once.
        chairId=getIntent().getLongExtra("chairId",-1);
        roomId=getIntent().getLongExtra("roomId", -1);
        type=getIntent().getStringExtra("type");
        isLiveThisRoom=getIntent().getBooleanExtra("IS_LIVE_THIS_ROOM",false);
        if(roomId==-1){
            finish();
        }else{
            // Runs before the dialog is built, so a type "4" request with no open PC player opens
            // the room and finishes without waiting for confirmation.
            joinRoomIfNeeded();
            String message=getString(R.string.room_jump_tip);
            confirmDialog=new DoubleButtonDialog(getContext2(), message, getString(R.string.str_report_cancle), getString(R.string.chat_status_ok),this);
            confirmDialog.show();
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    private void joinRoomIfNeeded() {
        // The "type" extra must be present, since equals is called on it. A room is opened only
        // for type "4" and only while PCLivePlayerActivity.instance is null.
        if(type.equals("4") && PCLivePlayerActivity.instance == null){
            IntentHelper.startLiveRoom(getContext2(), roomId, chairId, Integer.valueOf(2), isLiveThisRoom);
            finish();
        }
    }

    @Override
    public void onClick(View v, boolean b) {
        if(b){
            if(FenberixLive1.getInstance()!=null)FenberixLive1.getInstance().logoutRoom();
            if(PCLivePlayerActivity.instance != null){
                PCLivePlayerActivity.instance.finish();
            }
            // The room opens only if PCLivePlayerActivity.instance is null when the delayed
            // runnable fires 2000 ms later; otherwise the loading dialog closes and nothing is
            // started.
            loadingDialog.show();
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    joinRoomIfNeeded();
                }
            }, 2000);
        }else{
            confirmDialog.dismiss();
            finish();
        }
    }
}
