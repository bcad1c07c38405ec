/*
 * Stand-in d'un déplacement de caméra de Google Maps : la zone à montrer et sa marge.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	final LatLngBounds cadre;
	final int marge;

	CameraUpdate(LatLngBounds cadre, int marge) {
		this.cadre = cadre;
		this.marge = marge;
	}
}
