package fr.welritia.pharmagarde;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * Reads the EMERGENCY table filled by Splash. open() must be called before listing.
 */
public class UnEmergencyDAO extends DAOBase {
	
	
	
	/**
	 * Définition des colonnes de la table
	 */
	public static final String EMERGENCY_KEY ="id";
	/**
	 * Same keys that Splash uses when inserting the emergency rows.
	 */
	public static final String EMERGENCY_NOM ="nom_emergency";
	public static final String EMERGENCY_NUMERO ="numero_emergency";

	public UnEmergencyDAO(Context pContext) {
		super(pContext);
	}

	/**
	 * Création d'une méthode permettant de requêter la base de données afin de fournir une liste pour la liste View

	 */
	public ArrayList<UnEmergencyNumber> listeDesEmergencyNumbers() {
		
		//Ci desosus, tableauResultatDeUnEmergencyNumber et une collection qui va recevoir toutes les données de la requête
		//Ces données sont alors analysées une par une, ligne par ligne.
		ArrayList<UnEmergencyNumber> tableauResultatDeUnEmergencyNumber = new ArrayList<UnEmergencyNumber>();
		// DE plus laQuery et une chaine de caractère qui stock une requete SQLite
		String laQuery = "SELECT * FROM EMERGENCY";
		//C'est cette requête que je fais afficher dans débugguer
		Log.d("AND", laQuery);
		
		//getDb() permet de récupérer un Cursor dans lequel laQuery (déclaré plus haut) est rattaché à la variable theCursor
		//theCursor va contenir toutes les données de la requêtes.
		Cursor theCursor  = getDb().rawQuery(laQuery, null);
		// Columns are read by position: 0 is the id (unused), 1 the name, 2 the number. This
		// relies on the table's column order, not on the constants above.
		Log.d("AND", "Je suis juste avant le while");
		
		//Tant que le curseur a des lignes, je récupére toutes les valeurs du curseur
		while (theCursor.moveToNext()) {
			Log.d("AND", "Je rentre dans le while de lecture du curseur de retour de la base de données");
			//Je récupére le nom du numéro d'urgence dans le curseur, colonne EMERGENCY_NOM définie plus haut.
		
			
			String nomEmergencyNumber = theCursor.getString(1); // on récupère la chaine de caractère lue par le curseur à l'index i de la case
			Log.d("AND", "Nom Emergency Number : " + theCursor.getString(1));
			
			Log.d("AND", "Numéro emergency : " + theCursor.getString(2));
			String numeroEmergencyNumber = theCursor.getString(2);
	
			//Objet numéro d'urgence utilisant les valeurs de la requête SQL contenues dans les variables réunies ci-dessus
			UnEmergencyNumber lEmergencyNumberEnCours = new UnEmergencyNumber(nomEmergencyNumber, numeroEmergencyNumber);
			
			
		
		
			// Pour chaque itération du curseur, mon tableau reçoit les valeurs afin de les afficher dans ma liste
			tableauResultatDeUnEmergencyNumber.add(lEmergencyNumberEnCours);
			
		}
		theCursor.close();
		//Afin de me prévenir d'un bug potentiel, je signal la fin de ma boucle de lecture du curseur theCursor
		Log.d("AND", "Je suis juste après le while");
		// An empty table gives an empty list, never null.
		return tableauResultatDeUnEmergencyNumber;		
	}
}
