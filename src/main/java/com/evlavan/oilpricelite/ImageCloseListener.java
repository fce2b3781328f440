/*
 * Click handler that closes the ImageActivity it was built with.
 */
package com.evlavan.oilpricelite;

import android.view.View;

final class ImageCloseListener implements View.OnClickListener {

	final ImageActivity activity;

	ImageCloseListener(final ImageActivity imageActivity) {
		super();
		activity = imageActivity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
