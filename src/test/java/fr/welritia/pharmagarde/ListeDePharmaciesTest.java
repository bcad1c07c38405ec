/*
 * Checks ListeDePharmacies for every kind of search: by district, around the user, 24-hour, for
 * now by clock hour, and empty results. It also checks the row buttons and the location alerts.
 * Each test re-arms the first-time alerts, imports the bundled data and opens the list with a
 * search Intent. Rows are read through the adapter's getView or getItem. Expected distances come
 * from Location.distanceTo and the same Globales formatter.
 */
package fr.welritia.pharmagarde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Les listes de pharmacies : par arrondissement, autour de l'utilisateur, 24h/24, et rien trouvé. */
@RunWith(RobolectricTestRunner.class)
public class ListeDePharmaciesTest {

	@Before
	public void importer() throws Exception {
		Aide.remettreLesMessages();
		Aide.importer();
	}

	private static ListeDePharmacies ouvrir(Intent intent) {
		return Robolectric.buildActivity(ListeDePharmacies.class, intent).setup().get();
	}

	private static ListView liste(ListeDePharmacies ecran) {
		return (ListView) ecran.findViewById(R.id.listeDesPharmacies);
	}

	private static String texte(View vue, int id) {
		return ((TextView) vue.findViewById(id)).getText().toString();
	}

	private static String texte(ListeDePharmacies ecran, int id) {
		// Looks from the decor view so views anywhere in the window are found, not only inside the
		// list.
		return texte(ecran.getWindow().getDecorView(), id);
	}

	private static View ligne(ListeDePharmacies ecran, int position) {
		// A null convertView inflates a fresh row on each call.
		return liste(ecran).getAdapter().getView(position, null, liste(ecran));
	}

	private static float distance(Location utilisateur, double latitude, double longitude) {
		Location pharmacie = new Location("test");
		pharmacie.setLatitude(latitude);
		pharmacie.setLongitude(longitude);
		// Returns metres, the unit the list's distances are compared in.
		return pharmacie.distanceTo(utilisateur);
	}

	@Test
	public void parArrondissementLesPharmaciesDuCodePostalLesPlusProchesDAbord() {
		// The user is placed by the network provider before the list opens, so rows get distances.
		Location utilisateur = Aide.localiser(LocationManager.NETWORK_PROVIDER, 48.8675, 2.3636);
		ListeDePharmacies ecran = ouvrir(Aide.recherche(11, "05/06/2013", "jour"));
		assertEquals("ouvertes le 05 juin 2013, le jour, dans le 11ème arrondissement", texte(ecran, R.id.maintenantDansLe));
		// Only the two pharmacies with that postal code on that date and slot are listed, nearest
		// first.
		assertEquals(2, liste(ecran).getAdapter().getCount());
		View premiere = ligne(ecran, 0);
		assertEquals("Pharmacie Oberkampf", texte(premiere, R.id.nomPharmacie));
		assertEquals("50 rue Oberkampf, 75011 Paris", texte(premiere, R.id.adressePharmacie));
		// A day row shows its closing hour.
		assertEquals("Ferme à 21h", texte(premiere, R.id.horairePharmacie));
		assertEquals("0143571919", texte(premiere, R.id.numTel));
		// The distance line is "à " followed by the formatted distance between the user and the
		// row's coordinates.
		assertEquals("à " + Globales.afficherLaDistance(distance(utilisateur, 48.8650, 2.3740)), texte(premiere, R.id.distance));
		assertEquals("Pharmacie Voltaire", texte(ligne(ecran, 1), R.id.nomPharmacie));
		// The no-GPS banner stays hidden when a position is known.
		assertEquals(View.GONE, ecran.findViewById(R.id.nogps).getVisibility());
	}

	@Test
	public void autourDeMoiToutesLesPharmaciesDuCreneauTrieesParDistance() {
		Location utilisateur = Aide.localiser(LocationManager.NETWORK_PROVIDER, 48.8532, 2.3690);
		ListeDePharmacies ecran = ouvrir(Aide.recherche(0, "05/06/2013", "nuit"));
		assertEquals("ouvertes le 05 juin 2013, la nuit, autour de vous", texte(ecran, R.id.maintenantDansLe));
		// Around the user, all five night pharmacies of the date are listed, whatever their postal
		// code.
		assertEquals(5, liste(ecran).getAdapter().getCount());
		assertEquals("Pharmacie de la Roquette", texte(ligne(ecran, 0), R.id.nomPharmacie));
		// Starting at -1 lets the first distance pass; each following one must be no smaller,
		// which proves the sort.
		double precedente = -1;
		for (int i = 0; i < 5; i++) {
			UnePharmacie pharmacie = (UnePharmacie) liste(ecran).getAdapter().getItem(i);
			assertEquals("nuit", pharmacie.getNuitJour());
			// The stored distance must match distanceTo within half a metre.
			assertEquals(distance(utilisateur, pharmacie.getLatitude(), pharmacie.getLongitude()), pharmacie.getDistanceALutilisateur(), 0.5);
			assertTrue(pharmacie.getDistanceALutilisateur() >= precedente);
			precedente = pharmacie.getDistanceALutilisateur();
		}
	}

	@Test
	public void uneSeulePositionGPSSuffit() {
		// sans position, la distance d'une ligne est cachée
		ListeDePharmacies sansPosition = ouvrir(Aide.recherche(1, "05/06/2013", "jour"));
		View ligneSansDistance = ligne(sansPosition, 0);
		// With no location the distance view is INVISIBLE, so the row keeps its layout.
		assertEquals(View.INVISIBLE, ligneSansDistance.findViewById(R.id.distance).getVisibility());

		// une position GPS, aucune par le réseau : les distances et la carte s'en servent
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Turning the network provider off leaves a GPS fix as the only position.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location gps = Aide.localiser(LocationManager.GPS_PROVIDER, 48.8600, 2.3400);
		ListeDePharmacies ecran = ouvrir(Aide.recherche(1, "05/06/2013", "jour"));
		assertEquals(View.GONE, ecran.findViewById(R.id.nogps).getVisibility());
		// une ligne recyclée d'une pharmacie sans distance montre de nouveau la distance
		View recyclee = liste(ecran).getAdapter().getView(0, ligneSansDistance, liste(ecran));
		assertEquals(View.VISIBLE, recyclee.findViewById(R.id.distance).getVisibility());
		assertEquals("à " + Globales.afficherLaDistance(distance(gps, 48.8606, 2.3403)), texte(recyclee, R.id.distance));
		ecran.findViewById(R.id.bouton_affichage_carte).performClick();
		// The map Intent carries the GPS latitude as latitudeUser.
		assertEquals(48.8600, Aide.suivant(ecran).getDoubleExtra("latitudeUser", 0), 0);
	}

	@Test
	public void lesPharmaciesOuvertes24h24() {
		// An Intent with only is2424 lists the three 24-hour pharmacies, with "24h / 24" as their
		// hours.
		ListeDePharmacies ecran = ouvrir(new Intent().putExtra("is2424", true));
		assertEquals("ouvertes 24 heures / 24", texte(ecran, R.id.maintenantDansLe));
		assertEquals(3, liste(ecran).getAdapter().getCount());
		assertEquals("24h / 24", texte(ligne(ecran, 0), R.id.horairePharmacie));
	}

	@Test
	public void rienTrouveProposeUneNouvelleRechercheOuLes24h24() {
		// une date sans garde
		ListeDePharmacies sansGarde = ouvrir(Aide.recherche(1, "06/06/2013", "jour"));
		// A date with no rows at all gets the no-guard-day message naming that date.
		assertEquals("Oops ! Il semble que le 06 juin 2013 ne soit pas un jour de garde (dimanche ou jour férié). Les pharmacies traditionnelles sont ouvertes.", texte(sansGarde, R.id.oops));
		assertEquals(View.VISIBLE, sansGarde.findViewById(R.id.oops).getVisibility());
		// With nothing to show, the map button is removed.
		assertEquals(View.GONE, sansGarde.findViewById(R.id.bouton_affichage_carte).getVisibility());

		// un jour de garde, mais aucune pharmacie dans cet arrondissement
		ListeDePharmacies criteres = ouvrir(Aide.recherche(2, "05/06/2013", "jour"));
		// District 2 has no pharmacy on a guard date, so the criteria message is shown instead.
		assertEquals("Oops ! Il semble qu'il n'y ait pas de pharmacie de garde qui respecte vos critères de recherche. Essayez de les changer !", texte(criteres, R.id.oops));

		criteres.findViewById(R.id.nouvelle_recherche).performClick();
		Intent accueil = Aide.suivant(criteres);
		assertEquals(MainActivity.class.getName(), accueil.getComponent().getClassName());
		// The new-search button goes back to the existing home screen with
		// FLAG_ACTIVITY_CLEAR_TOP, dropping the screens above it.
		assertTrue((accueil.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		criteres.findViewById(R.id.recherche2424).performClick();
		Intent recherche2424 = Aide.suivant(criteres);
		// The 24-hour button's Intent opens a list of the same three pharmacies.
		assertEquals(3, liste(ouvrir(recherche2424)).getAdapter().getCount());
	}

	@Test
	public void lesBoutonsDUneLigneAppellentEtGuident() {
		ListeDePharmacies ecran = ouvrir(Aide.recherche(1, "05/06/2013", "jour"));
		View ligne = ligne(ecran, 0);
		ligne.findViewById(R.id.bouton_tel).performClick();
		Intent appel = Aide.suivant(ecran);
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		// A row's call uses the stored number as it is.
		assertEquals("tel:0142601111", appel.getDataString());

		ligne.findViewById(R.id.bouton_y_aller).performClick();
		Intent route = Aide.suivant(ecran);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// geo:0,0 with a query lets a map app search for the address.
		assertEquals("geo:0,0?q=12 rue de Rivoli, 75001 Paris", route.getDataString());

		// sans appli de carte, une alerte le dit
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// checkActivities(true) makes startActivity fail when nothing resolves the Intent, so the
		// route button falls back to an alert.
		ligne.findViewById(R.id.bouton_y_aller).performClick();
		AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alerte);
		assertEquals(ecran.getString(R.string.messageAlertePasCarto), shadowOf(alerte).getMessage().toString());
	}

	@Test
	public void maintenantCherchLeCreneauDeLHeure() {
		// le jour de 8h à 21h, la nuit après 21h, et avant 8h la nuit commencée la veille
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Calendar maintenant = Calendar.getInstance();
		String aujourdhui = format.format(maintenant.getTime());
		Calendar veille = (Calendar) maintenant.clone();
		veille.add(Calendar.DAY_OF_MONTH, -1);
		Aide.ajouter("Jour", "75005", aujourdhui, "jour", 48.85, 2.34);
		Aide.ajouter("Nuit", "75005", aujourdhui, "nuit", 48.85, 2.34);
		Aide.ajouter("Nuit de la veille", "75005", format.format(veille.getTime()), "nuit", 48.85, 2.34);
		int heure = maintenant.get(Calendar.HOUR_OF_DAY);
		// Example: at 3h the expected row is yesterday's night, at 14h today's day and at 22h
		// today's night.
		String attendue = heure >= 21 ? "Nuit" : heure >= 8 ? "Jour" : "Nuit de la veille";

		// A null date and slot mean now; district 5 matches the postal code of the three added
		// rows.
		ListeDePharmacies arrondissement = ouvrir(Aide.recherche(5, null, null));
		assertEquals("ouvertes maintenant, dans le 5ème arrondissement", texte(arrondissement, R.id.maintenantDansLe));
		// Only one of the three rows fits the current slot.
		assertEquals(1, liste(arrondissement).getAdapter().getCount());
		assertEquals(attendue, texte(ligne(arrondissement, 0), R.id.nomPharmacie));

		// Around the user, the same slot rule applies.
		ListeDePharmacies autour = ouvrir(Aide.recherche(0, null, null));
		assertEquals("ouvertes maintenant, autour de vous", texte(autour, R.id.maintenantDansLe));
		assertEquals(attendue, texte(ligne(autour, 0), R.id.nomPharmacie));
	}

	@Test
	public void lesAlertesDeLocalisation() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// aucune localisation : l'alerte GPS, pas de distance
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With both providers off, the GPS alert appears, the banner shows and distances are
		// hidden.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ListeDePharmacies sansGps = ouvrir(Aide.recherche(1, "05/06/2013", "jour"));
		assertEquals(sansGps.getString(R.string.messageAlertePasGPS), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, sansGps.findViewById(R.id.nogps).getVisibility());
		assertEquals(View.INVISIBLE, ligne(sansGps, 0).findViewById(R.id.distance).getVisibility());

		// le GPS seul, sans position : l'alerte de localisation par le réseau, une seule fois
		ShadowAlertDialog.reset();
		// GPS on with no position and network off triggers the network-location alert.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ListeDePharmacies sansReseau = ouvrir(Aide.recherche(1, "05/06/2013", "jour"));
		assertEquals(sansReseau.getString(R.string.messageAlertePasNetworkLocalisation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.reset();
		ouvrir(Aide.recherche(1, "05/06/2013", "jour"));
		// The second opening shows no alert because that first-time flag is spent.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// le réseau allumé mais sans position : l'alerte « impossible de vous localiser »
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// With both providers on and still no position, the general alert appears because its own
		// flag is still armed.
		ouvrir(Aide.recherche(1, "05/06/2013", "jour"));
		assertEquals(sansReseau.getString(R.string.messageAlertePasLocalisation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
