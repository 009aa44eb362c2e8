/*
 * Opens the scrap database and wraps insert, update, delete and query so that each call opens a
 * connection, runs one statement and closes it again. getIntance keeps one shared helper, and the
 * table is created from DBInfo on first open.
 */
package com.quarazo.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite 매니져 Helper 클래스
 * */
public class DBHelper extends SQLiteOpenHelper {

	private static DBHelper mInstance;

	/**
	 * The helper is created on the first call only, so the first context passed is the one kept
	 * and later contexts are ignored.
	 */
	public static DBHelper getIntance(Context context){
		
		if(mInstance == null){
			mInstance = new DBHelper(context, DBInfo.DB_NAME, null, DBInfo.DB_VERSION);
		}
		
		return mInstance;
	}
	
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//SQLite 새성
		db.execSQL(DBInfo.SQL_CREATE_SCRAP_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Re-running onCreate keeps existing rows because the create statement uses if not exists.
		onCreate(db);
	}
	
	public long insert(String table, ContentValues values){
		
		SQLiteDatabase mDb = getWritableDatabase();
		
		// Stays -1 if insert throws; SQLiteDatabase.insert also returns -1 on failure, so callers
		// need to test only for -1.
		long result = -1;
		
		try{			
			result = mDb.insert(table, null, values);
		}catch(Exception e){
			
		}
		
		mDb.close();
		
		return result;
	}
	
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
		SQLiteDatabase mDb = getWritableDatabase();
		
		int result = -1;
		
		try{
			result = mDb.update(table, values, whereClause, whereArgs);
		}catch(Exception e){
			
		}
		
		mDb.close();
		
		return result;
	}
	
	public int delete(String table, String whereClause){
		SQLiteDatabase mDb = getWritableDatabase();
		
		int result = -1;
		
		try{
			// Null is passed as the argument array, so whereClause must already contain its
			// values.
			result = mDb.delete(table,whereClause ,null);
		}catch(Exception e){
			
		}
		
		mDb.close();
		
		return result;
	}
	
	public Cursor getCursor(String table, String[] colums, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
		SQLiteDatabase mDb = getReadableDatabase();
		
		Cursor result = mDb.query(table, colums, selection, selectionArgs, groupBy, having, orderBy, limit);
		
		if(result != null){
			result.moveToFirst();
		}
		
		mDb.close();
		
		return result;
	}

}
