/*
 * Lists ActionItems in a centered dialog as wide as the display and forwards each tap to an
 * outside listener. setActions copies the items into the dialog's own list, and the adapter built
 * in onCreate reads that same list, so items set before the first show appear. Touching outside
 * the dialog closes it.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ActionItem;
import com.pelrarex.livetver.ui.adapter.ActionItemAdapter2;

import java.util.ArrayList;
import java.util.List;

public class UserMenuDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private List<ActionItem> actions = new ArrayList<ActionItem>();
	private ActionItemAdapter2 adapter;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;

	public void setActions(List<ActionItem> actions) {
		// Clears and then copies, so passing null empties the menu, and the caller's list is not
		// kept.
		this.actions.clear();
		if (actions != null)
			this.actions.addAll(actions);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_menu_dialog);
		setCanceledOnTouchOutside(true);
		initWindow();
		initViews();

	}

	public UserMenuDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	private void initViews() {

		listView = (ListView) findViewById(R.id.listView);
		adapter = new ActionItemAdapter2(actions,context);
		listView.setAdapter(adapter);
		// The adapter is bound to the list owned by this dialog, not to the caller's list.
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
	}

	private Window window = null;

	public void initWindow() {
		window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards the tap unchanged; setOnItemClickListener must have been called before any tap,
		// since the listener is used without a check.
		itemClickListener.onItemClick(parent, view, position, id);
	}

	
}
