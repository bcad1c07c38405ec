/*
 * Stand-in d'un marqueur posé sur une GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}
}
