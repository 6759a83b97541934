/*
 * Panel dialog that keeps the host activity's screen on and lit while its view exists, and closes
 * the whole activity when the dialog is cancelled.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelrarex.livetver.R;

public class LivePlayerPanelDialog extends LivePlayerPanelBaseDialog {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flags go on the activity's window, so they stay set until onDestroyView clears them.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling finishes the activity itself rather than only closing the dialog.
        getActivity().finish();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.layout_live_player_panel;
    }
}
