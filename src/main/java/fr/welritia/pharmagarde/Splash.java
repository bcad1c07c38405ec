package fr.welritia.pharmagarde;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Cette classe sert à enchaîner l'affichage du splash screen
 * par le SplashHandler et au chargement de la base de données dans la mémoire du device
 * lorsqu'une mise à jour des données est nécessaire.
 *
 */
public class Splash extends Activity {

	/**
	 * Milliseconds between the end of loading (or of the no-update check) and the switch to
	 * MainActivity.
	 */
	private final static long SPLASHTIME = 500; //Temps d'affichage du Splash Screen
	/**
	 * Only a message whose what equals this value triggers the switch to MainActivity.
	 */
	private final static int STOPSPLASH = 0;
	/**
	 * Starts false. The haschanged raw file can set it, and any needmaj rows then overwrite it.
	 */
	private Boolean hasChanged = false;
	public UnePharmacieDAO laPharmacieDAO;
	public UnEmergencyDAO lEmergencyNumberDAO;
	public ProgressBar myProgressBar;

	//Objet Handler, qui permet de gèrer l'arrêt et le changement d'activity
	private final transient Handler splashHandler = new Handler() {		
		// Runs on the UI thread. Finishing the splash after starting MainActivity keeps it out of
		// the back stack.
		public void handleMessage(Message msg) {
			//Check si le message reçu est celui de fin du splash screen
			if (msg.what == STOPSPLASH) {
				System.out.println(hasChanged.toString());
				/**
				 * La clause suivante sera exécutée qu'il y ait eu mise à jour ou pas
				 * */
				Intent intent = new Intent(Splash.this, MainActivity.class);
				Splash.this.startActivity(intent);
				Splash.this.finish();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Written by the import thread and read inside posts to theHandler. The bar may skip values
	 * but ends on the last count.
	 */
	int progress = 0;
	/**
	 * Built with the activity on the main thread, so its posted runnables touch the progress bar
	 * on the UI thread.
	 */
	public Handler theHandler = new Handler();

	@SuppressWarnings("resource")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//partie qui verifie si les données doivent être rechargées, si oui elle les recharge, si non elle passe directement à la suite.
		setContentView(R.layout.activity_splash);

		Log.d("AND", "Starting --");

		myProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		// One step is added per pharmacy row read. With more than 6478 rows the bar simply stays
		// full.
		myProgressBar.setMax(6478);



		//Objet Message, qui échange et gère les actions entre les Threads
		Message msg = new Message();

		//STOPSPLASH est une constante static set plus haut dans la classe
		msg.what = STOPSPLASH;

		Log.d("AND", "Starting --");
		//On check si la mise à jour est disponible en appelant le fichier Raw haschanged
		BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.haschanged)));
		Log.d("AND", "Opening haschanged ok");
		String reader;
		try {
			// Any line whose first field is "yes" sets the flag, and later lines never clear it.
			// An empty line splits to one empty field, so index 0 always exists.
			while ((reader = in.readLine()) != null) {
				String[] RowData = reader.split(";");
				//hasChanged est mis à vrai si le premier champ vaut yes
				//par défaut hasChanged est à false
				if (RowData[0].equals("yes")){
					hasChanged = true;
				}
			}
			in.close();

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Log.d("AND", "haschanged ?" + hasChanged.toString());

		//Ici on déclare un DAOBase qui permet de gèrer quelques requêtes simples
		DAOBase leDAOBase = new DAOBase(this);
		leDAOBase.open();
		//Objet Cursor qui reçoit comme paramètres le resultat de la requête 
		//SELECT * FROM needmaj qui consiste à lire les données dans la table needmaj
		Cursor theCursor  = leDAOBase.getDb().rawQuery("SELECT * FROM needmaj", null);
		//On parcours les résultats de la requête par le biais d'un While
		while (theCursor.moveToNext()) {
			Log.d("AND", "Je rentre dans le while de lecture du curseur de retour de needmaj");
			//Grâce à la méthode getString, je lis les résultats précédents et les attribue à des 
			//variables.
			String hasChangedString = theCursor.getString(1);
			//On attribut un Booleen à partir de la chaine de caractères provenant de la lecture SQL
			hasChanged = Boolean.parseBoolean(hasChangedString);
			Log.d("AND", "Needmaj ? : " + hasChangedString);
		}
		//Cursor est fermé
		theCursor.close();

		// The needmaj flag is written back to "false" only once the import has loaded both tables,
		// so an import that fails or is cut short runs again at the next start.
		if (hasChanged){
			//On rentre dans le IF si hasChanged vaut VRAI
			Log.d("AND", "Starting ...");
			//Je rends le texte "Chargement" visible, il etait caché jusque là
			findViewById(R.id.chargement).setVisibility(View.VISIBLE);

			//On instancie une nouvelle Pharmacie DAO
			laPharmacieDAO = new UnePharmacieDAO(this);
			lEmergencyNumberDAO = new UnEmergencyDAO(this);
			//on crée un nouveau THread
			new Thread(new Runnable() {

				// The import runs off the UI thread. The STOPSPLASH message is sent once the
				// import has ended, whether both tables were loaded or not.
				public void run() {
					Log.d("AND", "Thread start running");

					//Ouverture de la base de données
					laPharmacieDAO.open();
					Log.d("AND", "Open DAO ok");

					// Reused for every row. Each key is put again per row, so no value carries
					// over from the previous line.
					ContentValues mesValeurs = new ContentValues();
					//On lit les données fournies avec l'application qui correspondent à des noms, adresses etc. de pharmacie
					BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.data)));
					Log.d("AND", "Open data ok");
					String reader;

					try {
						//On démarre une transaction afin de s'assurer que toutes les requêtes vont s'exécuter
						laPharmacieDAO.getDb().beginTransaction();
						Log.d("AND", "beginTransaction ok // je vais lire le fichier");
						//Ci-dessous, ma boucle de lecture des données
						while ((reader = in.readLine()) != null) {
							// A row needs ten ';' fields: id, pharmacist, pharmacy, phone,
							// address, postal code, date, nuit_jour, latitude, longitude. split
							// drops trailing empty fields, so a line ending "...;48.85;" has only
							// nine fields and index 9 throws.
							String[] RowData = reader.split(";");
							//Je stocke les valeurs de l'array déclaré plus haut dans la variable mesValeurs
							//Celles-ci sont les colonnes de la base de données, en face chaque colonne, la ligne du fichier data qui correspond
							mesValeurs.put("id", RowData[0]);
							mesValeurs.put("nom_pharmacien", RowData[1]);
							mesValeurs.put("nom_pharmacie", RowData[2]);
							mesValeurs.put("numero", RowData[3]);
							mesValeurs.put("adresse_pharmacie", RowData[4]);
							mesValeurs.put("code_postal", RowData[5]);
							mesValeurs.put("date", RowData[6]);
							mesValeurs.put("nuit_jour", RowData[7]);
							//En revanche pour la longitude et la latitude, ce ne sont pas des chaines de caractères
							//Ce sont des doubles. Je définis donc des doubles de conversion des variables longitude et latitude
							Log.d("AND", "so far so good");
							Log.d("AND", "row8 " + RowData[8]);
							Log.d("AND", "row9 " + RowData[9]);
							// parseDouble expects a dot as decimal separator: "48.85" parses,
							// "48,85" throws and ends the loop in the catch below.
							double latitude = Double.parseDouble(RowData[8]);
							double longitude = Double.parseDouble(RowData[9]);
							Log.d("AND", latitude + " " + longitude);
							//Je stock les valeurs dans latitude et les valeurs dans longitude
							mesValeurs.put("latitude", latitude);
							mesValeurs.put("longitude", longitude);

							progress++;
							theHandler.post(new Runnable() {
								public void run() {
									myProgressBar.setProgress(progress);
								}
							});

							//Je fais une requête sur ma base de données par le biais de l'objet laPharmacieDAO
							laPharmacieDAO.getDb().insert("PHARMACIE", null, mesValeurs);
						}
						//A ce stade, chaque ligne du fichier data a produit une insertion dans la table PHARMACIE
						//Fin de la transaction
						laPharmacieDAO.getDb().setTransactionSuccessful();
						// The rows are committed only because setTransactionSuccessful ran first.
						// Any exception before this point goes straight to the catch.
						laPharmacieDAO.getDb().endTransaction();
						//fermeture de la connexion
						laPharmacieDAO.close();
						in.close();

						//Открываем DAO Базы данных
						lEmergencyNumberDAO.open();
						//Создание массива где будут лежать списке экстренных служб стран
						ContentValues mesValeurs1 = new ContentValues();
						//Читаем данные с приложения, которое касается номера экстренных служб стран и Европейского сообщества.
						in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.dataemergency)));
						//Начинаем транзакцию
						lEmergencyNumberDAO.getDb().beginTransaction();

						// Each emergency row needs at least three fields: id, name, number.
						while ((reader = in.readLine()) != null) {
							String[] RowData = reader.split(";");
							//Кладем все данные в массив mesValeurs1
							mesValeurs1.put("id", RowData[0]);
							mesValeurs1.put("nom_emergency", RowData[1]);
							mesValeurs1.put("numero_emergency", RowData[2]);
							Log.d("AND", RowData[1]);
							lEmergencyNumberDAO.getDb().insert("EMERGENCY", null, mesValeurs1);
						}
						//Порцедура выполнена закрываем все обеки
						lEmergencyNumberDAO.getDb().setTransactionSuccessful();
						lEmergencyNumberDAO.getDb().endTransaction();
						//закрываем базу данных
						lEmergencyNumberDAO.close();
						//Si vrai , alors on créée une variable maValeur qui permet de set la valeur
						//de Needmaj
						ContentValues maValeur = new ContentValues();
						// Ci-dessous, je modifie la valeur de needmaj_value de true à false
						maValeur.put("id", 1);
						maValeur.put("needmaj_value", "false");
						leDAOBase.getDb().update("needmaj", maValeur ,"id=1" , null );
					} catch (Exception e){
						// Une ligne mal formée arrête l'import : la transaction ouverte est annulée
						// et les connexions sont fermées
						Log.d("AND", "Import interrompu : " + e);
						for (DAOBase leDAO : new DAOBase[] {laPharmacieDAO, lEmergencyNumberDAO}) {
							if (leDAO.getDb() != null && leDAO.getDb().isOpen() && leDAO.getDb().inTransaction()) {
								leDAO.getDb().endTransaction();
							}
							leDAO.close();
						}
					}
					leDAOBase.close();
					//le délai qui permet d'avoir l'effet logo sur le splash screen
					splashHandler.sendMessageDelayed(msg, SPLASHTIME);
					// Closes the reader held by in at the point reached, which is the emergency
					// file once both loops have run.
					try {
						in.close();
					} catch (Exception e){
					}
				}
			}).start();
		} else {
			// No update needed: only the check connection is closed, and the splash ends after the
			// delay.
			leDAOBase.close();
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);


		} 


	}

	/**
	 * Permet d'appeler un menu qui n'aura de toutes façons pas lieu d'être dans le splash screen
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

}
