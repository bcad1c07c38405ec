/*
 * Checks the map screen and the detail screens reached from the pharmacy list. Each test imports
 * the bundled data and opens a ListeDePharmacies with a search Intent. It then clicks a button or
 * row and opens the started Intent with ouvrir, which checks the target class and idles the looper
 * so the map gets set up. Markers and bounds are read by reflection from the GoogleMap that the
 * SupportMapFragment returns.
 */
package fr.welritia.pharmagarde;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** La carte des pharmacies et les écrans de détail, ouverts depuis la liste. */
@RunWith(RobolectricTestRunner.class)
public class CarteEtDetailTest {

	@Before
	public void importer() throws Exception {
		Aide.remettreLesMessages();
		Aide.importer();
	}

	private static ListeDePharmacies liste(Intent recherche) {
		return Robolectric.buildActivity(ListeDePharmacies.class, recherche).setup().get();
	}

	/** Ouvre l'écran que la liste a démarré et laisse la carte se mettre en page. */
	private static <T extends FragmentActivity> T ouvrir(Class<T> ecran, Intent intent) {
		// Fails early if the list started another screen, such as the emulator detail instead of
		// the normal one.
		assertEquals(ecran.getName(), intent.getComponent().getClassName());
		T activite = Robolectric.buildActivity(ecran, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activite;
	}

	private static GoogleMap carte(FragmentActivity ecran) {
		return ((SupportMapFragment) ecran.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static List<?> marqueurs(FragmentActivity ecran) {
		// Reads the map's private "marqueurs" list, one entry per marker.
		return ReflectionHelpers.getField(carte(ecran), "marqueurs");
	}

	private static String texte(FragmentActivity ecran, int id) {
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}

	/** Le clic sur la première ligne de la liste : l'Intent de l'écran de détail. */
	private static Intent detail(ListeDePharmacies ecran) {
		ListView lignes = (ListView) ecran.findViewById(R.id.listeDesPharmacies);
		// performItemClick needs a row view; getView with a null convertView inflates a fresh one
		// for the first pharmacy.
		lignes.performItemClick(lignes.getAdapter().getView(0, null, lignes), 0, 0);
		return Aide.suivant(ecran);
	}

	@Test
	public void laCarteMontreLesPharmaciesEtSeCadreSurElles() {
		Aide.localiser(LocationManager.NETWORK_PROVIDER, 48.8675, 2.3636);
		ListeDePharmacies pharmacies = liste(Aide.recherche(11, "05/06/2013", "jour"));
		pharmacies.findViewById(R.id.bouton_affichage_carte).performClick();
		ListeDePharmaciesOnAMap carte = ouvrir(ListeDePharmaciesOnAMap.class, Aide.suivant(pharmacies));

		assertEquals("ouvertes le 05 juin 2013, le jour, dans le 11ème arrondissement", texte(carte, R.id.maintenantDansLeMap));
		// District 11 on the day slot holds two pharmacies; the first marker follows the list
		// order, nearest first.
		assertEquals(2, marqueurs(carte).size());
		assertEquals("Pharmacie Oberkampf", ReflectionHelpers.getField(marqueurs(carte).get(0), "title"));
		ArrayList<UnePharmacie> lesDeux = new ArrayList<UnePharmacie>(pharmacies.arrayListDeMesPharmacie);
		// Expected bounds come from calculerLeCentre over the list's pharmacies plus the user.
		// They are ordered south latitude, west longitude, north latitude, east longitude, and
		// compared within 1e-9.
		double[] attendu = Globales.calculerLeCentre(lesDeux, 48.8675, 2.3636);
		LatLngBounds cadre = ReflectionHelpers.getField(carte(carte), "cadre");
		assertArrayEquals(attendu, new double[] { cadre.southwest.latitude, cadre.southwest.longitude, cadre.northeast.latitude, cadre.northeast.longitude }, 1e-9);
		// With a position and a network, both warning banners stay hidden.
		assertEquals(View.GONE, carte.findViewById(R.id.nogpsmap).getVisibility());
		assertEquals(View.GONE, carte.findViewById(R.id.nointernet).getVisibility());

		carte.findViewById(R.id.bouton_affichage_liste).performClick();
		// The list button finishes the map instead of starting a new list.
		assertTrue(carte.isFinishing());
	}

	@Test
	public void sansPositionNiInternetLaCarteLeDit() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no Internet; no location provider is set, so the user is not
		// located.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListeDePharmacies pharmacies = liste(Aide.recherche(0, "05/06/2013", "nuit"));
		pharmacies.findViewById(R.id.bouton_affichage_carte).performClick();
		Intent versLaCarte = Aide.suivant(pharmacies);
		// An unlocated user is passed to the map as latitude -1.
		assertEquals(-1, versLaCarte.getDoubleExtra("latitudeUser", 0), 0);

		ShadowAlertDialog.reset();
		ListeDePharmaciesOnAMap carte = ouvrir(ListeDePharmaciesOnAMap.class, versLaCarte);
		assertEquals(View.VISIBLE, carte.findViewById(R.id.nogpsmap).getVisibility());
		assertEquals(View.VISIBLE, carte.findViewById(R.id.nointernet).getVisibility());
		assertEquals(carte.getString(R.string.messageAlertePasInternet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The around-me night search still shows all five night pharmacies without a position.
		assertEquals(5, marqueurs(carte).size());

		// le bandeau reste, l'alerte ne revient pas
		ShadowAlertDialog.reset();
		ListeDePharmaciesOnAMap encore = ouvrir(ListeDePharmaciesOnAMap.class, versLaCarte);
		assertEquals(View.VISIBLE, encore.findViewById(R.id.nointernet).getVisibility());
		// The Internet alert's first-time flag is spent, so a second map shows only the banner.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void leDetailDUnePharmacieDeLaListe() {
		PharmacieDetail detail = ouvrir(PharmacieDetail.class, detail(liste(Aide.recherche(1, "05/06/2013", "jour"))));
		assertEquals("Pharmacie du Louvre", texte(detail, R.id.nomPharmacie));
		assertEquals("12 rue de Rivoli, 75001 Paris", texte(detail, R.id.adressePharmacie));
		assertEquals("0142601111", texte(detail, R.id.numeroTelephonePharmacie));
		assertEquals("Ouverte de 8h à 21h le 05 juin 2013", texte(detail, R.id.horairePharmacie));
		assertEquals(1, marqueurs(detail).size());

		detail.findViewById(R.id.bouton_tel).performClick();
		Intent appel = Aide.suivant(detail);
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		// The normal detail screen dials in international form, with the leading 0 replaced by
		// +33.
		assertEquals("tel:+33142601111", appel.getDataString());
		detail.findViewById(R.id.bouton_y_aller).performClick();
		assertEquals("geo:0,0?q=12 rue de Rivoli, 75001 Paris", Aide.suivant(detail).getDataString());
	}

	@Test
	public void lesHorairesDuDetailSelonLaRecherche() {
		PharmacieDetail nuit = ouvrir(PharmacieDetail.class, detail(liste(Aide.recherche(1, "05/06/2013", "nuit"))));
		// The night slot runs from the search date at 21h to the next morning at 8h.
		assertEquals("Ouverte du 05 juin 2013, 21h au lendemain, 8h", texte(nuit, R.id.horairePharmacie));
		PharmacieDetail ouverte2424 = ouvrir(PharmacieDetail.class, detail(liste(new Intent().putExtra("is2424", true))));
		assertEquals("Ouverte 7j/7 et 24h/24", texte(ouverte2424, R.id.horairePharmacie));
	}

	@Test
	public void surUnEmulateurLeDetailPasseParSonEcran() {
		String produit = Build.PRODUCT;
		// Setting Build.PRODUCT to "sdk" makes the list open PharmacieDetailEmulator; finally
		// restores the real value for the other tests.
		ReflectionHelpers.setStaticField(Build.class, "PRODUCT", "sdk");
		try {
			PharmacieDetailEmulator detail = ouvrir(PharmacieDetailEmulator.class, detail(liste(Aide.recherche(1, "05/06/2013", "jour"))));
			assertEquals("Pharmacie du Louvre", texte(detail, R.id.nomPharmacie));
			assertEquals("Le 05 juin 2013, cette pharmacie ouvre de 8h à 21h", texte(detail, R.id.horairePharmacie));
			assertEquals(1, marqueurs(detail).size());
			detail.findViewById(R.id.bouton_tel).performClick();
			// Unlike the normal screen, the emulator screen dials the number unchanged.
			assertEquals("tel:0142601111", Aide.suivant(detail).getDataString());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "PRODUCT", produit);
		}
	}
}
