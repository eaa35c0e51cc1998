/*
 * Dialog that lists string items, each drawn from a caller-supplied row layout. A tap dismisses it
 * and reports the position and text to an optional listener.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;

public class ListDialog extends BaseDialog {
	private ListView listView;
	private TextView titleView;
	ItemClickListener listener;
	String[] items;
	/**
	 * The layoutId and idRes values are the row layout and the TextView inside it that
	 * ArrayAdapter fills with each string.
	 */
	public ListDialog(Context context,int layoutId, int idRes, String[] items) {
		super(context, R.layout.dialog_list);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		
		listView = (ListView)findView(R.id.dialogList_list);
		titleView = (TextView)findView(R.id.dialogList_title);
		
		this.items = items;
		
		// The items array is kept as well, so the click handler can look up the tapped text by
		// position.
		listView.setAdapter(new ArrayAdapter<String>(context,layoutId,idRes,items));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		
	}
	
	/**
	 * Optional; taps still close the dialog when none is set.
	 */
	public void setItemClickListener(ItemClickListener listener){
		this.listener = listener;
	}
	
	public static interface ItemClickListener {
		void onItemSelected(int position, String content);
	}
}
