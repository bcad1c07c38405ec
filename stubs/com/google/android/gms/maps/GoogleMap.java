/*
 * Stand-in de la GoogleMap de Google Play services : elle garde ses marqueurs et sa caméra, et
 * prévient son listener après chaque déplacement de caméra, comme la vraie.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final List<Marker> marqueurs = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0));
	// la zone que la caméra montre, null tant qu'aucun cadrage n'a eu lieu
	private LatLngBounds cadre;
	private boolean maPosition;
	private OnCameraChangeListener listener;

	public Marker addMarker(MarkerOptions options) {
		Marker marqueur = new Marker(options);
		marqueurs.add(marqueur);
		return marqueur;
	}

	/**
	 * Only stores the flag, so there is no location layer and no permission check, whereas the
	 * real map throws SecurityException without location permission.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		maPosition = enabled;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Centres on the midpoint of the corners with no zoom or padding, while the real map fits the
	 * bounds to its size and throws before layout.
	 */
	public void moveCamera(CameraUpdate update) {
		cadre = update.cadre;
		LatLng sudOuest = update.cadre.southwest;
		LatLng nordEst = update.cadre.northeast;
		camera = new CameraPosition(new LatLng((sudOuest.latitude + nordEst.latitude) / 2, (sudOuest.longitude + nordEst.longitude) / 2));
		// la vraie carte prévient après le déplacement, pas pendant l'appel
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cameraChangee();
			}
		});
	}

	void cameraChangee() {
		if (listener != null) {
			listener.onCameraChange(camera);
		}
	}
}
