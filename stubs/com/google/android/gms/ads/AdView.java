// Stand-in for Google Mobile Ads' AdView: a plain, empty banner view that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		setMinimumHeight(adSize.getHeightInPixels(getContext()));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
