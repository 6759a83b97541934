/*
 * Shows a cancelable dialog with four tappable views, each routed through one click listener to a
 * matching MakeMoneyListener callback. The listener is read at click time, so setListener can be
 * called before or after the dialog is shown; with no listener set, taps do nothing, not even
 * close the dialog.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelrarex.livetver.R;

public class MakeMoneyDialog extends Dialog {

	private static final String TAG = MakeMoneyDialog.class.getSimpleName();
	private Context context;
	private MakeMoneyListener listener;

	public void setListener(MakeMoneyListener listener) {
		this.listener = listener;
	}

	public MakeMoneyDialog(Context context) {
		super(context, R.style.dialog01);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

		setContentView(R.layout.dialog_makemoney);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		bindButtons();
	};

	private void bindButtons() {

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The IDs do not map in order: tv_mm05 calls onFourthAction and tv_mm06 calls
					// onThirdAction. Only tv_mm06 also dismisses the dialog; the other three leave
					// it open.
					switch (v.getId()) {
					case R.id.tv_mm03:
						listener.onFirstAction();
						break;
					case R.id.tv_mm04:
						listener.onSecondAction();
						break;
					case R.id.tv_mm05:
						listener.onFourthAction();
						break;
					case R.id.tv_mm06:
						listener.onThirdAction();
						dismiss();
						break;

					default:
						break;
					}
				}
			}
		};

		findViewById(R.id.tv_mm03).setOnClickListener(clickListener);
		findViewById(R.id.tv_mm04).setOnClickListener(clickListener);
		findViewById(R.id.tv_mm05).setOnClickListener(clickListener);
		findViewById(R.id.tv_mm06).setOnClickListener(clickListener);

	}

	public interface MakeMoneyListener{
		void  onFirstAction();

		void  onSecondAction();

		void  onThirdAction();

		void  onFourthAction();
	}
}
