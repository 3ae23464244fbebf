/*
 * Copies prebuilt SQLite databases from the app's assets into the app's database folder, with one
 * of two files chosen by Constant.DbType. Initialize must run before the helper is used. It fills
 * the static path fields, then copies the asset over the file on disk unless that file opens and
 * already has the expected version. The constructor hands the same name and version to
 * SQLiteOpenHelper, so a matching file needs no create or upgrade step; onCreate and onUpgrade
 * throw instead. Copy and open failures are swallowed, so they only show up later when the
 * database is used.
 */
package com.garbevan.animalquiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLhelper extends SQLiteOpenHelper {
	private final static String LOG_TAG = SQLhelper.class.getName();

	private static final String DB_NAME_GAME = "common_1_1.jar";
	private static final String DB_NAME_ACHIV = "common_1_2.jar";
	/**
	 * Compared with the version stored in the file on disk. Raising it makes Initialize copy the
	 * asset again, and the asset must carry the same number, or opening through the helper fails.
	 */
	private static final int DB_VERSION_GAME = 12;
	private static final int DB_VERSION_ACHIV = 1;
	private static final String DB_ASSETS_PATH_GAME = "common_1_1.jar";
	private static final String DB_ASSETS_PATH_ACHIV = "common_1_2.jar";

	// The Android's default system path of your application database.
	private static String DB_FOLDER = "";
	/**
	 * Empty until Initialize sets them, so copyInitialDBfromAssets and isInitialized depend on
	 * Initialize running first.
	 */
	private static String DB_PATH_GAME = "";
	private static String DB_PATH_ACHIV = "";

	/**
	 * Used for both stream buffers and for the chunk size of the copy loop.
	 */
	private static final int DB_FILES_COPY_BUFFER_SIZE = 8192;

	/**
	 * Any DbType other than Game gets the Achiv name and version.
	 */
	public SQLhelper(Context context, Constant.DbType dbType) {		
		super(context, 
			(dbType == Constant.DbType.Game) ? DB_NAME_GAME : DB_NAME_ACHIV, 
			null, 
			(dbType == Constant.DbType.Game) ? DB_VERSION_GAME : DB_VERSION_ACHIV
		);
	}

	public static void Initialize(Constant.DbType dbType) {
		// Every exception here, including a failed copy, is ignored.
		try{
			Context contxt = App.getInstance().getApplicationContext();
			// The folder is taken from the Game file's path, and both databases are placed in it.
			DB_FOLDER = contxt.getDatabasePath(DB_NAME_GAME).getParent();
			DB_PATH_GAME = DB_FOLDER + "/" + DB_NAME_GAME;
			DB_PATH_ACHIV = DB_FOLDER + "/" + DB_NAME_ACHIV;
			// An existing file with the right version is kept, so rows written to it survive
			// restarts; a stored 11 against 12 causes a fresh copy.
			if(!isInitialized(dbType)){
				copyInitialDBfromAssets(dbType);
			}
		} catch (Exception e){}
	}

	private static void copyInitialDBfromAssets(Constant.DbType dbType) {
		String destinationFilePath = "";
		String sourceAssetsFilePath = "";

		switch (dbType) {
			case Game:
				destinationFilePath = DB_PATH_GAME;
				sourceAssetsFilePath = DB_ASSETS_PATH_GAME;
				break;
			case Achiv:
				destinationFilePath = DB_PATH_ACHIV;
				sourceAssetsFilePath = DB_ASSETS_PATH_ACHIV;
				break;
			default:
				break;
		}

		InputStream is = null;
		OutputStream os = null;
		Context contxt = App.getInstance().getApplicationContext();
		
		try{
			//open input stream, which points to source database in the assets folder
			is = new BufferedInputStream(
				contxt.getAssets().open(sourceAssetsFilePath), 
				DB_FILES_COPY_BUFFER_SIZE
			);
			
			//create the database folder if it doesn't exist
			File dbFolder = new File(DB_FOLDER);

			// mkdir creates only the last directory level.
			if (!dbFolder.exists())
				dbFolder.mkdir(); //create this directory

			// FileOutputStream truncates an existing file, so an outdated database is replaced in
			// full.
			os = new BufferedOutputStream(
				new FileOutputStream(destinationFilePath), 
				DB_FILES_COPY_BUFFER_SIZE
			);

			byte[] buffer = new byte[DB_FILES_COPY_BUFFER_SIZE]; 
			// Stops when read returns -1 at end of stream; 0 is treated as the end too.
			while(true) { 
				int nread = is.read(buffer); 
				if(nread <= 0) { 
					break; 
				} 
				os.write(buffer, 0, nread); 
			} 
		    os.flush();
		} catch(IOException e){
		} finally {
			try {
				if (os != null) os.close();
				if (is != null) is.close();
			} catch(IOException e){}
		}
	}

	private static boolean isInitialized(Constant.DbType dbType) {
		String destinationFilePath = "";
		Integer dbVersion = 0;
		
		switch (dbType) {
			case Game:
				destinationFilePath = DB_PATH_GAME;
				dbVersion = DB_VERSION_GAME;
				break;
			case Achiv:
				destinationFilePath = DB_PATH_ACHIV;
				dbVersion = DB_VERSION_ACHIV;
				break;
			default:
				break;
		}

		SQLiteDatabase checkDB = null;
		Boolean isRightVersion = false;

		try{
			//open database without localized collators
			checkDB = SQLiteDatabase.openDatabase(destinationFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// dbVersion is unboxed, so this is a numeric comparison.
			isRightVersion = (checkDB.getVersion() == dbVersion);
		} catch(SQLiteException e) { //database doesn't exists
			// For a missing or unreadable file checkDB stays null, and the method returns false.
			Log.w(LOG_TAG, e.getMessage());
		} finally { 
			if(checkDB != null) checkDB.close(); 
		}

		//if existing database has actual version
		return (checkDB != null && isRightVersion) ? true : false;
	}

	/**
	 * With a copied file whose version matches, SQLiteOpenHelper has no reason to call this.
	 */
	@Override 
	public void onCreate(SQLiteDatabase db) { 
		throw new SQLiteException("Call SQLhelper.Initialize first. This method should never be called."); 
	} 	
	
	@Override 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		throw new SQLiteException("Call SQLhelper.Initialize first. This method should never be called."); 
	}
}
