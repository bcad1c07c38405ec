/*
 * Unit checks of the three Globales helpers that the lists and the map rely on: distance text,
 * month names and map bounds.
 */
package fr.welritia.pharmagarde;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Les règles de Globales sur lesquelles reposent les listes et la carte. */
@RunWith(RobolectricTestRunner.class)
public class GlobalesTest {

	private static UnePharmacie pharmacie(double latitude, double longitude) {
		// The distance of 200 is arbitrary, since the bounds use only the coordinates.
		return new UnePharmacie("P", "M. P", "0100000000", "1 rue", "75001", "jour", latitude, longitude, 200);
	}

	@Test
	public void laDistanceAfficheeSelonSaGrandeur() {
		assertEquals("-1", Globales.afficherLaDistance(-1));
		// Below 1000 m the value is rounded to the nearest 50 m: 424 gives 400, 437 gives 450, and
		// 980 gives 1000 still in metres. From 1000 m it shows kilometres with three decimals
		// after dropping the fraction of a metre, so 2340.9 gives 2.340. At 12999 it shows whole
		// kilometres, truncated.
		assertEquals("400 m", Globales.afficherLaDistance(424));
		assertEquals("450 m", Globales.afficherLaDistance(437));
		assertEquals("1000 m", Globales.afficherLaDistance(980));
		assertEquals("1.005 km", Globales.afficherLaDistance(1005));
		assertEquals("2.340 km", Globales.afficherLaDistance(2340.9));
		assertEquals("12 km", Globales.afficherLaDistance(12999));
	}

	@Test
	public void lesMoisEnLettres() {
		// Months are numbered from 1.
		assertEquals("janvier", Globales.moisEnLettre(1));
		assertEquals("juin", Globales.moisEnLettre(6));
		assertEquals("décembre", Globales.moisEnLettre(12));
	}

	@Test
	public void leCadreDesQuatrePremieresPharmaciesEtDeLUtilisateur() {
		ArrayList<UnePharmacie> liste = new ArrayList<UnePharmacie>();
		liste.add(pharmacie(48.86, 2.34));
		liste.add(pharmacie(48.85, 2.36));
		liste.add(pharmacie(48.87, 2.35));
		liste.add(pharmacie(48.84, 2.33));
		// la cinquième ne compte pas
		liste.add(pharmacie(49.50, 3.00));
		// Bounds are south, west, north, east over the first four pharmacies only: latitudes 48.84
		// to 48.87 and longitudes 2.33 to 2.36. A user at -1, -1 is left out. A user at 48.80,
		// 2.30 moves the south-west corner, and one at 48.90, 2.40 moves the north-east corner.
		assertArrayEquals(new double[] { 48.84, 2.33, 48.87, 2.36 }, Globales.calculerLeCentre(liste, -1, -1), 1e-9);
		assertArrayEquals(new double[] { 48.80, 2.30, 48.87, 2.36 }, Globales.calculerLeCentre(liste, 48.80, 2.30), 1e-9);
		assertArrayEquals(new double[] { 48.84, 2.33, 48.90, 2.40 }, Globales.calculerLeCentre(liste, 48.90, 2.40), 1e-9);
	}
}
