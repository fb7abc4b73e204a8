/*
 * Opens the app's SQLite database through OrmLite as a single shared helper and creates the
 * GoodsInfoEntity table on first creation. Closing the helper drops the shared instance so that a
 * later getHelper builds a fresh one.
 */
package com.talsato.zsb2c.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talsato.zsb2c.ormlite.GoodsInfoEntity;

import java.sql.SQLException;

/**
 * The local database: holds the browsing footprint (GoodsInfoEntity).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "zsb2c.db";
	/**
	 * onUpgrade does nothing, so raising this version leaves the existing tables untouched.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Keeps one helper built on the application context, so no activity is held. The method is
	 * synchronized together with close.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, GoodsInfoEntity.class);
		} catch (SQLException e) {
			// onCreate cannot throw SQLException, so a failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	@Override
	public void close() {
		// a closed helper cannot be used again: the next getHelper opens a new one
		synchronized (DatabaseHelper.class) {
			super.close();
			// Clears the shared reference only if it still points at this helper.
			if (helper == this) {
				helper = null;
			}
		}
	}
}
