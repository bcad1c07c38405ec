/*
 * Stand-in de la requête de pub de Google Play services : elle n'est envoyée nulle part.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulateur";

	public static final class Builder {

		/**
		 * The id is dropped, unlike the real builder.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
