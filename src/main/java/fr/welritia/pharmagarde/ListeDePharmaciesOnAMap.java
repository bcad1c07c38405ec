package fr.welritia.pharmagarde;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Map of the pharmacies. Extras: longueur, pharmacie1 to pharmacieN, latitudeUser and
 * longitudeUser (-1 when there is no position), and maintenantString.
 */
public class ListeDePharmaciesOnAMap extends FragmentActivity {

	private GoogleMap mMap;
	ArrayList<UnePharmacie> arrayListDeMesPharmacie = new ArrayList<UnePharmacie>();
	double latitudeUser;
	double longitudeUser;
	TextView messageInfoNoGPS;
	boolean isOnlineResult;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		/*
		 * j'initialise mon arrayList de pharmacie
		 */
		for (int i=1; i<=this.getIntent().getExtras().getInt("longueur"); i++) {

			// Keys run from "pharmacie1" to "pharmacie"+longueur, 1-based. A missing longueur
			// reads as 0 and gives an empty list.
			UnePharmacie laPharmacie = this.getIntent().getExtras().getParcelable("pharmacie"+i);
			arrayListDeMesPharmacie.add(laPharmacie);
		}
		
		latitudeUser=this.getIntent().getExtras().getDouble("latitudeUser");
		longitudeUser= this.getIntent().getExtras().getDouble("longitudeUser");
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// True when either the GPS provider or the network provider is enabled.
		boolean isGpsLocalisationEnable = (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)); 
		Log.d("AND","array a la creation de la map"+arrayListDeMesPharmacie.toString());
		
		setContentView(R.layout.activity_liste_de_pharmacies_on_amap);

		//là je cherche si la longitude et la latitude sont == -1. Si c'est le cas c'est qu'il y a un
		//problème avec le GPS je le note donc
			if (latitudeUser==-1 || longitudeUser==-1) {
			// Either coordinate at -1 means the position is unknown.
			messageInfoNoGPS = (TextView)findViewById(R.id.nogpsmap);
			messageInfoNoGPS.setVisibility(View.VISIBLE);
			// The GPS alert takes precedence over the network-location alert. Each alert shows
			// only while its Globales flag is still true, and the flag is cleared when the alert
			// is built.
			if (!isGpsLocalisationEnable && Globales.premiereFoisQueLonAfficheLeMessageErreurGPS) {
				buildAlertMessageNoGPS();
			} else if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && Globales.premiereFoisQueLonAfficheLeMessageErreurNetworkLocalisation) {
				buildAlertMessageNoNetworkLocation();
			}
		}

			
			String maintenantString= this.getIntent().getExtras().getString("maintenantString");
			TextView maintenant = (TextView)findViewById(R.id.maintenantDansLeMap);
			maintenant.setText(maintenantString);
			Button onAList = (Button)findViewById(R.id.bouton_affichage_liste);
			onAList.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The list button simply goes back, with the same push-down animation as the
					// back key.
					onBackPressed();					
				}
			});
			
			//je fais le test de connectivité
			if (!isOnline()) {
				// The no-internet banner is shown every time; the dialog is shown only the first
				// time.
				TextView messageInfoNoInternet = (TextView)findViewById(R.id.nointernet);
				messageInfoNoInternet.setVisibility(View.VISIBLE);
				if (Globales.premiereFoisQueLonAfficheLeMessageErreurInternet) {
					buildAlertMessageNoInternet();
				}
			}
			
			// This must run after setContentView, because the map fragment comes from the layout.
			setUpMapIfNeeded();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_liste_de_pharmacies_on_amap, menu);
		return true;
	}

	@Override
	protected void onResume(){
		super.onResume();
		/*
		 * j'initialise mon arrayList de pharmacie, vidée d'abord pour ne pas doubler celle du onCreate
		 */
		arrayListDeMesPharmacie.clear();
		for (int i=1; i<=this.getIntent().getExtras().getInt("longueur"); i++) {

			UnePharmacie laPharmacie = this.getIntent().getExtras().getParcelable("pharmacie"+i);
			arrayListDeMesPharmacie.add(laPharmacie);
		}

		// Once mMap is set this does nothing, so markers are only added the first time a map is
		// obtained.
		setUpMapIfNeeded();
	}

	/*
	 * Cette méthode teste si la map n'est pas encore instanciée. Si c'est le cas on la récupère depuis
	 * le SupportMapFragment du layout, on l'affecte à la variable globale mMap puis on démarre la méthode
	 * setupMap qui va mettre les point sur la carte
	 */

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
					.getMap();


			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				// If getMap returned null, nothing is drawn, and the next onResume tries again.
				setUpMap();
			}
		}
	}

	/*
	 * Contient les différentes opérations nécessaires pour paramètrer la map
	 */
	private void setUpMap() {

		
		// One marker per pharmacy, titled with its name, with the snippet "address  -  phone".
		for (UnePharmacie laPharmacie:arrayListDeMesPharmacie) {
			double latitude = laPharmacie.getLatitude();
			Log.d("AND","latitude : "+ latitude);
			double longitude = laPharmacie.getLongitude();
			Log.d("AND","longitude : "+ longitude);

			String nom = laPharmacie.getNom();
			LatLng myLatLng = new LatLng(latitude,longitude);
			MarkerOptions myMarkerOptions = new MarkerOptions()
			.position(myLatLng)
			.title(nom)
			.snippet(laPharmacie.getAdresse()+"  -  "+laPharmacie.getNumeroDeTelephone());


			mMap.addMarker(myMarkerOptions);
			mMap.setMyLocationEnabled(true);

		}

		// The bounds fit waits for the first camera change, when the map has a size;
		// newLatLngBounds with padding needs that size.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {
				
				//ici je calcule le centre de mes pharmacie dans un tableau de double et je crée
				//deux latLng avec (mais ce ne sont pas vraiment des latlong tout à fait...
				//pour moi le premier élément étant un sud ouest et le deuxième un nord est
				//ensuite je déplace la caméra comme étant la newLatLngBound...
				//a ce stade je quite le listener pour qu'il ne soit pas executé d'autres fois
				Log.d("AND","latitudeUser envoyee pour calcul centre"+latitudeUser);
				Log.d("AND","longitudeUser envoyee pour calcul centre"+longitudeUser);

				// Returns four values: [0] and [1] are the south-west lat/lng and [2] and [3] the
				// north-east, in the order the LatLngBounds constructor expects. The user
				// coordinates, possibly -1, are included.
				double[] coordonneesCentre = Globales.calculerLeCentre(arrayListDeMesPharmacie,latitudeUser, longitudeUser);
				Log.d("AND","0:"+coordonneesCentre[0]+"1:"+coordonneesCentre[1]+"2:"+coordonneesCentre[2]+"3:"+coordonneesCentre[3]);
				LatLngBounds latLonBound =new LatLngBounds(new LatLng(coordonneesCentre[0], coordonneesCentre[1]), new LatLng(coordonneesCentre[2], coordonneesCentre[3]));
				// Fits all points with 50 pixels of padding on each side.
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound,50));
				// Removing the listener makes the fit happen once, so later pans and zooms by the
				// user are not undone.
				mMap.setOnCameraChangeListener(null);
			}
		});
	}


	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	/*
	 * Affiche un message pour la principe du GPS
	 */
	private void buildAlertMessageNoGPS() {
		Log.d("And","entrée dans buildAlertMessage"); 
		// The flag is cleared before showing, so this alert appears at most once while Globales
		// keeps its value.
		Globales.premiereFoisQueLonAfficheLeMessageErreurGPS=false;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String messageAlerte = this.getString(R.string.messageAlertePasGPS);
		String stringOui = this.getString(R.string.stringOui);
		String stringNon = this.getString(R.string.stringNon);
		// Not cancelable, so the user must choose. Yes opens the location settings; No only closes
		// the dialog.
		builder.setMessage(messageAlerte)
		.setCancelable(false)
		.setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton(stringNon, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
		Log.d("And","sortie de buildAlertMessage");
	}

	/*
	 * affiche un message pour le réseau Internet lorsqu'il n'y a pas de connectivité
	 */
	private void buildAlertMessageNoInternet() {
		Log.d("And","entrée dans buildAlertMessageInternet"); 
		// Same one-time rule as the GPS alert, using its own flag.
		Globales.premiereFoisQueLonAfficheLeMessageErreurInternet=false;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String messageAlerte = this.getString(R.string.messageAlertePasInternet);
		String stringOui = this.getString(R.string.stringOui);
		String stringNon = this.getString(R.string.stringNon);
		builder.setMessage(messageAlerte)
		.setCancelable(false)
		.setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				// Yes leads to the Wi-Fi settings only, not mobile data.
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		})
		.setNegativeButton(stringNon, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
		Log.d("And","sortie de buildAlertMessageInternet");
	}

	/*
	 * teste si une connectivité internet ou wifi existe
	 */
	private boolean isOnline() {

		//je vérifie si j'ai internet
		Log.d("And","Test si connectivité Internet");
		ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online. A null active network counts as
		// offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			isOnlineResult=true;
			return isOnlineResult;
		}

		isOnlineResult=false;
		return isOnlineResult;
	}

	/*
	 * affiche un message pour la méthode de localisation par le réseau
	 */
	
	private void buildAlertMessageNoNetworkLocation() {
		Log.d("And","entrée dans buildAlertMessageNetworkLocalisation"); 
		// One-time flag, separate from the GPS alert flag.
		Globales.premiereFoisQueLonAfficheLeMessageErreurNetworkLocalisation=false;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String messageAlerte = this.getString(R.string.messageAlertePasNetworkLocalisation);
		String stringOui = this.getString(R.string.stringOui);
		String stringNon = this.getString(R.string.stringNon);
		builder.setMessage(messageAlerte)
		.setCancelable(false)
		.setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton(stringNon, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
		Log.d("And","sortie de buildAlertMessageNetWorkLocalisation");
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
