/*
 * Opens the sam.db SQLite database and, when the file is first created, runs the SQL strings given
 * to setArray in one transaction, so setArray must be called before the first open.
 * getWritableDatabase and getReadableDatabase return upgragingInstance when it is set, and
 * closeDatabase leaves that instance open.
 */
package com.vellevio.samattendance.action.framework.databaseaccess;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseAccess extends SQLiteOpenHelper {
	private Context context;

	public DatabaseAccess(Context context) {
		super(context, "sam.db", null, 1);
		this.context = context;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		try
		{
			int len=strtmp.length;
			db.beginTransaction();
			int j;
			for (j = 0; j <len ; j++) {
				Log.e("--sql--",String.valueOf(strtmp[j]));

				// Null and empty entries are skipped, so the array may contain gaps.
				if (strtmp[j]!=null&&!strtmp[j].equals(""))
				db.execSQL(strtmp[j]);
			}
			// An SQLException from any statement skips this line, so endTransaction rolls back
			// every statement already run.
			db.setTransactionSuccessful();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
	}
	public String[] strtmp ;
	public void setArray(String []strtmp)
	{
		this.strtmp=strtmp;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	public SQLiteDatabase upgragingInstance;

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return (upgragingInstance != null) ? upgragingInstance : super.getWritableDatabase();
	}
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return (upgragingInstance != null) ? upgragingInstance : super.getReadableDatabase();
	}

	synchronized void closeDatabase(SQLiteDatabase db) {
		// if the db is in the middle of an update, don't close it!
		if (db != upgragingInstance) {
			try {
				db.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
