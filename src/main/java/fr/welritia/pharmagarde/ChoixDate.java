/*
 * Lets the user pick a date on a DatePicker with a fixed minimum date, then starts ChoixTemps from
 * a day or a night button. The chosen date is sent as a dd/MM/yyyy string, together with the
 * jourOuNuit choice and the maintenant flag copied from the incoming intent. A banner ad is loaded
 * on creation. Back navigation finishes the activity with a reverse slide, and EasyTracker
 * analytics follows the activity's onStart/onStop lifecycle.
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
import android.widget.CalendarView;
import android.widget.DatePicker;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

public class ChoixDate extends Activity {

	String ladate;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_choix_date);


			// mobile app advertisement ---
			AdView adView = (AdView)this.findViewById(R.id.ad);
			// The emulator and the listed device IDs are registered as AdRequest test devices, so
			// those devices get test ads instead of live ones.
			AdRequest request = new AdRequest.Builder()
			    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  
			    .addTestDevice("95D0D50D59F225D086D2000A0656ACE6")
			    .addTestDevice("EC8B4150C0B9297FB085090E12908CE9")
			    .build();
			adView.loadAd(request);
			//------------------------------------------------------------------------------------------------------------



			final Button jour = (Button) findViewById(R.id.boutonJour);
			final Button nuit = (Button) findViewById(R.id.boutonNuit);



			final DatePicker leDatePicker = (DatePicker)findViewById(R.id.datePicker1);



			// getCalendarView, setMinDate and the CalendarView setters need API level 11, so older
			// devices keep the default picker with no minimum date.
			if (Build.VERSION.SDK_INT >= 11) {
				CalendarView cv = leDatePicker.getCalendarView();

				long cur = cv.getDate();

				// The deprecated Date constructor counts years from 1900 and months from zero, and
				// it uses the device's default time zone.
				leDatePicker.setMinDate(new Date(113,4,21).getTime()); // date minimale : 21 mai 2013
				// Jumping 40 days ahead and then back to the same date makes the calendar redraw
				// after the minimum date change. 40L*24*60*60*1000 is 3,456,000,000 ms, which is
				// more than Integer.MAX_VALUE, so the L suffix keeps the product from overflowing.
				cv.setDate(cur + 40L*24*60*60*1000);
				cv.setDate(cur);



				leDatePicker.setSpinnersShown(false);
				leDatePicker.setCalendarViewShown(true);

				// Makes the calendar's first column follow the device locale's first day of the
				// week.
				leDatePicker.getCalendarView().setFirstDayOfWeek(Calendar.getInstance().getFirstDayOfWeek());

			}




			//re-init à la date actuelle
			int leJour1 = leDatePicker.getDayOfMonth();
			int leMois1 = leDatePicker.getMonth()+1;
			int lAnnee1 = leDatePicker.getYear();

			String leJourString = ""+leJour1;
			if (leJour1 < 10) { leJourString = "0"+leJour1;}
			String leMoisString = ""+leMois1;
			if (leMois1 < 10) { leMoisString = "0"+leMois1;}
			String lAnneeString = ""+lAnnee1;

			String ladateMaintenant = leJourString+"/"+leMoisString+"/"+lAnneeString;



			// The day and night listeners build the same intent and differ only in the jourOuNuit
			// value.
			jour.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(ChoixDate.this,ChoixTemps.class);

					// getExtras() returns null when the launching intent carries no extras, so
					// this activity must be started with an extras bundle.
					i.putExtra("maintenant", getIntent().getExtras().getBoolean("maintenant"));


					i.putExtra("jourOuNuit", "jour"); // chaine de caracteres : "jour" ou "nuit"




					int leJour = leDatePicker.getDayOfMonth();
					// DatePicker months are zero-based, so adding 1 gives the usual month number
					// from 1 to 12.
					int leMois = leDatePicker.getMonth()+1;
					int lAnnee = leDatePicker.getYear();

					String leJourFinalString = ""+leJour;
					// Day and month are padded to two digits, so day 5 of month 3 becomes "05/03/"
					// followed by the year; ChoixTemps splits this string on "/".
					if (leJour < 10) { leJourFinalString = "0"+leJour;}
					String leMoisFinalString = ""+leMois;
					if (leMois < 10) { leMoisFinalString = "0"+leMois;}
					String lAnneeFinalString = ""+lAnnee;

					String laDateString = leJourFinalString+"/"+leMoisFinalString+"/"+lAnneeFinalString;


					i.putExtra("date", laDateString);

					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			});





			nuit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(ChoixDate.this,ChoixTemps.class);

					i.putExtra("maintenant", getIntent().getExtras().getBoolean("maintenant"));


					i.putExtra("jourOuNuit", "nuit"); // chaine de caracteres : "jour" ou "nuit"



					int leJour = leDatePicker.getDayOfMonth();
					int leMois = leDatePicker.getMonth()+1;
					int lAnnee = leDatePicker.getYear();

					String leJourFinalString = ""+leJour;
					if (leJour < 10) { leJourFinalString = "0"+leJour;}
					String leMoisFinalString = ""+leMois;
					if (leMois < 10) { leMoisFinalString = "0"+leMois;}
					String lAnneeFinalString = ""+lAnnee;

					String laDateString = leJourFinalString+"/"+leMoisFinalString+"/"+lAnneeFinalString;


					i.putExtra("date", laDateString);

					startActivity(i);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}
			});
		}





		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_choix_date, menu);
			return true;
		}

		/**
		 * lorsque l'utilisateur appuie sur back, on joue l'animation de retour
		 * 
		 */
		@Override
		public void onBackPressed() {
			// Calling finish() directly lets the left slide animation be set right after,
			// mirroring the right slide used for forward navigation.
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
			// activityStart here is paired with activityStop in onStop, so analytics covers
			// exactly the time the activity is visible.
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
