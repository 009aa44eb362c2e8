/*
 * Defines the DPS_T_FEEDLIST table and its column-name constants, plus makeData, which maps a
 * FeedData and its list position to ContentValues.
 */
package com.dalmeza.dps.db.table;

import android.content.ContentValues;

import com.dalmeza.dps.data.FeedData;

public class FeedTable {

	public static final String TABLE = "DPS_T_FEEDLIST";

    /////////////////////////////////////////////////////////////////////////////
    // 피드 목록  ( DPS_T_FEEDLIST )
    /////////////////////////////////////////////////////////////////////////////        
    public static final String SQL_CREATE_TABLE   = "CREATE TABLE " + TABLE + " ("
            + "FEED_SEQ TEXT PRIMARY KEY, "
            + "FEED_ID TEXT, "
            + "FEED_NAME TEXT, "
            + "MAIN_NEWS_ID TEXT, "
            + "FEED_IMG_URL TEXT, "
            + "USE_YN TEXT, "
            + "FEED_NO TEXT, "
            + " FEED_PAGE TEXT "                
            + " )";

    public static final String SQL_DROP_TABLE     = "DROP TABLE " + TABLE;

    public static final String COLUMN_FEED_SEQ  = "FEED_SEQ";
    public static final String COLUMN_FEED_ID    = "FEED_ID";
    public static final String COLUMN_FEED_NAME  = "FEED_NAME";
    public static final String COLUMN_MAIN_NEWS_ID  = "MAIN_NEWS_ID";    
    public static final String COLUMN_FEED_IMG_URL  = "FEED_IMG_URL";    
    public static final String COLUMN_USE_YN = "USE_YN";
    public static final String COLUMN_FEED_NO  = "FEED_NO";

    public static final String COLUMN_FEED_PAGE = "FEED_PAGE";


    /**
     * Sets seven of the eight columns. FEED_SEQ, the TEXT primary key, is not put, and because it
     * is not an INTEGER key SQLite does not generate it; the caller must add it, or the row stores
     * NULL there.
     */
    public static ContentValues makeData(FeedData feedData, final int pos) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_FEED_ID, feedData.getFeedID());
        values.put(COLUMN_FEED_NAME, feedData.getFeedNm());
        values.put(COLUMN_MAIN_NEWS_ID, feedData.getMainNewsID());
        values.put(COLUMN_FEED_IMG_URL, feedData.getFeedImgURL());
        values.put(COLUMN_USE_YN, feedData.getUseYN() );
        // pos is an int but the column is TEXT, so SQLite stores it as text: pos 3 becomes "3",
        // and sorting by FEED_NO in SQL puts "10" before "2".
        values.put(COLUMN_FEED_NO, pos);
        // FEED_PAGE is always "1", whatever the FeedData holds.
        values.put(COLUMN_FEED_PAGE, "1");

        return values;
    }

}
