/*
 * Bottom-style chooser offering a camera or an album choice. Each button's listener dismisses the
 * dialog and then calls the matching abstract method, which subclasses implement.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;

import com.renvoto.guoshantang.R;

public abstract class ChooseImageDialog extends BaseDialog {
	
	
	public ChooseImageDialog(Context context) {
		super(context, R.layout.dialog_choose_img);
		
		// Unlike the base default, a tap outside also closes this chooser.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		
		findView(R.id.chooseImg_photograph).setOnClickListener(new PhotographClickListener(this));
		findView(R.id.chooseImg_album).setOnClickListener(new AlbumClickListener(this));
		
	}
	
	public abstract void onPhotograph();
	public abstract void onAlbum();

	
}
