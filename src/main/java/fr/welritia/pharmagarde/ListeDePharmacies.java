/*
 * Shows the pharmacies open for a search described by the launching intent's extras: open round
 * the clock, around the user, or in one arrondissement given as a number, either now or for a
 * given date and day/night slot. onCreate queries UnePharmacieDAO and sets each result's distance
 * to the user from the last known network or GPS position, using -1 when it is unknown. It then
 * sorts the list by that distance and shows it through MonAdapteurDePharmacie. When nothing
 * matches, a second listeDesPharmacieParGPS query for the same date and slot picks the explanation
 * to show. Rows open a detail screen and a button opens ListeDePharmaciesOnAMap; both receive the
 * user's coordinates, or -1 for each when the position is unknown. initialiserLeGPS must run
 * before remplirLaDistanceDesPharmacies, since it creates the location manager and listener that
 * method uses.
 */
package fr.welritia.pharmagarde;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class ListeDePharmacies extends Activity {

	/**
	 * Date sent to the detail screen as datedelarecherche. It is spelled out by
	 * dateFromSlashesToLetters for a dated search, kept as dd/MM/yyyy for a "now" search, and
	 * stays null in 24/24 mode.
	 */
	String dateDeLaRecherche;
	/**
	 * Row last tapped in the list, kept so onResume can clear its selected state when the user
	 * comes back.
	 */
	View laViewSelectionne;	
	/**
	 * User position used for the distances and passed to the map and detail screens; it is null
	 * when no provider has a last known position.
	 */
	Location locationDuUser;
	
	/**
	 * Heading text built in onCreate, also passed to the map screen.
	 */
	String maintenantString;
	ArrayList<UnePharmacie> arrayListDeMesPharmacie = new ArrayList<UnePharmacie>();
	/**
	 * Field, not local, so it outlives one pharmacy of the loop: it is never set back to false, so
	 * once set every later pharmacy gets -1 and the no-location hint is shown.
	 */
	Boolean ilEstDifficileDeLocaliserLutilisateur = false;
	Boolean isOnlineResult = false;
	/**
	 * True when the GPS or the network provider was enabled when initialiserLeGPS ran; when false,
	 * every distance becomes -1.
	 */
	Boolean isProviderEnabled = false;
	LocationManager locationManager = null;
	LocationListener locationListener = null;

	/**
	 * Hint made visible whenever the user cannot be located.
	 */
	TextView messageInfoNoGPS = null;	
	/* Turns a "dd/MM/yyyy" date into "dd <mois en lettres> yyyy" */
	public String dateFromSlashesToLetters(String dateSlashes){
		// Expects exactly the dd/MM/yyyy shape. Fewer than three parts throw
		// ArrayIndexOutOfBoundsException, and a non-numeric month throws NumberFormatException. A
		// month part of "03" parses to 3 before being turned into letters.
		String [] RowData = dateSlashes.split("/"); // RowDATa[0]= jour; RowData[1]= mois; RowData[2]=année
		
		/* To transform month into letters */
		String moisEnLettreString = Globales.moisEnLettre(Integer.parseInt(RowData[1]));
		
		// Day and year are kept as typed, so a leading zero in the day stays in the output.
		String dateAAffiche = (RowData[0] + " " + moisEnLettreString + " " + RowData[2]);  
		return dateAAffiche;
	}
	
	/*  Function used to loop over the Pharmacie ArrayList, grab the GPS information of each pharmacy and calculate the distance
	 * between the user and the pharmacy.
	 */
	public void remplirLaDistanceDesPharmacies(ArrayList<UnePharmacie> unArrayListDePharmacie){
		/* Localisation par le réseau puis par le GPS */
		 try {
		    	// Registers the listener on both providers with a 10 ms minimum interval and no
		    	// minimum distance. A missing permission is only logged and the method carries on.
		    	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 0, locationListener);
		    	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 0, locationListener);
			} catch (SecurityException ex) {
			    Log.i("AND", "fail to request location update, ignore", ex);
			} catch (IllegalArgumentException ex) {
			    // A missing provider makes the request throw IllegalArgumentException, and the
			    // user is then treated as hard to locate for the whole loop.
			    Log.d("AND", "network provider does not exist, " + ex.getMessage());
			    ilEstDifficileDeLocaliserLutilisateur = true;
			    ex.printStackTrace();
			}
			
			
			// Each pharmacy's coordinates are wrapped in a Location so the platform can measure
			// the distance to the user.
			for (UnePharmacie laPharmacie : unArrayListDePharmacie) {				
				
				Location locationDeLaPharmacie = new Location("locationDeLaPharmacie");
		        locationDeLaPharmacie.setLatitude(laPharmacie.getLatitude());
		        locationDeLaPharmacie.setLongitude(laPharmacie.getLongitude());
		        
		        // The last known position is read again for each pharmacy, network first, then
		        // GPS.
		        locationDuUser = dernierePositionConnue(locationManager);
		        
		        // A missing position, an earlier failure or no enabled provider each give -1 and
		        // mark the user as hard to locate for the rest of the loop.
		        if(locationDuUser == null || ilEstDifficileDeLocaliserLutilisateur || !isProviderEnabled)
		        {
		        	if (!ilEstDifficileDeLocaliserLutilisateur)
		        	 {
		        		ilEstDifficileDeLocaliserLutilisateur = true;
		        	 }
		        	/* Distance à -1 quand la position de l'utilisateur est inconnue */
		        	laPharmacie.setDistanceALutilisateur(-1);
		        }
		        else{
					// distanceTo returns metres as a float, widened to double for the pharmacy.
					double distance = locationDeLaPharmacie.distanceTo(locationDuUser);
					laPharmacie.setDistanceALutilisateur(distance);
					Log.d("AND", "Distance entre l'utilisateur et la pharmacie =" + distance);
		        }
			}
			
			// With the network provider off but some provider on, the network-location dialog is
			// offered. Otherwise, if a provider is on, the generic no-location dialog is offered.
			// With no provider at all, no dialog appears here, only the hint. Each dialog appears
			// only while its Globales first-time flag is still true.
			if(ilEstDifficileDeLocaliserLutilisateur){
				if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isProviderEnabled){
					if(Globales.premiereFoisQueLonAfficheLeMessageErreurNetworkLocalisation){
		        		buildAlertMessageNoNetworkLocation();	
					}
					}
					else{    				
	    				if(isProviderEnabled && Globales.premiereFoisQueLonAfficheLeMessageErreurLocalisation){
		        		buildAlertMessageNoLocalisation();
	    				}
					}
				messageInfoNoGPS.setVisibility(View.VISIBLE);
			}
	}
	
	
	
	/* Dernière position connue de l'utilisateur : celle du réseau, sinon celle du GPS */
	private Location dernierePositionConnue(LocationManager locationManager) {
		// The network position is preferred, and GPS is used only when the network has none.
		// Returns null when neither provider has a position.
		Location position = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (position == null) {
			position = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		return position;
	}
	
	/* Initializing all the GPS-based components. Shows the AlertDialog warning when no provider is enabled */
	public void initialiserLeGPS(){
        // Also sets isProviderEnabled, which remplirLaDistanceDesPharmacies reads later. With
        // neither provider enabled, it offers the location settings dialog and shows the hint at
        // once.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log.d("AND", "Valeur de isProviderEnabled de GPS_Provider || Network_Provider :" + isProviderEnabled);
    	if (!isProviderEnabled){
        	Log.d("AND", "Pas de GPS");
        	buildAlertMessageNoGPS();	    	        	
        	messageInfoNoGPS.setVisibility(View.VISIBLE);
    	}
        
    	// The listener only records the latest position in locationDuUser and ignores status and
    	// provider changes. It must exist before remplirLaDistanceDesPharmacies registers it.
    	locationListener = new LocationListener() {
    	    public void onLocationChanged(Location location) {
    	      // Called when a new location is found by a location provider.
    	      Log.d("AND", "Position de l'utilisateur récupérée : " + location);
    	      locationDuUser = location;
    	    }

    	    public void onStatusChanged(String provider, int status, Bundle extras) {}

    	    public void onProviderEnabled(String provider) {}

    	    public void onProviderDisabled(String provider) {}
    	  };
	}
	
	/* Function to better integrate the information about the time of the research */
	public String addDeterminant(String jourNuit){
		// Only the exact string "nuit" gives "la nuit". "jour" or any other value gives "le jour",
		// and null throws NullPointerException.
		return (jourNuit.equals("nuit")) ? "la nuit" : "le jour";
	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liste_de_pharmacies);
		UnePharmacieDAO laPharmacieDAO;
		
		// Missing booleans read as false, so an intent carrying only is2424, as the
		// round-the-clock button sends, runs the 24/24 branch. The intent must carry extras, since
		// getExtras returns null otherwise.
		boolean recherche2424 = getIntent().getExtras().getBoolean("is2424");
		boolean autourDeMoi =  getIntent().getExtras().getBoolean("autourDeMoi");
		boolean rechercheMaintenant =  getIntent().getExtras().getBoolean("maintenant");
		String dateAvecSlashes =  getIntent().getExtras().getString("date");
		String jourNuit =  getIntent().getExtras().getString("jourOuNuit");
		
		
		TextView maintenant = (TextView) findViewById(R.id.maintenantDansLe);
		ListView listeDesPharmacies = (ListView) findViewById(R.id.listeDesPharmacies);
		Button affichageCarteBouton = (Button) findViewById(R.id.bouton_affichage_carte);
		// Looked up before initialiserLeGPS, which may make it visible.
		messageInfoNoGPS = (TextView)findViewById(R.id.nogps);
		
		MonAdapteurDePharmacie listeEnMemoir;
		
		/* Initializing GPS related stuff : object locationManager and listener locationListener */
		initialiserLeGPS();    
		    	
		    /* 
		     * Lancement de la recherche selon les paramètres de la recherche. L'adapter se gère en dessous
		    */
		    
		    laPharmacieDAO = new UnePharmacieDAO(this);
		    
		    // is2424 wins over autourDeMoi, and the arrondissement search runs only when neither
		    // is set.
		    if(recherche2424)
		    {
		    	maintenantString = "ouvertes 24 heures / 24";
		    	maintenant.setText(maintenantString);
		    	
		    	laPharmacieDAO.open();
		    	arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacie2424();
		    	laPharmacieDAO.close();
		    	
		    }
		    else if(autourDeMoi)
		    {    	
		    		if(!rechercheMaintenant){
		    		dateDeLaRecherche = dateFromSlashesToLetters(dateAvecSlashes);
		    		maintenantString = "ouvertes le " + dateDeLaRecherche + ", " + addDeterminant(jourNuit) + ", autour de vous";
		    		maintenant.setText(maintenantString);
		    	}
		    	else{
		    		maintenantString = "ouvertes maintenant, autour de vous";
		    		maintenant.setText(maintenantString);
		    	}
		    	
		    	laPharmacieDAO.open();
		    	if(rechercheMaintenant){
		    		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		    		DateFormat heureFormat = new SimpleDateFormat("HH");
		    		Calendar cal = Calendar.getInstance();
		    		
		    		String aujourdhui = dateFormat.format(cal.getTime());
		    		Log.d("AND", "aujourdhui=" + aujourdhui);
		    		dateDeLaRecherche = aujourdhui;
		    		int heureDeMaintenantInt = Integer.parseInt(heureFormat.format(cal.getTime()));
		    		Log.d("AND", "heuredemaintenant=" + heureDeMaintenantInt );
		    		// The slot for a "now" search comes from the hour of day, 0 to 23. Hours 8 to
		    		// 20 use today's day slot and 21 to 23 today's night slot. Hours 0 to 7 use
		    		// the night slot that began the previous evening, so at 2 o'clock the calendar
		    		// is moved back one day.
		    		if(heureDeMaintenantInt<21 && heureDeMaintenantInt >= 8){
		    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS("jour", aujourdhui);
		    		}
		    		else if (heureDeMaintenantInt >= 21){
		    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS("nuit", aujourdhui);
		    		}
		    		else if (heureDeMaintenantInt < 8){
		    			// Calendar.add rolls across month and year boundaries, so the first day of
		    			// a month gives the last day of the previous month.
		    			cal.add(Calendar.DAY_OF_MONTH, -1);
		    			String hier = dateFormat.format(cal.getTime());
		    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS("nuit", hier);
		    		}
		    	}
		    	else
		    	{
		    		// Dated search: the slot and the dd/MM/yyyy date go to the DAO as received.
		    		arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS(jourNuit, dateAvecSlashes);	
		    	}
		    	
		    	laPharmacieDAO.close(); 
		    }
		    else{
		    
	    	// The postal code is 750 followed by the arrondissement on two digits: 5 gives "75005"
	    	// and 12 gives "75012". A missing extra defaults to 0 and gives "75000".
	    	int arrondissement =  getIntent().getIntExtra("arrondissement", 0);
	    	String leCodePostalARecherche;
	    		    	
	    	if(arrondissement<10){
	    		leCodePostalARecherche = "7500" + arrondissement;
	    	}else
	    	{
	    		leCodePostalARecherche = "750" + arrondissement;
	    	}
	    	
	    	/* Pour avoir l'exposant "er" pour le premier arrondissement */
	    	String exposant;
	    	// Only 1 takes the "er" suffix; every other number takes "ème".
	    	switch(arrondissement){
	    	case 1:
	    		exposant = "er";
	    		break;
	    	default:
	    		exposant = "ème";
	    		break;
	    	}
	    	if(!rechercheMaintenant){
	    		dateDeLaRecherche = dateFromSlashesToLetters(dateAvecSlashes);
	    		maintenantString = "ouvertes le " + dateDeLaRecherche + ", " + addDeterminant(jourNuit) +", dans le " + arrondissement + exposant + " arrondissement";
	    		maintenant.setText(maintenantString);
	    	}
	    	else{
	    		maintenantString = "ouvertes maintenant, dans le " + arrondissement + exposant + " arrondissement";
	    		maintenant.setText(maintenantString);
	    	}
	    	
	    	
	    	laPharmacieDAO.open();
	    	if(rechercheMaintenant){
	    		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    		DateFormat heureFormat = new SimpleDateFormat("HH");
	    		Calendar cal = Calendar.getInstance();
	    		
	    		String aujourdhui = dateFormat.format(cal.getTime());
	    		dateDeLaRecherche = aujourdhui;
	    		int heureDeMaintenantInt = Integer.parseInt(heureFormat.format(cal.getTime()));
	    		// Same hour-based slot choice as the around-you branch, here combined with the
	    		// postal code.
	    		if(heureDeMaintenantInt<21 && heureDeMaintenantInt >= 8){
	    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParCodePostal(leCodePostalARecherche, "jour", aujourdhui);
	    		}
	    		else if (heureDeMaintenantInt >= 21){
	    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParCodePostal(leCodePostalARecherche, "nuit", aujourdhui);
	    		}
	    		else {
	    			/* Avant 8h, c'est la garde de nuit commencée la veille */
	    			cal.add(Calendar.DAY_OF_MONTH, -1);
	    			String hier = dateFormat.format(cal.getTime());
	    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParCodePostal(leCodePostalARecherche, "nuit", hier);
	    		}
	    	}
	    	else
	    	{    	
	    	    // Reads the same date and slot extras already held in dateAvecSlashes and
	    	    // jourNuit.
	    	    String date =  getIntent().getExtras().getString("date");    
	    		String jourOuNuit =  getIntent().getExtras().getString("jourOuNuit");
	    		arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParCodePostal(leCodePostalARecherche, jourOuNuit, date);
	    	}
	    	
	    	}
		    
		    laPharmacieDAO.close();
		    Log.d("AND", arrayListDeMesPharmacie.toString());	    
	    
	    /*
	     *  Navigating through all the pharmacie in the arrayList of the current research (city gard or GPS gard)
	     * and associate the GPS located distance from the user. If the user cannot be located, just set a negative distance
	     */
	    remplirLaDistanceDesPharmacies(arrayListDeMesPharmacie);
	    
	    // Sorts in ascending order of distance, so pharmacies with the unknown distance of -1 come
	    // before any measured one.
	    Collections.sort(arrayListDeMesPharmacie, new Comparator<UnePharmacie>(){

	        public int compare(UnePharmacie pharmacie1, UnePharmacie pharmacie2) {
	            return Double.valueOf(pharmacie1.getDistanceALutilisateur()).compareTo(pharmacie2.getDistanceALutilisateur());
	        }
	        
	    });	    
	    
	    for(UnePharmacie laPharmacie : arrayListDeMesPharmacie)
		{
			Log.d("AND", "test distance" + laPharmacie.getDistanceALutilisateur());
		}		
	    // Nothing matched: the list stays empty and the screen switches to an explanation with a
	    // new-search button and a 24/24 button, and the map button is hidden.
	    if(arrayListDeMesPharmacie.size()==0){

	    	TextView oops = (TextView)findViewById(R.id.oops);
	    	CenterImageTextButton nouvelle = (CenterImageTextButton)findViewById(R.id.nouvelle_recherche);
	    	CenterImageTextButton recherche24 = (CenterImageTextButton)findViewById(R.id.recherche2424);
	    	Boolean onEstUnJourDeGarde = false;
	    	
	    	laPharmacieDAO.open();
	    	// This query, with the same date and slot but no postal code, tells whether the date
	    	// has any duty pharmacy at all. Its results replace the list field but are never given
	    	// to the list view.
	    	if(rechercheMaintenant){
	    		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    		DateFormat heureFormat = new SimpleDateFormat("HH");
	    		Calendar cal = Calendar.getInstance();
	    		
	    		String aujourdhui = dateFormat.format(cal.getTime());
	    		Log.d("AND", "aujourdhui=" + aujourdhui);
	    		dateDeLaRecherche = aujourdhui;
	    		int heureDeMaintenantInt = Integer.parseInt(heureFormat.format(cal.getTime()));
	    		Log.d("AND", "heuredemaintenant=" + heureDeMaintenantInt );
	    		if(heureDeMaintenantInt<21 && heureDeMaintenantInt >= 8){
	    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS("jour", aujourdhui);
	    		}
	    		else if (heureDeMaintenantInt >= 21){
	    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS("nuit", aujourdhui);
	    		}
	    		else if (heureDeMaintenantInt < 8){
	    			cal.add(Calendar.DAY_OF_MONTH, -1);
	    			String hier = dateFormat.format(cal.getTime());
	    			arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS("nuit", hier);
	    		}
	    	}
	    	else{
	    		arrayListDeMesPharmacie = laPharmacieDAO.listeDesPharmacieParGPS(jourNuit, dateAvecSlashes);	
	    	}	    	
	    	
	    	laPharmacieDAO.close(); 
	    	
	    	if(arrayListDeMesPharmacie.size()>0){
	    		onEstUnJourDeGarde = true;
	    	}
	    	
	    	String textOops;
	    	
	    	// On a dated search with no duty pharmacy at all, the date is reported as not a duty
	    	// day. On a "now" search no text is set here, so oops keeps the text it already had.
	    	// If pharmacies exist elsewhere, the user is asked to change the criteria.
	    	if(!onEstUnJourDeGarde){
	    		if(!rechercheMaintenant){
	    		textOops = "Oops ! Il semble que le " + dateDeLaRecherche + " ne soit pas un jour de garde (dimanche ou jour férié). Les pharmacies traditionnelles sont ouvertes.";
	    		oops.setText(textOops);
	    		}
	    	}
	    	else{
	    		textOops = "Oops ! Il semble qu'il n'y ait pas de pharmacie de garde qui respecte vos critères de recherche. Essayez de les changer !";
    			oops.setText(textOops);
	    	}
	    	
	    	oops.setVisibility(View.VISIBLE);
	    	nouvelle.setVisibility(View.VISIBLE);
	    	recherche24.setVisibility(View.VISIBLE);
	    	affichageCarteBouton.setVisibility(View.GONE);
	    	
	    	nouvelle.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					v.setSelected(true);
					Intent intent = new Intent(ListeDePharmacies.this, MainActivity.class);
					// CLEAR_TOP returns to a MainActivity already in the task and removes the
					// screens above it, instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivity(intent);
					overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
				}
			});
	    	
	    	recherche24.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					v.setSelected(true);
					Intent intent = new Intent(ListeDePharmacies.this, ListeDePharmacies.class);
					// Only is2424 is sent; the new instance of this activity reads the other
					// booleans as false.
					intent.putExtra("is2424", true);
					startActivity(intent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					
				}
			});
	    	
	    	
	    }
	    else{	    	
			/* Some pharmacies were found: fill the list */
	    	listeEnMemoir = new MonAdapteurDePharmacie(ListeDePharmacies.this, arrayListDeMesPharmacie);
	    	listeDesPharmacies.setAdapter(listeEnMemoir);	    	
	    }	
	    	// The map listener is set in both cases, though the button is hidden when the list is
	    	// empty.
	    	affichageCarteBouton.setOnClickListener(new View.OnClickListener() {	    		
	    		public void onClick(View v)
	    			{
			    		Intent intent = new Intent(ListeDePharmacies.this, ListeDePharmaciesOnAMap.class);
			    		int i = 1;
			    		// Pharmacies go as extras pharmacie1 to pharmacieN, numbered from 1 in
			    		// sorted order, and N goes in longueur so the map screen knows how many to
			    		// read.
			    		for(UnePharmacie pharmacie : arrayListDeMesPharmacie){
			    			intent.putExtra("pharmacie"+i, pharmacie);			    			
			    			i++;
			    		}
			    		intent.putExtra("longueur", arrayListDeMesPharmacie.size());
			    		intent.putExtra("maintenantString", maintenantString);
			    		if(locationDuUser!=null){
			    			Log.d("AND", "Le locationDuUser n'est pas nul, je get la latitude et longitude");
			    			intent.putExtra("latitudeUser", locationDuUser.getLatitude());
			    			intent.putExtra("longitudeUser", locationDuUser.getLongitude());
			    		}
			    		else{
			    			Log.d("AND", "Le locationDuUser est nul, j'envoi -1");
			    			// Both coordinates set to -1 mark an unknown user position.
			    			intent.putExtra("latitudeUser", (double)-1);
			    			intent.putExtra("longitudeUser", (double)-1);
			    		}
			    		startActivity(intent);		
			    		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			    		
						
				}
			});
	    	
		listeDesPharmacies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				view.setSelected(true);
				laViewSelectionne = view;
				
				Intent intent;
				Log.d("AND", "Build Product:" + Build.PRODUCT);
				// When Build.PRODUCT is "sdk", the device is treated as an emulator and
				// PharmacieDetailEmulator opens; otherwise PharmacieDetail opens.
				if ("sdk".equals(Build.PRODUCT)) {
					Log.d("AND", "Je suis sur un emulateur");
					intent = new Intent(ListeDePharmacies.this, PharmacieDetailEmulator.class);
				} else {
					Log.d("AND", "Je suis sur un vrai device");
					intent = new Intent(ListeDePharmacies.this, PharmacieDetail.class);
				}
				
				// position indexes the same sorted list the adapter shows, so the tapped row and
				// the pharmacy sent match.
				intent.putExtra("pharmacie", arrayListDeMesPharmacie.get(position));
					
				if(dateDeLaRecherche!=null){
					Log.d("AND", "Date de la recherche de la liste : " + dateDeLaRecherche.toString());
				}
				
				// 24/24 results carry the is2424 flag instead of a date. Other modes send
				// dateDeLaRecherche, whose format depends on the kind of search.
				if( getIntent().getExtras().getBoolean("is2424")){
					intent.putExtra("is2424", true);
				}
				else{
					intent.putExtra("datedelarecherche", dateDeLaRecherche);
				}
					try{
					// Uses the same -1 convention as the map button for an unknown position.
					if(locationDuUser!=null){
						intent.putExtra("latitudeUser", locationDuUser.getLatitude());
						intent.putExtra("longitudeUser", locationDuUser.getLongitude());
					}
					else{
						intent.putExtra("latitudeUser", (double)-1);
						intent.putExtra("longitudeUser", (double)-1);
					}
					}catch(NullPointerException e){
						
					}
					
				startActivity(intent);		
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}	
		});
		
		//FERMER LE GPS
		locationManager.removeUpdates(locationListener);   
				
	    }

	
	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_liste_arrondissements, menu);
		return true;
	}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	    // Up navigates to the parent activity declared for this one; other items go to the default
	    // handling.
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	    case android.R.id.home:
	    	NavUtils.navigateUpFromSameTask(this);
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	  }
	
	  @Override
	  public void onBackPressed() 
	    {    
		    // The transition is set right after finish so the closing uses the left slide
		    // animations.
		    finish();
	    	overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	    }
	

	@Override
	public void onResume() {		
		super.onResume();
		// Clears the highlight left on the row tapped before leaving.
		if(laViewSelectionne != null)
		{
			laViewSelectionne.setSelected(false);
		}
		
		// Uses a local LocationManager and refreshes locationDuUser from the last known position,
		// so later taps on rows or on the map button send the newest position.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationDuUser = dernierePositionConnue(locationManager);
		
		
		 Log.d("AND", "On a mis à jour 2 la locationDuUser : " + locationDuUser);    	      
		 
	}
	
    /* LIST OF FUNCTION TO MANAGE ALERT DIALOG MESSAGE */
    private void buildAlertMessageNoGPS() {    	
    	Log.d("And", "entrée dans buildAlertMessage");    	    
    	// Clears the Globales GPS first-time flag before showing. The dialog cannot be cancelled,
    	// so the user must pick yes, which opens the location source settings, or no.
    	Globales.premiereFoisQueLonAfficheLeMessageErreurGPS = false;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String messageAlerte = getString(R.string.messageAlertePasGPS);
    	String stringOui = getString(R.string.stringOui);
    	String stringNon = getString(R.string.stringNon);
        builder.setMessage(messageAlerte)
               .setCancelable(false)
               .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                   }
               })
               .setNegativeButton(stringNon, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       dialog.cancel();                      
                   }
               });
        final AlertDialog alert = builder.create();
        alert.show();    	        
        Log.d("And", "sortie de buildAlertMessage");
    }
    
    private void buildAlertMessageNoInternet() {    	
    	Log.d("And", "entrée dans buildAlertMessageInternet");    	    
    	// Same pattern as the GPS dialog, but it clears the Internet first-time flag and yes opens
    	// the Wi-Fi settings.
    	Globales.premiereFoisQueLonAfficheLeMessageErreurInternet = false;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String messageAlerte = getString(R.string.messageAlertePasInternet);
    	String stringOui = getString(R.string.stringOui);
    	String stringNon = getString(R.string.stringNon);
        builder.setMessage(messageAlerte)
               .setCancelable(false)
               .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                   }
               })
               .setNegativeButton(stringNon, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       dialog.cancel();                      
                   }
               });
        final AlertDialog alert = builder.create();
        alert.show();    	        
        Log.d("And", "sortie de buildAlertMessageInternet");
    }
    
    
    private void buildAlertMessageNoLocalisation() {    	
    	Log.d("And", "entrée dans buildAlertMessageLocalisation");    	    
    	// Has only an OK button; clearing this flag stops remplirLaDistanceDesPharmacies from
    	// showing the dialog again while Globales keeps the value.
    	Globales.premiereFoisQueLonAfficheLeMessageErreurLocalisation = false;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String messageAlerte = getString(R.string.messageAlertePasLocalisation);
    	String stringOui = getString(R.string.stringOK);
        builder.setMessage(messageAlerte)
               .setCancelable(false)
               .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       dialog.cancel();                                              
                   }
               });
        final AlertDialog alert = builder.create();
        alert.show();    	        
        Log.d("And", "sortie de buildAlertMessageLocalisation");
    }
    
    
    private boolean isOnline() {
    	Log.d("And", "Test si connectivité Internet");
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True when an active network exists and is connected or connecting; the result is also
        // kept in isOnlineResult.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        	isOnlineResult = true;
            return isOnlineResult;
        }
        isOnlineResult = false;
        return isOnlineResult;
    }
    
    private void buildAlertMessageNoNetworkLocation() {    	
    	Log.d("And", "entrée dans buildAlertMessageNetworkLocalisation");    	    
    	// Clearing this flag stops remplirLaDistanceDesPharmacies from offering this dialog again;
    	// yes opens the location source settings.
    	Globales.premiereFoisQueLonAfficheLeMessageErreurNetworkLocalisation = false;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String messageAlerte = getString(R.string.messageAlertePasNetworkLocalisation);
    	String stringOui = getString(R.string.stringOui);
    	String stringNon = getString(R.string.stringNon);
        builder.setMessage(messageAlerte)
               .setCancelable(false)
               .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                   }
               })
               .setNegativeButton(stringNon, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                       dialog.cancel();  
                   }
               });
        final AlertDialog alert = builder.create();
        alert.show();    	        
        Log.d("And", "sortie de buildAlertMessageNetWorkLocalisation");
    }
    
/* Google ANALYTICS : suivi du début et de la fin de l'activité */    

@Override
public void onStart() {
  super.onStart();
  // Paired with activityStop in onStop, so each visible period of this screen is reported as one
  // start and one stop.
  EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onStop() {
  super.onStop();
  EasyTracker.getInstance(this).activityStop(this);
}
}
