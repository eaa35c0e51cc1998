/*
 * Camera-button handler for the image chooser: dismisses the dialog, then calls its photograph
 * callback.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;

class PhotographClickListener implements View.OnClickListener{
		final ChooseImageDialog owner;
		
		PhotographClickListener(ChooseImageDialog dialog) {
			owner = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.dismiss();
			owner.onPhotograph();
		}
		
	}
