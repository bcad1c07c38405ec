/*
 * Stand-in du bandeau de pub de Google Play services (com.google.android.gms.ads.AdView) :
 * une zone vide de la mise en page. Elle ne demande ni n'affiche aucune pub.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Requests and shows no ad, unlike the real view.
	 */
	public void loadAd(AdRequest request) {
	}
}
