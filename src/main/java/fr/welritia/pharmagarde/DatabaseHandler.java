/*
 * Defines the app's SQLite schema as SQL strings: a pharmacy table with name, number, address,
 * postcode, date, day or night value and coordinates; an emergency table of names and numbers; and
 * a needmaj flag table. SQLiteOpenHelper calls onCreate when the database does not exist yet. It
 * calls onUpgrade when the version given to the constructor is higher than the stored one.
 * onUpgrade drops all three tables and reruns onCreate, so every upgrade discards stored rows and
 * sets needmaj back to a single 'true' row.
 */
package fr.welritia.pharmagarde;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper{
///////////////////////////// PHARMACIE ///////////////////////////////////////////////////////////
	public static final String PHARMACIE_TABLE_NAME = "Pharmacie";
	/**
	 * All three tables use the same "id" column name as their AUTOINCREMENT primary key.
	 */
	public static final String PHARMACIE_KEY = "id";
	public static final String PHARMACIE_NOM_PHARMACIEN = "nom_pharmacien";
	public static final String PHARMACIE_NOM = "nom_pharmacie";
	public static final String PHARMACIE_NUMERO = "numero";
	public static final String PHARMACIE_ADRESSE = "adresse_pharmacie";
	public static final String PHARMACIE_CODE_POSTAL = "code_postal";
	public static final String PHARMACIE_DATE = "date";
	public static final String PHARMACIE_NUIT_JOUR = "nuit_jour";
	/**
	 * Latitude and longitude are the only REAL columns; every other field, date included, is
	 * stored as TEXT, and SQLite compares TEXT values as strings.
	 */
	public static final String PHARMACIE_LATITUDE = "latitude";
	public static final String PHARMACIE_LONGITUDE = "longitude";




	public static final String PHARMACIE_TABLE_CREATE =
			"CREATE TABLE " + PHARMACIE_TABLE_NAME + " (" +
					PHARMACIE_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					PHARMACIE_NOM_PHARMACIEN + " TEXT, " +
					PHARMACIE_NOM + " TEXT," +
					PHARMACIE_NUMERO + " TEXT," +
					PHARMACIE_ADRESSE + " TEXT," +
					PHARMACIE_CODE_POSTAL + " TEXT," +
					PHARMACIE_DATE + " TEXT," + 
					PHARMACIE_NUIT_JOUR + " TEXT," +
					PHARMACIE_LATITUDE + " REAL," +
					PHARMACIE_LONGITUDE + " REAL" +
					");";

	/**
	 * IF EXISTS lets the drop succeed even when the table was never created.
	 */
	public static final String PHARMACIE_TABLE_DROP ="DROP TABLE IF EXISTS " + 
			PHARMACIE_TABLE_NAME + " ;";
	
	///////////////////////////// EMERGENCY ///////////////////////////////////////////////////////////
	
	public static final String EMERGENCY_TABLE_NAME = "Emergency";
	public static final String EMERGENCY_KEY = "id";
	public static final String EMERGENCY_NOM = "nom_emergency";
	public static final String EMERGENCY_NUMERO = "numero_emergency";




	public static final String EMERGENCY_TABLE_CREATE =
			"CREATE TABLE " + EMERGENCY_TABLE_NAME + " (" +
					EMERGENCY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					EMERGENCY_NOM + " TEXT," +
					EMERGENCY_NUMERO + " TEXT" +
					");";

	public static final String EMERGENCY_TABLE_DROP =
			"DROP TABLE IF EXISTS " + 
					EMERGENCY_TABLE_NAME + " ;";
	
	///////////////////////////// NEEDMAJ ///////////////////////////////////////////////////////////
	
	public static final String NEEDMAJ_TABLE_NAME = "needmaj";
	public static final String NEEDMAJ_KEY = "id";
	public static final String NEEDMAJ_VALUE = "needmaj_value";


	/**
	 * needmaj stores its value as TEXT, so the flag is the string 'true', not a boolean.
	 */
	public static final String NEEDMAJ_TABLE_CREATE =
			"CREATE TABLE " + NEEDMAJ_TABLE_NAME + " (" +
					NEEDMAJ_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					NEEDMAJ_VALUE + " TEXT); ";

	public static final String NEEDMAJ_TABLE_DROP =
			"DROP TABLE IF EXISTS " + 
					NEEDMAJ_TABLE_NAME + " ;";
	
	///////////////////////////// COMMANDE D'INITIALISATION (needmaj=true)  ///////////////////////////////////////////////////////////
	
	public static final String INITIALIZE_NEEDMAJ =
	"INSERT INTO " + NEEDMAJ_TABLE_NAME+"("+NEEDMAJ_VALUE+") VALUES ('true');";
	
	///////////////////////////////////////// //////////////////// ///////////////////////////////////////////////////////////
	///////////////////////////////////////// CONSTRUCTEUR DEFINI ///////////////////////////////////////////////////////////
	///////////////////////////////////////// //////////////////// ///////////////////////////////////////////////////////////







	public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Nothing is opened here: the database is created or upgraded on the first
		// getReadableDatabase or getWritableDatabase call.
		super(context, name, factory, version);
		Log.d("AND", "Sortie du constructeur de DatabaseHandler");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("AND", "Entrée dans le onCreate de la database");
		db.execSQL(PHARMACIE_TABLE_CREATE);
		db.execSQL(EMERGENCY_TABLE_CREATE);
		db.execSQL(NEEDMAJ_TABLE_CREATE);
		Log.d("AND", "On lance l'initialisation : " + INITIALIZE_NEEDMAJ);
		// The seed row is inserted after the tables are created, so a new database starts with
		// exactly one needmaj row whose value is 'true'.
		db.execSQL(INITIALIZE_NEEDMAJ);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("AND", "Entrée dans le onUpgrade de la database");
		// on supprime toutes les tables puis on les recree
		db.execSQL(PHARMACIE_TABLE_DROP);
		db.execSQL(EMERGENCY_TABLE_DROP);
		db.execSQL(NEEDMAJ_TABLE_DROP);
		// The tables must be dropped before onCreate runs, because its CREATE TABLE statements
		// have no IF NOT EXISTS and would fail on existing tables; oldVersion and newVersion are
		// not used.
		onCreate(db);


	}
}
