/*
 * Defines the DPS_T_ARTINFO table: its name, create and drop SQL and column-name constants, plus
 * makeData, which turns a ContentInfoData into ContentValues for one row.
 */
package com.dalmeza.dps.db.table;

import android.content.ContentValues;

import com.dalmeza.dps.data.ContentInfoData;

public class ArtInfoTable {

	public static final String TABLE = "DPS_T_ARTINFO";

    /////////////////////////////////////////////////////////////////////////////
    // 기사 좌표 정보  ( DPS_T_ARTINFO )
    /////////////////////////////////////////////////////////////////////////////
    public static final String SQL_CREATE_TABLE   = "CREATE TABLE " + TABLE + " ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "MEDIA_ID TEXT, "
            + "ISSUE_ID TEXT, "
            + "MEDIA_NM TEXT, "       
            + "ISSUE_NM TEXT, "                
            + "SEQ_PAGE TEXT, "
            + "PAGE_NUM TEXT, "
            + " SEQ_ARTICLE TEXT, "      
            + " COORDINATES TEXT, " 
            + " COORDINATES_RECT TEXT, " 
            + " RESOLUTION TEXT " 
            + " )";

    /**
     * Has no IF EXISTS, so running it when the table is absent throws an SQLiteException.
     */
    public static final String SQL_DROP_TABLE     = "DROP TABLE " + TABLE;

    /**
     * Integer key that SQLite assigns through AUTOINCREMENT; makeData never sets it.
     */
    public static final String COLUMN_ARTINFO_SEQ  = "ID";
    public static final String COLUMN_MEDIA_ID  = "MEDIA_ID";
    public static final String COLUMN_ISSUE_ID  = "ISSUE_ID";
    public static final String COLUMN_MEDIA_NM  = "MEDIA_NM";    
    public static final String COLUMN_ISSUE_NM  = "ISSUE_NM";
    public static final String COLUMN_SEQ_PAGE = "SEQ_PAGE";
    public static final String COLUMN_PAGE_NUM = "PAGE_NUM";
    public static final String COLUMN_SEQ_ARTICLE = "SEQ_ARTICLE";
    public static final String COLUMN_COORDINATES = "COORDINATES";
    public static final String COLUMN_COORDINATES_RECT = "COORDINATES_RECT";
    public static final String COLUMN_RESOLUTION = "RESOLUTION";    


    /**
     * Copies ten fields from the matching getters, one for each column other than ID, so an insert
     * gets a fresh ID from SQLite. The schema declares no defaults, so a null getter result is
     * stored as NULL. A null coordinateData throws a NullPointerException at the first getter.
     */
    public static ContentValues makeData(ContentInfoData coordinateData, final int pos) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_MEDIA_ID, coordinateData.getMediaId());
        values.put(COLUMN_ISSUE_ID, coordinateData.getIssueId());
        values.put(COLUMN_MEDIA_NM, coordinateData.getMediaNm());
        values.put(COLUMN_ISSUE_NM, coordinateData.getIssueNm());
        values.put(COLUMN_SEQ_PAGE, coordinateData.getSeqPage() );
        values.put(COLUMN_PAGE_NUM, coordinateData.getPageNum());
        values.put(COLUMN_SEQ_ARTICLE, coordinateData.getSeqArticle());
        values.put(COLUMN_COORDINATES, coordinateData.getCoordinates());
        values.put(COLUMN_COORDINATES_RECT, coordinateData.getCoordinatesRect());
        values.put(COLUMN_RESOLUTION, coordinateData.getResolution());

        return values;
    }

}
