/*
 * Stand-in de la position de caméra de Google Maps : le point que la caméra regarde.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
