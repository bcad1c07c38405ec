/*
 * Walks the search screens one at a time under Robolectric. Each test builds an activity with the
 * extras the previous screen would pass, and clicks a button, a list row or the Up item. It then
 * checks the Intent that Aide.suivant returns for that activity, meaning its target class and its
 * date, day-or-night and place extras. The tests share no state, but the two arrondissement tests
 * call Globales.remplirLaListeDesArrondissements before building ListeArrondissements.
 */
package fr.welritia.pharmagarde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NavUtils;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Instant;

/** Le parcours de recherche : date et créneau, où chercher, arrondissement, et le bouton Haut. */
@RunWith(RobolectricTestRunner.class)
public class RechercheTest {

	@Test
	public void laDateEtLaNuitChoisiesPassentAChoixTemps() {
		// l'horloge du framework sous Robolectric part de 1970 : on la met à aujourd'hui
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// ChoixDate gets "maintenant" set to false, and the test later checks that the Intent for
		// ChoixTemps still carries it as false.
		Intent depuisLAccueil = new Intent().putExtra("maintenant", false);
		ChoixDate choix = Robolectric.buildActivity(ChoixDate.class, depuisLAccueil).setup().get();
		((DatePicker) choix.findViewById(R.id.datePicker1)).updateDate(2013, 5, 5);
		choix.findViewById(R.id.boutonNuit).performClick();
		Intent temps = Aide.suivant(choix);
		assertEquals(ChoixTemps.class.getName(), temps.getComponent().getClassName());
		assertEquals("05/06/2013", temps.getStringExtra("date"));
		assertEquals("nuit", temps.getStringExtra("jourOuNuit"));
		// The default is true, so this fails both when the extra is missing and when it is true.
		assertFalse(temps.getBooleanExtra("maintenant", true));

		// The same activity is clicked again, so this checks that Jour replaces the earlier Nuit
		// choice instead of keeping it.
		choix.findViewById(R.id.boutonJour).performClick();
		assertEquals("jour", Aide.suivant(choix).getStringExtra("jourOuNuit"));
	}

	@Test
	public void choixTempsMontreLaDateEtOuvreLesDeuxRecherches() {
		Intent intent = new Intent().putExtra("maintenant", false).putExtra("jourOuNuit", "nuit").putExtra("date", "05/06/2013");
		ChoixTemps temps = Robolectric.buildActivity(ChoixTemps.class, intent).setup().get();
		// The extras "05/06/2013" and "nuit" must come out as a French sentence with the month
		// spelled out.
		assertEquals("le 05 juin 2013, la nuit, où ?", ((TextView) temps.findViewById(R.id.maintenant)).getText().toString());

		temps.findViewById(R.id.bouton_autour_de_moi).performClick();
		Intent autour = Aide.suivant(temps);
		assertEquals(ListeDePharmacies.class.getName(), autour.getComponent().getClassName());
		// The default here is the opposite of the expected value, so a missing extra fails; the
		// same holds for the default of true on the "Ailleurs" Intent.
		assertTrue(autour.getBooleanExtra("autourDeMoi", false));
		assertEquals("nuit", autour.getStringExtra("jourOuNuit"));
		assertEquals("05/06/2013", autour.getStringExtra("date"));

		temps.findViewById(R.id.boutonAilleurs).performClick();
		Intent ailleurs = Aide.suivant(temps);
		assertEquals(ListeArrondissements.class.getName(), ailleurs.getComponent().getClassName());
		assertFalse(ailleurs.getBooleanExtra("autourDeMoi", true));
		assertEquals("05/06/2013", ailleurs.getStringExtra("date"));
	}

	@Test
	public void lesVingtArrondissementsOuvrentLaListeDuBonArrondissement() {
		Globales.remplirLaListeDesArrondissements();
		ListeArrondissements arrondissements = Robolectric.buildActivity(ListeArrondissements.class, Aide.recherche(0, "05/06/2013", "nuit").putExtra("autourDeMoi", false)).setup().get();
		assertEquals("le 05 juin 2013, la nuit, dans le", ((TextView) arrondissements.findViewById(R.id.maintenantDansLe)).getText().toString());
		ListView liste = (ListView) arrondissements.findViewById(R.id.listeArrondissements);
		assertEquals(20, liste.getAdapter().getCount());
		// Runs the tasks still queued on the main looper after setup, before a row view is built
		// and read.
		shadowOf(Looper.getMainLooper()).idle();
		// Adapter positions start at 0, so position 14 is the fifteenth row and must read "15ème
		// arrondissement".
		assertEquals("15ème arrondissement", ((TextView) liste.getAdapter().getView(14, null, liste).findViewById(R.id.nomDeLArrondissement)).getText().toString());

		// Clicking position 14 must give arrondissement 15 in the next Intent, so the activity
		// turns a row position into a number counted from 1.
		liste.performItemClick(liste.getAdapter().getView(14, null, liste), 14, 14);
		Intent pharmacies = Aide.suivant(arrondissements);
		assertEquals(ListeDePharmacies.class.getName(), pharmacies.getComponent().getClassName());
		assertEquals(15, pharmacies.getIntExtra("arrondissement", 0));
		assertEquals("nuit", pharmacies.getStringExtra("jourOuNuit"));
		assertEquals("05/06/2013", pharmacies.getStringExtra("date"));
	}

	@Test
	public void leBoutonHautMeneALAccueil() {
		Globales.remplirLaListeDesArrondissements();
		Activity arrondissements = Robolectric.buildActivity(ListeArrondissements.class, Aide.recherche(0, "05/06/2013", "jour").putExtra("autourDeMoi", false)).setup().get();
		Activity pharmacies = Robolectric.buildActivity(ListeDePharmacies.class, Aide.recherche(0, "05/06/2013", "jour")).setup().get();
		for (Activity ecran : new Activity[] { arrondissements, pharmacies }) {
			// The Up item must be reported as handled (true), and the parent that NavUtils reads
			// for each screen must be MainActivity.
			assertTrue(ecran.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(ecran).getComponent().getClassName());
		}
	}
}
