/*
 * Home screen: it refills the district list in Globales and wires two buttons that start the
 * time-choice or date-choice screen. It also fills a list with the emergency numbers read from the
 * database. Both buttons pass a "maintenant" extra, true for a search now and false for another
 * date, and play the same slide animation.
 */
package fr.welritia.pharmagarde;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Écran d'accueil ouvert par le Splash : recherche maintenant ou à une autre date, et liste des
 * numéros d'urgence.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// ListeArrondissements affiche cette liste
		Globales.remplirLaListeDesArrondissements();

		Button maintenant = (Button) findViewById(R.id.bouton_maintenant);
		Button autreDate = (Button) findViewById(R.id.bouton_autre_date);
		ListView listeDesEmergencyNumbers = (ListView) findViewById(R.id.listeEmergencyNumbers);

		maintenant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, ChoixTemps.class);
				i.putExtra("maintenant", true);
				startActivity(i);
				// The transition has to follow startActivity to apply to this launch.
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		});

		autreDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, ChoixDate.class);
				// ChoixDate reads this explicit false, and a test checks that the key is present.
				i.putExtra("maintenant", false);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		});

		// Les numéros d'urgence importés par le Splash
		UnEmergencyDAO lEmergencyDAO = new UnEmergencyDAO(this);
		// The DAO is opened, read into an in-memory list and closed before the adapter gets that
		// list, so no database stays open while the screen lives.
		lEmergencyDAO.open();
		ArrayList<UnEmergencyNumber> lesNumeros = lEmergencyDAO.listeDesEmergencyNumbers();
		lEmergencyDAO.close();
		Log.d("AND", "Numéros d'urgence : " + lesNumeros.size());
		listeDesEmergencyNumbers.setAdapter(new MonAdapteurDeEmergencyNumber(this, lesNumeros));
	}
}
