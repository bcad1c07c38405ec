package fr.welritia.pharmagarde;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Screen listing the arrondissements. It shows the date and period searched, and a click opens
 * ListeDePharmacies with the received extras plus the chosen arrondissement number.
 */
public class ListeArrondissements extends Activity {

	ListView listeDesArrondissements;
	ArrayList<String> listItem = null;
	final Handler uiThreadCallback = new Handler();
	ProgressDialog myProgressDialog;
	View laViewSelectionne;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/*
		 * 
		 * cette activité reçoit un intent avec quatre extra:
		 * une String appelée date contenant la date dans ce format:
		 * "18/6/2013"
		 * une boolean appelée maintenant qui est à true si la date est celle d'aujourd'hui et false sinon
		 * une String appelée jourOuNuit qui vaut "nuit" si on cherche de nuit
		 * une boolean appelée ailleurs, transmise telle quelle à l'activité suivante
		 */
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liste_arrondissements);

		listItem = new ArrayList<String>();
		TextView maintenant = (TextView)findViewById(R.id.maintenantDansLe);
		listeDesArrondissements = (ListView)findViewById(R.id.listeArrondissements);
	
		
		//si ce n'est pas maintenant, je recupere la chaine associé au mot date et je parse cette chaine avec split
		//je suis parti du principe que le format de la chaine reçu est: "18/6/2013"
		//si c'est maintenant alors je ne modifie pas le texte du premier textview puisque j'aurai déjà affiché
		//le joli "maintenant"

		
		if (!this.getIntent().getExtras().getBoolean("maintenant")) {

			
			// The date is expected as "d/m/yyyy", for example "18/6/2013", which splits into
			// ["18","6","2013"]. A date with fewer than three parts or a non-numeric month throws
			// here.
			String date= this.getIntent().getExtras().getString("date");
			String [] RowData = date.split("/");
			// The month number, 6 in the example, is replaced by Globales.moisEnLettre(6) before
			// the three parts are joined with spaces.
			RowData[1]= Globales.moisEnLettre(Integer.parseInt(RowData[1]));
			String dateAAffiche=RowData[0]+" "+RowData[1]+" "+RowData[2];
			String jourNuit;
			// Only the exact value "nuit" means night; any other value counts as day. A missing
			// extra makes equals throw.
			if(this.getIntent().getExtras().getString("jourOuNuit").equals("nuit")) {
				jourNuit="la nuit"; 
			} else {
				jourNuit="le jour";
			}
			maintenant.setText("le "+dateAAffiche+", "+jourNuit+", dans le");
		}

			
		MonAdapteur myAdaptor = new MonAdapteur(this, Globales.ListeArrondissements);
		listeDesArrondissements.setAdapter(myAdaptor);
		
		
		//ici on affecte un listener pour "écouter" un click sur un item de la liste 
		listeDesArrondissements.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				/*comme view a été sélectionné je le sauvegarde dans une variable globale 
				 * de manière à pouvoir le déseléctionner dès que revient sur cette activité
				 */
				view.setSelected(true);
				// Only the last clicked row is kept, so that onResume can clear its highlight on
				// return.
				laViewSelectionne=view;
			
			
				/*
				 * lors de cette action je prépare un intent en y mettant les extra qui viennent d'être récupéré 
				 * par cette activité + le numéro de l'arrondissement
				 */

				Intent intent = new Intent(ListeArrondissements.this, ListeDePharmacies.class);
				// The position is 0-based, so the first row sends arrondissement 1. The order of
				// Globales.ListeArrondissements must match the arrondissement numbering.
				intent.putExtra("arrondissement", position+1);
				intent.putExtra("maintenant", getIntent().getExtras().getBoolean("maintenant"));
				intent.putExtra("ailleurs", getIntent().getExtras().getBoolean("ailleurs"));
				intent.putExtra("date", getIntent().getExtras().getString("date"));
				intent.putExtra("jourOuNuit", getIntent().getExtras().getString("jourOuNuit"));
				
				startActivity(intent);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		});


	}
	

	@Override
	public void onResume() {
		super.onResume();

		/*
		 * lorsqu'on revient sur cette activité je désélectionne la view selectionné
		 */
		if (laViewSelectionne!=null) {
			laViewSelectionne.setSelected(false);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_liste_arrondissements, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// finish comes first, then overridePendingTransition replaces the default exit animation
		// with the left slide.
		this.finish();
		overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	}
	
	/*
	 * Ci-dessous les méthodes relatives à easytracker
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
