/*
 * Checks start-up. The Splash imports the bundled data and opens MainActivity, a second launch
 * imports nothing, and a malformed data line does not block it. The home screen's call and search
 * buttons must start the right screens. compter counts a table's rows through DAOBase.
 */
package fr.welritia.pharmagarde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** Le démarrage : Splash importe les données livrées puis ouvre l'accueil, qui est affiché. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

	private static int compter(DAOBase base, String table) {
		// Only fixed table names are passed in. COUNT(*) always yields one row, so moveToFirst
		// needs no check.
		Cursor c = base.getDb().rawQuery("SELECT COUNT(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void leSplashImporteLesDonneesPuisOuvreLAccueil() throws Exception {
		Intent accueil = Aide.demarrer(Robolectric.buildActivity(Splash.class));
		assertEquals(MainActivity.class.getName(), accueil.getComponent().getClassName());

		DAOBase base = new DAOBase(RuntimeEnvironment.getApplication());
		base.open();
		// The bundled data holds eighteen pharmacies and seven emergency numbers, and the needmaj
		// flag, stored as the string "false", marks the import as done.
		assertEquals(18, compter(base, "Pharmacie"));
		assertEquals(7, compter(base, "Emergency"));
		Cursor c = base.getDb().rawQuery("SELECT needmaj_value FROM needmaj", null);
		c.moveToFirst();
		assertEquals("false", c.getString(0));
		c.close();
		base.close();

		// au lancement suivant, rien n'est réimporté et l'accueil s'ouvre quand même
		ActivityController<Splash> deuxieme = Robolectric.buildActivity(Splash.class);
		// A second Splash on the same database must still reach the home screen.
		assertEquals(MainActivity.class.getName(), Aide.demarrer(deuxieme).getComponent().getClassName());
		// The loading indicator stays invisible when there is nothing to import.
		assertEquals(View.INVISIBLE, deuxieme.get().findViewById(R.id.chargement).getVisibility());
		base.open();
		// An unchanged count shows that nothing was imported again or duplicated.
		assertEquals(18, compter(base, "Pharmacie"));
		base.close();

		// ce que montre alors l'accueil
		MainActivity main = Robolectric.buildActivity(MainActivity.class, accueil).setup().get();
		// The home screen is built from the Intent the Splash started, as in the app.
		ListView liste = (ListView) main.findViewById(R.id.listeEmergencyNumbers);
		// Prints the home screen for reading in the test output; only the row count is asserted.
		System.out.println("Accueil : [" + ((Button) main.findViewById(R.id.bouton_maintenant)).getText()
				+ "] [" + ((Button) main.findViewById(R.id.bouton_autre_date)).getText() + "]");
		for (int i = 0; i < liste.getAdapter().getCount(); i++) {
			View ligne = liste.getAdapter().getView(i, null, liste);
			System.out.println("  " + ((TextView) ligne.findViewById(R.id.nomEmergencyNumber)).getText()
					+ " : " + ((TextView) ligne.findViewById(R.id.numeroEmergencyNumber)).getText());
		}
		assertEquals(7, liste.getAdapter().getCount());
	}

	/** Un Splash dont le fichier des pharmacies a une ligne mal formée (virgule décimale). */
	public static class SplashAvecUneLigneMalFormee extends Splash {
		@Override
		public Resources getResources() {
			Resources res = super.getResources();
			// Wraps the real resources so only R.raw.data is replaced; every other id falls
			// through to the normal file.
			return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
				@Override
				public InputStream openRawResource(int id) {
					// The single line writes its coordinates with decimal commas.
					return id != R.raw.data ? super.openRawResource(id)
							: new ByteArrayInputStream("1;M. Durand;Pharmacie du Louvre;0142601111;12 rue de Rivoli;75001;05/06/2013;jour;48,8606;2,3403\n".getBytes());
				}
			};
		}
	}

	@Test
	public void uneLigneMalFormeeNeBloquePasLeSplash() throws Exception {
		Intent accueil = Aide.demarrer(Robolectric.buildActivity(SplashAvecUneLigneMalFormee.class));
		assertEquals(MainActivity.class.getName(), accueil.getComponent().getClassName());
		DAOBase base = new DAOBase(RuntimeEnvironment.getApplication());
		base.open();
		// The bad line is dropped, nothing else is imported, and the Splash still reaches the home
		// screen.
		assertEquals(0, compter(base, "Pharmacie"));
		base.close();
	}

	@Test
	public void lAccueilAppelleUnNumeroEtOuvreLesDeuxRecherches() throws Exception {
		Aide.importer();
		// Emptying the list proves MainActivity.onCreate refills it, with twenty districts
		// afterwards.
		Globales.ListeArrondissements = new ArrayList<String>();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView liste = (ListView) main.findViewById(R.id.listeEmergencyNumbers);
		// Row index 2 is the fire brigade entry, whose call Intent dials 18.
		View ligne = liste.getAdapter().getView(2, null, liste);
		assertEquals("Pompiers", ((TextView) ligne.findViewById(R.id.nomEmergencyNumber)).getText().toString());
		ligne.findViewById(R.id.bouton_tel_emergency).performClick();
		Intent appel = Aide.suivant(main);
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel:18", appel.getDataString());

		main.findViewById(R.id.bouton_maintenant).performClick();
		Intent temps = Aide.suivant(main);
		assertEquals(ChoixTemps.class.getName(), temps.getComponent().getClassName());
		assertTrue(temps.getExtras().getBoolean("maintenant"));

		main.findViewById(R.id.bouton_autre_date).performClick();
		Intent date = Aide.suivant(main);
		assertEquals(ChoixDate.class.getName(), date.getComponent().getClassName());
		// containsKey is checked first because getBoolean also returns false when the key is
		// absent.
		assertTrue(date.getExtras().containsKey("maintenant"));
		assertEquals(false, date.getExtras().getBoolean("maintenant"));
		assertEquals(20, Globales.ListeArrondissements.size());
	}
}
