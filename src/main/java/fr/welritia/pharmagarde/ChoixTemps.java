/*
 * Second step of the search: reads the maintenant, date and jourOuNuit extras sent by the previous
 * screen. When maintenant is false, it shows a summary of the chosen date and day or night. It
 * then forwards those extras either to ListeDePharmacies or to ListeArrondissements, with
 * autourDeMoi set to true or false to tell the two paths apart. The ad loading, back animation and
 * analytics hooks match those of ChoixDate.
 */
package fr.welritia.pharmagarde;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChoixTemps extends Activity {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_choix_temps);




			final Button autourDeMoi = (Button) findViewById(R.id.bouton_autour_de_moi);
			final Button ailleurs = (Button) findViewById(R.id.boutonAilleurs);
			final TextView maintenant = (TextView) findViewById(R.id.maintenant);




			// mobile app advertisement ---
			AdView adView = (AdView)this.findViewById(R.id.ad);
			// The test-device list is the same as in ChoixDate, so the same devices get test ads
			// on this screen.
			AdRequest request = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  
			.addTestDevice("95D0D50D59F225D086D2000A0656ACE6")
			.addTestDevice("EC8B4150C0B9297FB085090E12908CE9")
			.build();
			adView.loadAd(request);
			//------------------------------------------------------------------------------------------------------------





			if (getIntent().getExtras().getBoolean("maintenant") == false) {

				// This runs only when maintenant is false. The date must be a "dd/MM/yyyy" string
				// as ChoixDate builds it: a middle field "07" parses to 7, and
				// Globales.moisEnLettre returns MOIS[6], "juillet". A missing or badly formed date
				// throws here.
				String[] RowData = getIntent().getExtras().getString("date").split("/");
				String moisEnLettre = Globales.moisEnLettre(Integer.parseInt(RowData[1]));
				String dateAAffiche = RowData[0]+" "+moisEnLettre+" "+RowData[2];

				String jourNuit = "le jour";
				// equals is called on the extra itself, so jourOuNuit must be present; any value
				// other than "nuit" keeps "le jour".
				if (getIntent().getExtras().getString("jourOuNuit").equals("nuit")) { jourNuit = "la nuit"; }

				// When maintenant is true this branch is skipped, and the TextView keeps the text
				// from the layout.
				maintenant.setText("le "+dateAAffiche+", "+jourNuit+", où ?");
			}





			autourDeMoi.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The "around me" path goes straight to the pharmacy list, with autourDeMoi
					// set to true.
					Intent i = new Intent(ChoixTemps.this,ListeDePharmacies.class);

					i.putExtra("maintenant", getIntent().getExtras().getBoolean("maintenant"));
					i.putExtra("date", getIntent().getExtras().getString("date"));

					i.putExtra("ailleurs", true);

					// Inside the anonymous listener, ChoixTemps.this.getIntent() returns the same
					// intent as getIntent().
					i.putExtra("jourOuNuit", ChoixTemps.this.getIntent().getExtras().getString("jourOuNuit")); // chaine de caracteres : "jour" ou "nuit"

					i.putExtra("autourDeMoi", true);

					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			});

			ailleurs.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The "elsewhere" path first asks for an arrondissement; autourDeMoi is set to
					// false so later screens can tell which path was taken.
					Intent i = new Intent(ChoixTemps.this,ListeArrondissements.class);

					i.putExtra("maintenant", getIntent().getExtras().getBoolean("maintenant"));
					i.putExtra("date", getIntent().getExtras().getString("date"));

					i.putExtra("ailleurs", true);



					i.putExtra("jourOuNuit", ChoixTemps.this.getIntent().getExtras().getString("jourOuNuit")); // chaine de caracteres : "jour" ou "nuit"
					i.putExtra("autourDeMoi", false);



					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			});



		}





		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_choix_temps, menu);
			return true;
		}


		/**
		 * lorsque l'utilisateur appuie sur back, on joue l'animation de retour
		 * 
		 */
		@Override
		public void onBackPressed() {
			// Same reverse slide on back as in ChoixDate, so the two screens animate
			// symmetrically.
			super.finish();
			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
		}


		/**
		 * au lancement 
		 */
		@Override
		public void onStart()
		{
			super.onStart();
			// Analytics tracking starts here and stops in onStop.
			EasyTracker.getInstance(this).activityStart(this);
		}

		/**
		 *   on arrete de tracker les evenements
		 */
		@Override
		public void onStop()
		{
			super.onStop();

			EasyTracker.getInstance(this).activityStop(this);
		}
}
