/*
 * Opens the app's SQLite file through a DatabaseHandler owned by each instance. Build a DAOBase,
 * call open() to get the writable database, run queries through getDb(), then call close().
 */
package fr.welritia.pharmagarde;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Accès à la base SQLite de l'application : chaque DAO a son propre DatabaseHandler sur le même
 * fichier, s'ouvre en écriture et se ferme autant de fois qu'on le veut.
 */
public class DAOBase {

	// Le nom et la version de la base (une nouvelle version recrée les tables)
	protected final static String NOM = "pharmagarde.db";
	protected final static int VERSION = 1;

	/**
	 * Null until open() is first called; after close() it still points at the last database
	 * opened.
	 */
	protected SQLiteDatabase mDb = null;
	protected DatabaseHandler mHandler = null;

	public DAOBase(Context pContext) {
		// Every instance makes its own handler on the same file name and version, so several DAOs
		// can share the file.
		this.mHandler = new DatabaseHandler(pContext, NOM, null, VERSION);
	}

	// Ouvre la base en écriture : une première ouverture lance le onCreate du DatabaseHandler
	public SQLiteDatabase open() {
		Log.d("AND", "Ouverture de la base " + NOM);
		mDb = mHandler.getWritableDatabase();
		return mDb;
	}

	// Fermer une base déjà fermée ne fait rien
	public void close() {
		mHandler.close();
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}
}
