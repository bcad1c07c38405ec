/*
 * Stand-in de la taille de bandeau de Google Play services.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
