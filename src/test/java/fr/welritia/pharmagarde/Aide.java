/*
 * Shared test helpers. They start the Splash and wait for its next screen, seed the database with
 * one pharmacy, fake a location provider, and build the search extras the list screen reads. They
 * also re-arm Globales' first-time alert flags and pop the next started Intent after checking it
 * exists.
 */
package fr.welritia.pharmagarde;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Outils communs aux tests : le démarrage de l'appli et les lignes de pharmacies. */
final class Aide {

	/** Lance le Splash et attend qu'il ouvre l'écran suivant : l'Intent de MainActivity. */
	static Intent demarrer(ActivityController<? extends Splash> splash) throws InterruptedException {
		splash.setup();
		// Polls at most 200 times. Each round advances the main looper by 500 ms of virtual time,
		// then sleeps 50 ms of real time so work off the main looper can progress, which gives
		// about 10 s of real waiting before the error.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// getNextStartedActivity removes the Intent it returns, so a later call sees the next
			// screen started.
			Intent suivant = shadowOf(splash.get()).getNextStartedActivity();
			if (suivant != null) {
				return suivant;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("le Splash n'a ouvert aucun écran");
	}

	/** Importe les données livrées, comme au premier lancement. */
	static void importer() throws InterruptedException {
		// Only the import side effect matters; the returned Intent is dropped.
		demarrer(Robolectric.buildActivity(Splash.class));
	}

	/** Ajoute une pharmacie à la base. */
	static void ajouter(String nom, String codePostal, String date, String nuitJour, double latitude, double longitude) {
		// Writes through the app's own DAOBase, so the row lands in the file the screens read. The
		// pharmacist and phone are fixed and the address is built from nom.
		DAOBase base = new DAOBase(RuntimeEnvironment.getApplication());
		base.open();
		ContentValues valeurs = new ContentValues();
		valeurs.put("nom_pharmacien", "M. Test");
		valeurs.put("nom_pharmacie", nom);
		valeurs.put("numero", "0140000000");
		valeurs.put("adresse_pharmacie", "1 rue " + nom);
		valeurs.put("code_postal", codePostal);
		valeurs.put("date", date);
		valeurs.put("nuit_jour", nuitJour);
		valeurs.put("latitude", latitude);
		valeurs.put("longitude", longitude);
		base.getDb().insert("Pharmacie", null, valeurs);
		base.close();
	}

	/** Place l'utilisateur par ce fournisseur de localisation (la liste préfère le réseau). */
	static Location localiser(String fournisseur, double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location position = new Location(fournisseur);
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		// Enabling the provider and setting its last known location on the shadow is all a screen
		// reading getLastKnownLocation will see.
		shadowOf(lm).setProviderEnabled(fournisseur, true);
		shadowOf(lm).setLastKnownLocation(fournisseur, position);
		return position;
	}

	/** Une recherche telle que ChoixTemps ou ListeArrondissements la construit. */
	static Intent recherche(int arrondissement, String date, String jourOuNuit) {
		Intent intent = new Intent();
		// A null date means a search for now.
		intent.putExtra("maintenant", date == null);
		intent.putExtra("date", date);
		intent.putExtra("ailleurs", true);
		intent.putExtra("jourOuNuit", jourOuNuit);
		// District 0 means around the user, so autourDeMoi is set instead of an arrondissement
		// extra.
		if (arrondissement == 0) {
			intent.putExtra("autourDeMoi", true);
		} else {
			intent.putExtra("arrondissement", arrondissement);
		}
		return intent;
	}

	/** Remet les messages d'erreur « première fois » comme au lancement de l'appli. */
	static void remettreLesMessages() {
		// These flags are static, so without this reset, alerts shown in an earlier test would
		// stay suppressed.
		Globales.premiereFoisQueLonAfficheLeMessageErreurInternet = true;
		Globales.premiereFoisQueLonAfficheLeMessageErreurLocalisation = true;
		Globales.premiereFoisQueLonAfficheLeMessageErreurGPS = true;
		Globales.premiereFoisQueLonAfficheLeMessageErreurNetworkLocalisation = true;
	}

	/** L'écran qu'a démarré l'activité, en vérifiant qu'il y en a un. */
	static Intent suivant(Activity activite) {
		Intent intent = shadowOf(activite).getNextStartedActivity();
		assertNotNull("aucun écran démarré", intent);
		return intent;
	}
}
