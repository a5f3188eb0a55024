// A plain stand-in for the ad service's banner view, not rebuilt: an empty box that never loads an ad.
package com.admob.android.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setPrimaryTextColor(int color) {
	}

	public void setSecondaryTextColor(int color) {
	}

	/**
	 * This stub loads nothing; the AdMob banner requests an ad here.
	 */
	public void requestFreshAd() {
	}
}
