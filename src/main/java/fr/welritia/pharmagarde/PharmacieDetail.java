package fr.welritia.pharmagarde;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Detail screen of one pharmacy. It is opened with extras "pharmacie", "is2424", "latitudeUser",
 * "longitudeUser" and, when is2424 is false, "datedelarecherche".
 */
public class PharmacieDetail extends FragmentActivity {

    // Je déclare ma carte
    private GoogleMap mMap;
    ArrayList<UnePharmacie> arrayListDeMesPharmacie = new ArrayList<UnePharmacie>();
    double latitudeUser;
    double longitudeUser;
    boolean isOnlineResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacie_detail);

        // Chargement de la pub

        AdView adView = (AdView) this.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("95DF0B627FFDDF46D85ABF87580480CE")
                .addTestDevice("ECD5EC12A9A975B2FCC7C600EF41702D")
                .build();


        adView.loadAd(adRequest);

        // Je récupère l'objet pharmacie enovyé par l'intent
        UnePharmacie laPharmacie = getIntent().getExtras().getParcelable("pharmacie");

        // Je récupère l'information me signifiant si l'ouverture se fait sur un place 24/24
        boolean is2424 = getIntent().getExtras().getBoolean("is2424");

        // Je récupère la date si lancement depuis appercu Pharmacie
        String dateDeLaRecherche = null;
        // Only searches by date carry a date. For 24/24 it stays null and the hours text falls
        // back to the branches without a date.
        if (!is2424) {
            dateDeLaRecherche = getIntent().getExtras().getString("datedelarecherche");

            Log.d("AND", "Date de la recherche en haut de détail : "+dateDeLaRecherche);
        }


        // Je déclare mes noms
        TextView nomPharmacieView = (TextView) findViewById(R.id.nomPharmacie);
        TextView adressePharmacieView = (TextView) findViewById(R.id.adressePharmacie);
        TextView numeroTelephonePharmacieView = (TextView) findViewById(R.id.numeroTelephonePharmacie);
        TextView horairePharmacieView = (TextView) findViewById(R.id.horairePharmacie);

        // Je teste si internet et je lance la proposition de reconnexion si message d'erreur pas encore
        // affiché depuis le début de l'application

        if (!isOnline()) {
            TextView noInternet = (TextView) findViewById(R.id.nointernet);
            noInternet.setVisibility(TextView.VISIBLE);
            // The label is shown every time but the dialog only once per process, because
            // buildAlertMessageNoInternet clears the flag before showing it.
            if (Globales.premiereFoisQueLonAfficheLeMessageErreurInternet) {
                buildAlertMessageNoInternet();
            }
        }

        ImageButton boutonTelView = (ImageButton) findViewById(R.id.bouton_tel);
        ImageButton boutonNavView = (ImageButton) findViewById(R.id.bouton_y_aller);
        boutonTelView.setTag(laPharmacie.getNumeroDeTelephone());
        boutonNavView.setTag(laPharmacie.getAdresse() + ", " +
                laPharmacie.getCodePostal() +
                " Paris");

        // Voici le listener de l'appel téléphonique
        boutonTelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String num = (String) v.getTag();

                Intent intent =
                        new Intent(Intent.ACTION_CALL, Uri.parse("tel:+33" + num.substring(1)));
                startActivity(intent);
            }
        });

        // Voici le listener de l'itinéraire
        boutonNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String adresse = (String) v.getTag();

                String uri = "geo:0,0?q=" + adresse;

                try {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    buildAlertMessageNoCarto();
                }


            }

        });

        // Je récupère mes données de localisation
        latitudeUser = getIntent().getExtras().getDouble("latitudeUser");
        longitudeUser = getIntent().getExtras().getDouble("longitudeUser");

        // Je transforme ma pharmacie sélectionnée de type une pharmacie en ArrayList
        // Car ma fonction de traçage de la Map utilise une ArrayList et pas une UnePharmacie
        arrayListDeMesPharmacie.add(laPharmacie);

        nomPharmacieView.setText(laPharmacie.getNom());
        adressePharmacieView.setText(laPharmacie.getAdresse() + ", " +
                laPharmacie.getCodePostal() +
                " Paris");
        numeroTelephonePharmacieView.setText(laPharmacie.getNumeroDeTelephone());

        String horaire;
        String jourNuit = laPharmacie.getNuitJour();
        if (dateDeLaRecherche != null) {
            Log.d("AND", "Date de la recherche"+dateDeLaRecherche.toString());
        }

        // Order matters: a search date is checked first. Without a date, "jour" still means
        // closing at 21h, then is2424 gives 24/24, and anything else closes at 8h, including
        // "nuit" outside 24/24. A null jourNuit throws NullPointerException.
        if (jourNuit.equals("jour") && dateDeLaRecherche != null) {
            horaire = "Ouverte de 8h à 21h le " + dateDeLaRecherche;
        } else if (jourNuit.equals("nuit") && dateDeLaRecherche != null) {
            horaire = "Ouverte du " + dateDeLaRecherche + ", 21h au lendemain, 8h";
        } else if (jourNuit.equals("jour")) {
            horaire = "Ferme à 21h";
        } else if (is2424) {
            horaire = "Ouverte 7j/7 et 24h/24";
        } else {
            horaire = "Ferme à 8h";
        }

        horairePharmacieView.setText(horaire);

        // onResume calls this too. The null check in setUpMapIfNeeded keeps markers and listeners
        // from being added twice.
        setUpMapIfNeeded();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_pharmacie_detail, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    @Override
    public void onBackPressed()
    {
        // overridePendingTransition must come after finish() for the slide to apply to this exit.
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

    }

    // Fonction permettant de vérifier qu'on affiche bien la Map
    /**
     * Sets up the map if it is possible to do so (i.e., the Google Play services APK is correct and
     * installed) and the map has not already been instantiated.. This will ensure that we only ever
     * call {@link #setUpMap()} once when {@link #mMap} is not null.
     * <p/>
     * This method is also called from {@link #onResume()} so that the map is set up if it was not
     * available in {@link #onCreate(Bundle)}.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Adds a marker for each pharmacy, enables the user's location and centres the camera
     * on the first camera change.
     * <p/>
     * This should only be called once and when we are sure that {@link #mMap} is not null.
     */
    private void setUpMap() {

        // Je chope les coordonnées de ma pharmacie

        for (UnePharmacie laPharmacie : arrayListDeMesPharmacie) {

            double latitude = laPharmacie.getLatitude();
            Log.d("AND", "latitude : "+latitude);
            double longitude = laPharmacie.getLongitude();
            Log.d("AND", "longitude : "+longitude);
            String nom = laPharmacie.getNom();

            LatLng myLatLng = new LatLng(latitude, longitude);
            MarkerOptions myMarkerOptions = new MarkerOptions().position(myLatLng)
                    .title(nom)
                    .snippet(laPharmacie.getAdresse() + "  -  "
                            + laPharmacie.getNumeroDeTelephone());

            mMap.addMarker(myMarkerOptions);

            // Je fais le petit point bleu pour ma position
            mMap.setMyLocationEnabled(true);

        }

        // Bounds are applied on the first camera change because newLatLngBounds with padding needs
        // the map to be laid out already. Before that it throws IllegalStateException.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                // Indices 0 and 1 are used as the south-west latitude and longitude, 2 and 3 as
                // the north-east. LatLngBounds throws IllegalArgumentException if the south
                // latitude is above the north one.
                double[] coordonneesCentre
                        = Globales.calculerLeCentre(arrayListDeMesPharmacie,latitudeUser,longitudeUser);

                Log.d("AND", "0:"+coordonneesCentre[0]+"1:"+coordonneesCentre[1]+"2:"+coordonneesCentre[2]+"3:"+coordonneesCentre[3]);

                LatLngBounds latLonBound = new LatLngBounds(
                        new LatLng(coordonneesCentre[0],coordonneesCentre[1]), // Position sW de la bound
                        new LatLng(coordonneesCentre[2],coordonneesCentre[3]));     // Position NE de la bound

                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound,
                        50)); // padding en pixels

                // On ne centre la carte qu'une seule fois
                mMap.setOnCameraChangeListener(null);
            }
        });


    }

    // Etape obligatoire pour la nav lorsq' il n'y a pas d'application compatible
    // appelle d'une alerte lorsqu'il pas de Nav sur le tél
    private void buildAlertMessageNoCarto() {
        Log.d("And", "entrée dans buildAlertMessageNoCarto");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String messageAlerte = getString(R.string.messageAlertePasCarto);
        String stringOui = getString(R.string.stringOK);

        builder.setMessage(messageAlerte)
                .setCancelable(false)
                .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        Log.d("And", "sortie de buildAlertMessageNoCarto");

    }

    // Propose d'ouvrir les réglages Wi-Fi quand il n'y a pas de connexion internet
    private void buildAlertMessageNoInternet() {
        Log.d("And", "entrée dans buildAlertMessageInternet");

        // Cleared before showing, so later screens skip the dialog whatever the user answers.
        Globales.premiereFoisQueLonAfficheLeMessageErreurInternet = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String messageAlerte = getString(R.string.messageAlertePasInternet);
        String stringOui = getString(R.string.stringOui);
        String stringNon = getString(R.string.stringNon);

        builder.setMessage(messageAlerte)
                .setCancelable(false)
                .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The positive button only opens the Wi-Fi settings. The no-internet label
                        // stays as set in onCreate.
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton(stringNon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        Log.d("And", "sortie de buildAlertMessageInternet");

    }

    // Teste connectivité internet
    private boolean isOnline() {

        Log.d("And", "Test si connectivité Internet");

        ConnectivityManager cm;

        cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network. A link still being set up counts as online.
        // The result is also kept in isOnlineResult.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            isOnlineResult = true;
            return isOnlineResult;
        }
        isOnlineResult = false;
        return isOnlineResult;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so EasyTracker sees when this screen starts and
        // stops.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
