package fr.welritia.pharmagarde;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class PharmacieDetailEmulator extends FragmentActivity {
	
	private GoogleMap mMap; // Might be null if Google Play services APK is not
							// available.
	ArrayList<UnePharmacie> arrayListDeMesPharmacie = new ArrayList<UnePharmacie>();

	double latitudeUser;
	double longitudeUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pharmacie_detail);

		// On initialise la bannière de pub
		AdView adView = (AdView) this.findViewById(R.id.ad);
		adView.setAdSize(AdSize.BANNER);
		final AdRequest request = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)//émulateur
		    .addTestDevice("95DF0B627FFDDF46D85ABF87580480CE")
		    .build();
		adView.loadAd(request);
		
		// On récupère l'objet qui a été transmis dans l'intent
		UnePharmacie laPharmacie = getIntent().getExtras().getParcelable(
				"pharmacie");
		
		// Bundle.getBoolean returns false when the key is absent, so a missing flag is read as a
		// dated search.
		boolean is2424 = getIntent().getExtras().getBoolean("is2424");
		
		// This stays null for a 24/24 search, which sends the hours text to the undated branches.
		String dateDeLaRecherche = null;
		if (!is2424) {
			dateDeLaRecherche = getIntent().getExtras().getString("datedelarecherche");
			Log.d("AND", "Date de la recherche en haut de détail : "+dateDeLaRecherche);
		}

		// On définit ces variables pour qu'elles soient visibles dans tout le
		// onCreate
		TextView nomPharmacie = (TextView) findViewById(R.id.nomPharmacie);
		TextView adressePharmacie = (TextView) findViewById(R.id.adressePharmacie);
		TextView numeroTelephonePharmacie = (TextView) findViewById(R.id.numeroTelephonePharmacie);
		TextView horairePharmacie = (TextView) findViewById(R.id.horairePharmacie);
		ImageButton boutonTel = (ImageButton) findViewById(R.id.bouton_tel);
		ImageButton boutonYAller = (ImageButton) findViewById(R.id.bouton_y_aller);

		// On icorpore dans le tag des boutons les infos à utiliser lors du call
		// ou de la géoloc
		boutonTel.setTag(laPharmacie.getNumeroDeTelephone());
		// " Paris" is always appended, so the geo query searches within Paris whatever the stored
		// address.
		boutonYAller.setTag(laPharmacie.getAdresse() + ", "
				+ laPharmacie.getCodePostal() + " Paris");

		// On définit le comportement des boutons lorsqu'on clique dessus.
		boutonTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String tag = (String) v.getTag();
				// ACTION_CALL dials at once without showing the dialer, and it needs the
				// CALL_PHONE permission.
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ tag));
				startActivity(i);
			}
		});

		boutonYAller.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				String geoloc = "geo:0,0?q=" + tag;
				try{
					Intent i2 = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(geoloc));
					startActivity(i2);
				}
				catch (ActivityNotFoundException e){
            		buildAlertMessageNoCarto();
            	}
			}
		});
		
		// Bundle.getDouble returns 0.0 for a missing key. The user position would then be 0,0, and
		// the fitted bounds would stretch to it.
		latitudeUser = getIntent().getExtras().getDouble("latitudeUser");
		longitudeUser = getIntent().getExtras().getDouble("longitudeUser");

		// setUpMap and calculerLeCentre work on a list, so the single pharmacy is wrapped in one.
		arrayListDeMesPharmacie.add(laPharmacie); // pour passer un arrayList à
													// setUpMap()

		nomPharmacie.setText(laPharmacie.getNom());
		adressePharmacie.setText(laPharmacie.getAdresse());
		numeroTelephonePharmacie.setText(laPharmacie.getNumeroDeTelephone());

		String jourNuit = laPharmacie.getNuitJour();

		if (dateDeLaRecherche != null) Log.d("AND", "Date de la recherche"+dateDeLaRecherche.toString());
		
		String horaire;
		// The order of the branches matters. A search date exists only when is2424 is false, so
		// the dated texts never apply to a 24/24 pharmacy. A "jour" pharmacy still gets "Ferme à
		// 21h00" even when is2424 is true. jourNuit must not be null, or equals throws.
		if (jourNuit.equals("jour") && dateDeLaRecherche != null ) {
			horaire = "Le " + dateDeLaRecherche + ", cette pharmacie ouvre de 8h à 21h";
		} else if (jourNuit.equals("nuit") && dateDeLaRecherche != null ) {
			horaire = "Le " + dateDeLaRecherche + ", cette pharmacie ouvre à 21h et ferme à 8h le lendemain";
		} else if (jourNuit.equals("jour")) {
			horaire = "Ferme à 21h00";
		} else if (is2424) {
			horaire = "Cette pharmacie est ouverte 7j/7 et 24h/24";
		} else {
			horaire = "Ferme à 8h";
		} 
		
		horairePharmacie.setText(horaire);

		// Do a null check to confirm that we have not already instantiated the
		// map.
		setUpMapIfNeeded();

	}// fin onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_pharmacie_detail, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This retries the map once Google Play services has been installed while the activity was
		// only paused.
		setUpMapIfNeeded();
	}

	@Override
	public void onBackPressed() {
		finish();
		// The transition must come right after finish() to replace the default exit animation.
		overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	}

	/**
	 * Sets up the map if it is possible to do so (i.e., the Google Play
	 * services APK is correctly installed) and the map has not already been
	 * instantiated.. This will ensure that we only ever call
	 * {@link #setUpMap()} once when {@link #mMap} is not null.
	 * <p>
	 * If it isn't installed {@link SupportMapFragment} (and
	 * {@link com.google.android.gms.maps.MapView MapView}) will show a prompt
	 * for the user to install/update the Google Play services APK on their
	 * device.
	 * <p>
	 * A user can return to this FragmentActivity after following the prompt and
	 * correctly installing/updating/enabling the Google Play services. Since
	 * the FragmentActivity may not have been completely destroyed during this
	 * process (it is likely that it would only be stopped or paused),
	 * {@link #onCreate(Bundle)} may not be called again so we should call this
	 * method in {@link #onResume()} to guarantee that it will be called.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				// mMap stays non-null after this, so setUpMap runs once, even though onCreate and
				// onResume both call setUpMapIfNeeded.
				setUpMap();
			}
		}
	}

	/**
	 * This is where we add the pharmacy markers and the camera listener that
	 * fits the view around the pharmacy and the user.
	 * <p>
	 * This should only be called once and when we are sure that {@link #mMap}
	 * is not null.
	 */
	private void setUpMap() {

		for (UnePharmacie laPharmacie : arrayListDeMesPharmacie) {
			double latitude = laPharmacie.getLatitude();
			
			Log.d("AND", "latitude : " + latitude);
			
			double longitude = laPharmacie.getLongitude();
			
			Log.d("AND", "longitude : " + longitude);
			
			String nom = laPharmacie.getNom();

			// On définit l'objet LatLng pour GMaps
			LatLng myLatLng = new LatLng(latitude, longitude);
			
			// On définit ensuite l'objet MarkerOptions qui contient le marker sur la pharmacie
			// à positionner en latlng, title et snippet

			MarkerOptions myMarkerOptions = new MarkerOptions()
					.position(myLatLng).title(nom)
					.snippet(laPharmacie.getAdresse() + "  -  "
							+ laPharmacie.getNumeroDeTelephone());

			mMap.addMarker(myMarkerOptions);

			mMap.setMyLocationEnabled(true);

		}

		// This listener fits the camera only after the map has its first camera change. At that
		// point the map has been laid out, which newLatLngBounds with padding needs. It then
		// removes itself, because moveCamera fires another camera change, and a listener still
		// attached would keep snapping the view back and block the user's panning and zooming.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {

				double[] coordonneesCentre = Globales.calculerLeCentre(
						arrayListDeMesPharmacie, latitudeUser, longitudeUser);

				Log.d("AND",
						"0:" + coordonneesCentre[0] + "1:"
								+ coordonneesCentre[1] + "2:"
								+ coordonneesCentre[2] + "3:"
								+ coordonneesCentre[3]);

				// LatLngBounds takes the southwest corner first and the northeast corner second,
				// so calculerLeCentre must return them in that order. Indices 0 and 1 are used as
				// the southwest corner, indices 2 and 3 as the northeast one.
				LatLngBounds latLonBound = new LatLngBounds(new LatLng(
						coordonneesCentre[0], coordonneesCentre[1]), new LatLng(
						coordonneesCentre[2], coordonneesCentre[3]));

				// Track northeast and southwest points of map to set new bounds
				// after layout change

				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
						latLonBound, 50)); // 50 pour moins zoomer

				// then remove the listener
				mMap.setOnCameraChangeListener(null);
			}
		});

	}// fin setUpMap

	private void buildAlertMessageNoCarto() {
    	Log.d("And", "entrée dans buildAlertMessageNoCarto");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String messageAlerte = getString(R.string.messageAlertePasCarto);
        String stringOui = getString(R.string.stringOK);
        builder.setMessage(
        		messageAlerte)
               .setCancelable(false)
               .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                	   dialog.cancel();
                   }
               })
              ;
        final AlertDialog alert = builder.create();
        alert.show();
        Log.d("And", "sortie de buildAlertMessageNoCarto");
    }
	
}
