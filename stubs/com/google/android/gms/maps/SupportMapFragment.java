/*
 * Stand-in de la carte Google Maps de Google Play services (un moteur de rendu qui demande l'appli
 * Play services) : un fragment dont la vue est une zone unie à la place de la carte, et dont la
 * GoogleMap garde les marqueurs et la caméra.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SupportMapFragment extends Fragment {

	private final GoogleMap carte = new GoogleMap();

	/**
	 * Never null here, while the real getMap gives null until the fragment's view is ready.
	 */
	public GoogleMap getMap() {
		return carte;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View zone = new View(inflater.getContext());
		zone.setBackgroundColor(Color.rgb(170, 211, 223));
		// comme une vraie carte, on prévient le listener de caméra une fois la vue mise en page
		zone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				zone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				carte.cameraChangee();
			}
		});
		return zone;
	}
}
