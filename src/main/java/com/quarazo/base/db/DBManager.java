/*
 * Turns scrap operations into DBHelper calls on the SCRAP_LIST table: it inserts a title, URL and
 * date, deletes one row by its id, and reads all rows newest first as ItemScrap objects.
 */
package com.quarazo.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.quarazo.base.adapter.ItemScrap;

import java.util.ArrayList;

/**
 * SQLite 매니져 클래스
 * */
public class DBManager {
	
	/**스크랩 리스트 정보를 Sqlite 추가 메서드
	 * @param title 스크랩의 제목
	 * @param url 스크랩 url
	 * */
	public static int insertScrapItem(Context context, String title, String url, String curDateTime){
		
		DBHelper mDbHelper = DBHelper.getIntance(context);
		
		ContentValues values = new ContentValues();
		values.put(DBInfo.COLUMN_SCRAP_TITLE, title);
		values.put(DBInfo.COLUMN_SCRAP_URL, url);
		values.put(DBInfo.COLUMN_SCRAP_DATE, curDateTime);
		
		long flag = mDbHelper.insert(DBInfo.DB_TABLE_SCRAP, values);
		
		// Maps the row id or -1 from DBHelper.insert to 1 for success and 0 for failure.
		return flag != -1 ? 1 : 0;
	}
	
	/**스크랩 리스트 정보를 Sqlite 삭제 메서드
	 *  @param _id 테이블 기본키 id 삭제용
	 * */
	public static int deleteScrapItem(Context context, int _id)
	{
		DBHelper mDbHelper = DBHelper.getIntance(context);
		
		String whereClause = DBInfo.COLUMN_SCRAP_ID + " = '"
    	       		+ _id +"'";
		
		int flag = mDbHelper.delete(DBInfo.DB_TABLE_SCRAP, whereClause);
		
		// Only a thrown error gives 0. Deleting an id that matches no row still returns 1, since
		// delete then reports 0 rows, not -1.
		return flag != -1 ? 1 : 0;
	}
	

	public static ArrayList<ItemScrap> selectScrapList(Context context)
	{
		ArrayList<ItemScrap> reValue = new ArrayList<ItemScrap>();
		
		DBHelper mDbHelper = DBHelper.getIntance(context);
		
		// Ids autoincrement, so ordering by descending id puts the most recently inserted scrap
		// first, for example ids 3, 2, 1.
		String orderBy = DBInfo.COLUMN_SCRAP_ID + " DESC";
		
		Cursor mCursor = mDbHelper. getCursor(DBInfo.DB_TABLE_SCRAP, new String[]{
				DBInfo.COLUMN_SCRAP_ID,
				DBInfo.COLUMN_SCRAP_TITLE,
				DBInfo.COLUMN_SCRAP_URL,
				DBInfo.COLUMN_SCRAP_DATE
		}, null,null, null, null, orderBy, null);
		
		
		if(mCursor != null){
			try{
				if(mCursor.getCount() > 0){
					mCursor.moveToFirst();
					
					do {
						// Columns are read by index in the order of the projection array: id,
						// title, url, date.
						reValue.add(new ItemScrap(mCursor.getInt(0),mCursor.getString(1), mCursor.getString(2), mCursor.getString(3)));
					} while (mCursor.moveToNext());
					
				}
					
			}catch(Exception e){
				Log.e("", e.toString());
				
			}finally{
				mCursor.close();
			}
			
			return reValue;
		}
		
		mCursor.close();

		return reValue;
	}

}
