/*
 * Forwards a click to its owning image-chooser dialog: first dismiss it, then run the dialog's
 * album callback.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;

class AlbumClickListener implements View.OnClickListener{
		final ChooseImageDialog owner;
		
		AlbumClickListener(ChooseImageDialog dialog) {
			owner = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.dismiss();
			owner.onAlbum();			
		}
		
	}
