/*
 * Makes sure the prebuilt database is in the app's databases folder, copying the asset of the same
 * name on first use, then opens it read-write and keeps that connection. The constructor sets
 * Database.dbPath and runs prepareDatabase. openDatabase repeats the check and opens the file once
 * per helper. onCreate and onUpgrade do nothing, so the schema and rows come from the asset alone.
 */
package ir.telvara.roze;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DatabaseHelper extends SQLiteOpenHelper {

	Context context;
	SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		
		super(context, Database.dbName, null, Database.version);
		this.context = context;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			final ApplicationInfo applicationInfo = context.getApplicationInfo();
			Database.dbPath = applicationInfo.dataDir + "/databases/";
		} else {
			final String packageName = context.getPackageName();
			Database.dbPath = "/data/data/" + packageName + "/databases/";
		}

		prepareDatabase(); 

	}
	
	/**
	 * Any SQLException from the read-only open counts as absent, including a file that exists but
	 * cannot be opened.
	 */
	private boolean checkDatabase() {
		SQLiteDatabase checkDB = null;
		boolean exists = true;
		try {
			checkDB = SQLiteDatabase.openDatabase(Database.dbPath + Database.dbName, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLException e) {}

		if (checkDB != null)
			checkDB.close();
		
		if (checkDB == null)
		    exists = false;
		
		return exists;
	}
	

	private void copyDatabase() throws IOException {

		InputStream myInput = context.getAssets().open(Database.dbName);
		String outFileName = Database.dbPath + Database.dbName;
		
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.close();
		myInput.close();

	}

	public SQLiteDatabase openDatabase() {
		String myPath = Database.dbPath + Database.dbName;
		if (database == null) {
			prepareDatabase();
			database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return database;
	}
	
	public void prepareDatabase() {
		boolean dbExist = checkDatabase();
		if (!dbExist) {
			// Lets SQLiteOpenHelper create the databases folder and a file in it, so the
			// FileOutputStream in copyDatabase has a place to write; the copy then overwrites that
			// file.
			this.getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				// The IOException is rethrown as an unchecked Error, so Database.open fails rather
				// than returning.
				throw new Error("Error copying database!");
			}
		}
	}
	
	@Override
	public synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
