/*
 * Builds a dialog with no title and a transparent window background from the dialog layout, and
 * lets callers copy a banner image into it. The constructor inflates the layout first, so
 * setADBanner can find its view.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

public class ExitDialog extends Dialog {
	public ExitDialog(Context context) {
		super(context);
		AlertFinishiView(context);
	}
	
	public void AlertFinishiView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Shows the given banner's image in the dialog layout's banner view.
	 */
	public void setADBanner(ImageView banner) {
		// Relies on the layout set in AlertFinishiView; without it findViewById returns null.
		ImageView _KongregateBanner = (ImageView)this.findViewById(R.id.ImageView01);
		_KongregateBanner.setImageDrawable(banner.getDrawable());
	}
}
