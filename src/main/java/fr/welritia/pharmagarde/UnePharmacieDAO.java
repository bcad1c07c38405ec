package fr.welritia.pharmagarde;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * Classe qui permet d'inserer dans la liste view toutes les pharmacies
 * en fonction du résultats de la requête SQLite
 *
 */
public class UnePharmacieDAO extends DAOBase {



	/**
	 * Définition des colonnes de la table
	 */
	public static final String TABLE_NAME ="Pharmacie";
	/**
	 * The queries below read by position, not by these names: 0 id, 1 pharmacist, 2 pharmacy, 3
	 * phone, 4 address, 5 postal code, 6 date, 7 nuit_jour, 8 latitude, 9 longitude. TABLE_NAME
	 * "Pharmacie" and PHARMACIE in the queries name the same table, since SQLite table names
	 * ignore case.
	 */
	public static final String KEY ="id";
	public static final String NOM ="nom_pharmacie";
	public static final String ADRESSE ="adresse_pharmacie";
	public static final String NUMERO ="numero";
	public static final String NOM_PHARMACIEN ="nom_pharmacien";
	public static final String DATE ="date";
	public static final String CODE_POSTAL ="code_postal";
	public static final String NUIT_JOUR ="nuit_jour";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	public UnePharmacieDAO(Context pContext) {
		super(pContext);
	}

	/**
	 * Création d'une méthode permettant de requêter la base de données afin de fournir une liste pour la liste View

	 */
	public ArrayList<UnePharmacie> listeDesPharmacieParCodePostal(String leCodePostalRecherche, String leNuitJour, String date) {

		//Ci desosus, tableauResultatDePharmacie et une collection qui va recevoir toutes les données de la requête
		//Ces données sont alors analysées une par une, ligne par ligne.
		ArrayList<UnePharmacie> tableauResultatDePharmacie = new ArrayList<UnePharmacie>();
		// DE plus laQuery et une chaine de caractère qui stock une requete SQLite
		String laQuery = "SELECT * FROM PHARMACIE WHERE code_postal=?" + " AND " + "nuit_jour=?" + " AND " + "date=?";
		//C'est cette requête que je fais afficher dans débugguer
		Log.d("AND", laQuery);
		//getDb() permet de récupérer un Cursor dans lequel laQuery (déclaré plus haut) est rattaché à la variable theCursor
		//theCursor va contenir toutes les données de la requêtes.
		Cursor theCursor  = getDb().rawQuery(laQuery, new String[] { leCodePostalRecherche, leNuitJour, date });
		// The three bound values must match the stored text exactly, so the postal code and date
		// must be written as in the data file. No match gives an empty list.
		Log.d("AND", "Je suis juste avant le while");

		//Tant que le curseur a des lignes, je récupére toutes les valeurs du curseur
		while (theCursor.moveToNext()) {
			Log.d("AND", "Je rentre dans le while de lecture du curseur de retour de la base de données");
			//Je récupére les nom de pharmacien dans le curseur, j'ai appelé la colonne NOM_PHARMACIEN plus haut.


			String nomDuPharmacien = theCursor.getString(1); // on récupère la chaine de caractère lue par le curseur à l'index i de la case
			Log.d("AND", "Nom du pharmacien : " + theCursor.getString(1));
			//Je fais la même chose que ci-dessus pour le nom des PHARMACIE
			Log.d("AND", "Nom de la Pharmacie : " + theCursor.getString(2));
			String nomDeLaPharmacie = theCursor.getString(2);
			String numeroDeTelephoneDeLaPharmacie = theCursor.getString(3);
			String adresseDeLaPharmacie = theCursor.getString(4);
			String codePostalDeLaPharmacie = theCursor.getString(5); 
			// Column 6, the date, is not read. The returned objects carry no date, and every one
			// gets the same last constructor argument, 200.
			String nuitJourDeLaPharmacie = theCursor.getString(7);
			double latitudeDeLaPharmacie = theCursor.getDouble(8);
			double longitudeDeLaPharmacie = theCursor.getDouble(9);


			//Objet Pharmacie utilisant les valeurs de la requête SQL contenues dans les variables réunies ci-dessus
			UnePharmacie laPharmacieEnCours = new UnePharmacie(nomDeLaPharmacie, nomDuPharmacien, numeroDeTelephoneDeLaPharmacie, adresseDeLaPharmacie, codePostalDeLaPharmacie, nuitJourDeLaPharmacie, latitudeDeLaPharmacie, longitudeDeLaPharmacie, 200);
			// Pour chaque itération du curseur, mon tableau pharmacie reçoit les valeurs afin de les afficher dans ma liste (écran
			// dans l'application après avoir entré le code postal.
			tableauResultatDePharmacie.add(laPharmacieEnCours);

		}
		//Afin de me prévenir d'un bug potentiel, je signal la fin de ma boucle de lecture du curseur theCursor
		Log.d("AND", "Je suis juste après le while");
		// Closed only after the loop. An empty result still returns an empty list, never null.
		theCursor.close();
		return tableauResultatDePharmacie;		
	}

	/**
	 * Consiste à lancer une requête afin d'avoir une liste des pharmacies
	 * Par le GPS depuis la posittion du téléphone
	 * @param leNuitJour
	 * @param date
	 * @return la liste des pharmacies de garde pour ce créneau et cette date
	 */
	public ArrayList<UnePharmacie> listeDesPharmacieParGPS(String leNuitJour, String date) {

		//Ci desosus, tableauResultatDePharmacie et une collection qui va recevoir toutes les données de la requête
		//Ces données sont alors analysées une par une, ligne par ligne.
		ArrayList<UnePharmacie> tableauResultatDePharmacie = new ArrayList<UnePharmacie>();
		// DE plus laQuery et une chaine de caractère qui stock une requete SQLite
		String laQuery = "SELECT * FROM PHARMACIE WHERE nuit_jour=?" + " AND " + "date=?" + " ";
		//C'est cette requête que je fais afficher dans débugguer
		Log.d("AND", laQuery);

		//getDb() permet de récupérer un Cursor dans lequel laQuery (déclaré plus haut) est rattaché à la variable theCursor
		//theCursor va contenir toutes les données de la requêtes.
		Log.d("AND", laQuery);

		// No position filter here: every pharmacy for the given slot and date is returned, and no
		// distance is computed in this method.
		Cursor theCursor  = getDb().rawQuery(laQuery, new String[] { leNuitJour, date });
		Log.d("AND", "Je suis juste avant le while");

		//Tant que le curseur a des lignes, je récupére toutes les valeurs du curseur
		while (theCursor.moveToNext()) {
			Log.d("AND", "Je rentre dans le while de lecture du curseur de retour de la base de données");
			//Je récupére les nom de pharmacien dans le curseur, j'ai appelé la colonne NOM_PHARMACIEN plus haut.


			String nomDuPharmacien = theCursor.getString(1); // on récupère la chaine de caractère lue par le curseur à l'index i de la case
			Log.d("AND", "Nom du pharmacien : " + theCursor.getString(1));
			//Je fais la même chose que ci-dessus pour le nom des PHARMACIE
			Log.d("AND", "Nom de la Pharmacie : " + theCursor.getString(2));
			String nomDeLaPharmacie = theCursor.getString(2);
			String numeroDeTelephoneDeLaPharmacie = theCursor.getString(3);
			String adresseDeLaPharmacie = theCursor.getString(4);
			String codePostalDeLaPharmacie = theCursor.getString(5); 
			String nuitJourDeLaPharmacie = theCursor.getString(7);		
			double latitudeDeLaPharmacie = theCursor.getDouble(8);
			double longitudeDeLaPharmacie = theCursor.getDouble(9);
			//Objet Pharmacie utilisant les valeurs de la requête SQL contenues dans les variables réunies ci-dessus
			UnePharmacie laPharmacieEnCours = new UnePharmacie(nomDeLaPharmacie, nomDuPharmacien, numeroDeTelephoneDeLaPharmacie, adresseDeLaPharmacie, codePostalDeLaPharmacie, nuitJourDeLaPharmacie, latitudeDeLaPharmacie, longitudeDeLaPharmacie, 200);
			// Pour chaque itération du curseur, mon tableau pharmacie reçoit les valeurs afin de les afficher dans ma liste
			tableauResultatDePharmacie.add(laPharmacieEnCours);

		}

		//Afin de me prévenir d'un bug potentiel, je signal la fin de ma boucle de lecture du curseur theCursor
		Log.d("AND", "Je suis juste après le while");
		theCursor.close();
		return tableauResultatDePharmacie;		
	}


	/**
	 * Consiste à lancer une requête afin d'avoir une liste des pharmacies
	 * de nuit 24h/24
	 * @return la liste des pharmacies ouvertes 24h/24
	 */
	public ArrayList<UnePharmacie> listeDesPharmacie2424() {

		//Ci desosus, tableauResultatDePharmacie et une collection qui va recevoir toutes les données de la requête
		//Ces données sont alors analysées une par une, ligne par ligne.
		ArrayList<UnePharmacie> tableauResultatDePharmacie = new ArrayList<UnePharmacie>();
		// DE plus laQuery et une chaine de caractère qui stock une requete SQLite
		String laQuery = "SELECT * FROM PHARMACIE WHERE nuit_jour=" + "\"2424\"";
		//C'est cette requête que je fais afficher dans débugguer
		Log.d("AND", laQuery);
		//getDb() permet de récupérer un Cursor dans lequel laQuery (déclaré plus haut) est rattaché à la variable theCursor
		//theCursor va contenir toutes les données de la requêtes.
		Cursor theCursor  = getDb().rawQuery(laQuery, null);
		// No date filter: rows for every date whose nuit_jour is "2424" come back. The double
		// quotes rely on SQLite reading "2424" as a string literal, because no column has that
		// name.
		Log.d("AND", "Je suis juste avant le while");

		//Tant que le curseur a des lignes, je récupére toutes les valeurs du curseur
		while (theCursor.moveToNext()) {
			Log.d("AND", "Je rentre dans le while de lecture du curseur de retour de la base de données");
			//Je récupére les nom de pharmacien dans le curseur, j'ai appelé la colonne NOM_PHARMACIEN plus haut.


			String nomDuPharmacien = theCursor.getString(1); // on récupère la chaine de caractère lue par le curseur à l'index i de la case
			Log.d("AND", "Nom du pharmacien : " + theCursor.getString(1));
			//Je fais la même chose que ci-dessus pour le nom des PHARMACIE
			Log.d("AND", "Nom de la Pharmacie : " + theCursor.getString(2));
			String nomDeLaPharmacie = theCursor.getString(2);
			String numeroDeTelephoneDeLaPharmacie = theCursor.getString(3);
			String adresseDeLaPharmacie = theCursor.getString(4);
			String codePostalDeLaPharmacie = theCursor.getString(5); 
			String nuitJourDeLaPharmacie = theCursor.getString(7);			
			double latitudeDeLaPharmacie = theCursor.getDouble(8);
			double longitudeDeLaPharmacie = theCursor.getDouble(9);
			//Objet Pharmacie utilisant les valeurs de la requête SQL contenues dans les variables réunies ci-dessus
			UnePharmacie laPharmacieEnCours = new UnePharmacie(nomDeLaPharmacie, nomDuPharmacien, numeroDeTelephoneDeLaPharmacie, adresseDeLaPharmacie, codePostalDeLaPharmacie, nuitJourDeLaPharmacie, latitudeDeLaPharmacie, longitudeDeLaPharmacie, 200);
			// Pour chaque itération du curseur, mon tableau pharmacie reçoit les valeurs afin de les afficher dans ma liste
			tableauResultatDePharmacie.add(laPharmacieEnCours);

		}

		//Afin de me prévenir d'un bug potentiel, je signal la fin de ma boucle de lecture du curseur theCursor
		Log.d("AND", "Je suis juste après le while");
		// Same index layout as the other two queries. Keep all three in step if the table columns
		// move.
		theCursor.close();
		return tableauResultatDePharmacie;
	}
}
