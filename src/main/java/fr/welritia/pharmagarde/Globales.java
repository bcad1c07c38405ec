package fr.welritia.pharmagarde;

import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;

/**
 * Static state shared by all activities. The mutable fields live as long as the process does.
 */
public final class Globales {




	// une constante à true pour indiquer qu'on veut afficher la police custom (Roboto Light)
	// Si false, on active pas la police custom, par définition
	// mais si on a changé la police du projet, elle s'affiche automatiquement avec Théme & Styles de android
	public final static boolean IS_ACTIVE_CUSTOM_FONT = true;

	public final static String CUSTOM_FONT = "Roboto-Light.ttf";

	public static Typeface TypefaceRobotoLight = null;

	// La constante du nombre max de pharmacies affichees par defaut
	public final static int NOMBRE_MAX_DE_PHARMACIES_AFFICHEES = 10;

	// ---- indicateurs d'affichage des messages d'erreur (internet, geoloc) ----------------------
	public static boolean premiereFoisQueLonAfficheLeMessageErreurInternet = true;
	/**
	 * Each flag starts true. Other code can clear it so its error message is shown only once per
	 * process.
	 */
	public static boolean premiereFoisQueLonAfficheLeMessageErreurLocalisation = true;
	public static boolean premiereFoisQueLonAfficheLeMessageErreurGPS = true;
	public static boolean premiereFoisQueLonAfficheLeMessageErreurNetworkLocalisation = true;


	// ---- constantés relatives aux mois ---------
	public final static String[] MOIS = {"janvier","février","mars","avril","mai","juin","juillet","aout","septembre","octobre","novembre","décembre"};




	// ---- constantes  à cause de List Arrondissements (qui n'avait pas été conçu comme une Activity ... ----
	public static boolean Is_Created = false;







	/**
	 * La liste des arrondissements
	 */
	public static ArrayList<String> ListeArrondissements = new ArrayList<String>();
	/**
	 * Replaces the list instead of appending to it, so repeated calls do not duplicate entries.
	 * Index 0 is the 1st arrondissement.
	 */
	public static void remplirLaListeDesArrondissements () {
		final ArrayList<String> listItem = new ArrayList<String>();
		listItem.add("1er arrondissement");
		listItem.add("2ème arrondissement");
		listItem.add("3ème arrondissement");
		listItem.add("4ème arrondissement");
		listItem.add("5ème arrondissement");
		listItem.add("6ème arrondissement");
		listItem.add("7ème arrondissement");
		listItem.add("8ème arrondissement");
		listItem.add("9ème arrondissement");
		listItem.add("10ème arrondissement");
		listItem.add("11ème arrondissement");
		listItem.add("12ème arrondissement");
		listItem.add("13ème arrondissement");
		listItem.add("14ème arrondissement");
		listItem.add("15ème arrondissement");
		listItem.add("16ème arrondissement");
		listItem.add("17ème arrondissement");
		listItem.add("18ème arrondissement");
		listItem.add("19ème arrondissement"); 
		listItem.add("20ème arrondissement"); 
		ListeArrondissements = listItem;
	}




	/**
	 * calculerLeCentre() calcule la zone englobant les premieres pharmacies (et l'utilisateur)
	 * renvoie un tableau de double avec leCentre[0] = minLatitude, leCentre[1] = minLongitude, leCentre[2] = maxLatitude, leCentre[3] = maxLongitude
	 * 
	 * @param arrayListeDePharmacies la liste du type ArrayList<UnePharmacie> des pharmacies de garde choisis par l'utilisateur
	 * @param latitudeUser est la latitude ou -1 si l'utilisateur n'a pas activé la géolocalisation
	 * @param longitudeUser est la longitude de l'utilisateur si la geoloc est activee ou sinon ( -1 si pas de geoloc)
	 * @return renvoie de tableau qui definissent la bounding box
	 */
	public static final double[] calculerLeCentre (ArrayList<UnePharmacie> arrayListeDePharmacies, double latitudeUser, double longitudeUser) {

		// Integer.MAX_VALUE and MIN_VALUE lie far outside any coordinate, so the first point
		// always replaces them. With an empty list and no user position, these sentinels are
		// returned unchanged.
		double min = Integer.MAX_VALUE;
		double max = Integer.MIN_VALUE;

		double maxLat = max;
		double minLat = min;
		double maxLon = max;
		double minLon = min;

		int i=0;
		for (UnePharmacie laPharmacie : arrayListeDePharmacies) { // seules les 4 premieres pharmacies sont prises en compte

			i++;
			// The loop stops when the counter reaches 5, so only the first four pharmacies shape
			// the box.
			if (i==5) { break; }

			Log.d("AND", "TOUR DEB maxLat:"+maxLat+" minLat:"+minLat+" maxLon:"+maxLon+" minLon:"+minLon);

			double itemLatitude = laPharmacie.getLatitude();
			double itemLongitude = laPharmacie.getLongitude();

			maxLat = Math.max(itemLatitude, maxLat);
			minLat = Math.min(itemLatitude, minLat);
			maxLon = Math.max(itemLongitude, maxLon);
			minLon = Math.min(itemLongitude, minLon);

			Log.d("AND", "TOUR FIN maxLat:"+maxLat+" minLat:"+minLat+" maxLon:"+maxLon+" minLon:"+minLon);


		}

		// On integre la position de l'utilisateur aux variables ci-dessus (uniquement si positionUser != (-1,-1) )
		if (latitudeUser != -1 | longitudeUser != -1) {
			Log.d("AND", "On n'a pas la position de l'utilisateur : carte centree sur les pharmacies");

			// The user position is included unless both coordinates are -1.
			maxLat = Math.max(latitudeUser, maxLat);
			minLat = Math.min(latitudeUser, minLat);
			maxLon = Math.max(longitudeUser, maxLon);
			minLon = Math.min(longitudeUser, minLon);

		}

		// The order is minLat, minLon, maxLat, maxLon, as described in the javadoc.
		double[] coordoneesCentre = {minLat, minLon, maxLat, maxLon};

		return coordoneesCentre;

	}











	/**
	 * moisEnLettre : convertie un int qui est un numero de mois en une chaine de caractere
	 * les mois sont stockes dans une constante static
	 * @param mois (ex 4)
	 * @return (ex avril)
	 */
	public final static String moisEnLettre (int mois) {
		// mois must be between 1 and 12. Values 0 or 13 throw ArrayIndexOutOfBoundsException.
		String resultatMois = MOIS[mois-1];
		return resultatMois;
	}




	/**
	 * afficherLaDistance prend une distance en metres et la met en format String jusqu'a 10km sinon KM uniquement
	 * @param distance : la distance calculée en mètres pour une pharmacie et la position de l'user
	 * @return son équivalent en String traduit (ex: 1500 -> 1.500 km)
	 */
	public final static String afficherLaDistance(double distance) {
		String s ="";
		if (distance < 0) {
			// A negative distance is returned as the text "-1".
			s = "-1";
		}
		else if (distance < 1000) {
			int distance2 = (int)distance;
			// Below 1 km, the hundreds are kept and the rest rounds to 0, 50 or 100. For example,
			// 437 gives 4 hundreds plus 37, which rounds to 50, so "450 m". 980 gives "1000 m".
			int centaines = distance2 / 100;
			distance2 = (int) (distance - centaines*100);
			int distance3 = 0;
			if (distance2 < 25) {
				distance3 = 0;
			}
			else if (distance2 < 75) {
				distance3 = 50;
			}
			else {
				distance3 = 100;
			}
			int distance4 = distance3+centaines*100;
			s = distance4+" m";
		}
		else if (distance < 10000) {
			int distance2 = (int)distance;
			// Between 1 and 10 km the metres are truncated, not rounded: 2340.9 gives "2.340 km".
			int km = distance2 / 1000;
			distance2 = distance2 - km*1000;
			// les metres sont completes sur 3 chiffres (ex: 1005 -> 1.005 km)
			String metresString = ""+distance2;
			if (distance2 < 10) { metresString = "00"+distance2; }
			else if (distance2 < 100) { metresString = "0"+distance2; }
			s = km+"."+metresString+" km";
		}
		else {
			int distance2 = (int)distance;
			// From 10 km up, the remainder is dropped, so 12999 gives "12 km".
			int km = distance2 / 1000;

			s = km+" km"; 
		}
		return s;
	}
}
