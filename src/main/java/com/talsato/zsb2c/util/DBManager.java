/*
 * Copies a bundled SQLite database from the raw resources into the app's data directory the first
 * time it is needed, then opens it and keeps the handle for getDatabase and closeDatabase. Callers
 * must run openDatabase() before getDatabase(), which otherwise returns null.
 */
package com.talsato.zsb2c.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.talsato.zsb2c.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 1、数据库建立连接
 *
 */
public class DBManager {
	
	private String TAG = "DBManager";
	
	private final int BUFFER_SIZE = 1024;
	public static final String PACKAGE_NAME = "com.talsato.zsb2c";
	/**
	 * The "/data" prefix is joined to the data directory path and the package name; where the data
	 * directory is /data this gives /data/data/com.talsato.zsb2c.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	public static final String DB_NAME = "region.s3db";
	private File file = null;
	private Context context = null;
	
	private SQLiteDatabase database;
	
	
	public DBManager(Context context) {
		this.context = context;
	}
	
	public void openDatabase() {
		Log.i(TAG,"openDatabase()");
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}
	
	public SQLiteDatabase getDatabase() {
		Log.i(TAG,"getDatabase()");
		return database;
	}
	
	/**
	 * Returns null when copying or opening fails; the error is only logged. The public
	 * openDatabase() stores this null as well.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			Log.i(TAG,"open and return");
			file = new File(dbfile);
			
			if (!file.exists()) {
				Log.i(TAG,"file");
				InputStream is = this.context.getResources().openRawResource(R.raw.region);
				if(is != null) {
					Log.i(TAG,"is null");
					
				}
				// The copy is written to a ".tmp" file and renamed only when complete. If the copy
				// is cut short, the final path still does not exist, so the next call copies again
				// instead of opening a partial file.
				FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");
				if(is != null) {
					Log.i(TAG,"fosnull");
				}
				
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				
				while ( (count = is.read(buffer)) > 0) {
					fos.write(buffer,0,count);
					fos.flush();
				}
				
				fos.close();
				is.close();
				if (!new File(dbfile + ".tmp").renameTo(file)) {
					throw new IOException("rename failed");
				}
				
			}
			
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			this.database = database;
			
		} catch (FileNotFoundException e) {
			Log.e(TAG,"File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG,"IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "exception " + e.toString());
		}

		return database;
	}



	/**
	 * Does nothing if no database was opened. The field keeps the closed handle, so getDatabase()
	 * still returns it after this call.
	 */
	public void closeDatabase() {
		Log.i(TAG,"closeDatabase()");
		if(this.database != null) {
			
			this.database.close();
		}
		
	}

}
