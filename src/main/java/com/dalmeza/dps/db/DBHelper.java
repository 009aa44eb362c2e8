/*
 * Creates and upgrades the app's SQLite schema of six tables: DPS_T_MEDIALIST, DPS_T_ISSUELIST,
 * DPS_T_CONTENTDATA, DPS_T_FEEDLIST, DPS_T_SCRAP and DPS_T_ARTINFO. SQLiteOpenHelper calls
 * onCreate when the database has no schema yet, and onCreate hands the work to createDb. It calls
 * onUpgrade when the version given to the constructor is higher than the one stored in the file.
 * Both paths carry the same six column lists, and ArtInfoTable, ContentTable, FeedTable and
 * IssueTable repeat four of them in their SQL_CREATE_TABLE constants, so a column change must be
 * made in every copy to keep fresh and upgraded databases alike.
 */
package com.dalmeza.dps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every column is TEXT except the INTEGER ID keys, so SQLite's text affinity stores numbers such
 * as sizes, page numbers and order numbers as text. Comparisons and ORDER BY on them are therefore
 * textual: ORDER_NUM values 9 and 10 sort as "10" then "9" unless a query casts them.
 * DPS_T_MEDIALIST and DPS_T_ISSUELIST key on MEDIA_SEQ and DPS_T_FEEDLIST on FEED_SEQ, all TEXT
 * keys that SQLite does not generate; the other three tables use AUTOINCREMENT IDs that SQLite
 * fills in on insert.
 */
public class DBHelper extends SQLiteOpenHelper {
    
    /**
     * The version must be 1 or more, or SQLiteOpenHelper throws IllegalArgumentException. A
     * version lower than the one already stored goes to SQLiteOpenHelper's default onDowngrade,
     * which this class does not override and which throws. The value passed here may therefore
     * only stay the same or rise from one build to the next.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        // Nothing is opened here. The file is opened, and onCreate or onUpgrade runs, on the first
        // getReadableDatabase or getWritableDatabase call, so schema errors surface there rather
        // than at construction.
        super(context, name, factory, version);
        
    }

    
    /**
     * SQLiteOpenHelper runs this once, inside a transaction, when the database has no schema. If
     * any of the six statements throws, the transaction is rolled back, no table and no version
     * are kept, and the next open calls onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Plain CREATE TABLE is enough here because a new database holds none of these tables; the
        // same call on an existing one would throw at DPS_T_MEDIALIST.
        createDb(db);
    
    }


    /**
     * Runs the same six statements whatever oldVersion and newVersion are. IF NOT EXISTS adds only
     * tables that are absent and keeps the rows of those already present. An existing table also
     * keeps its old columns, so a column added to a list below does not reach it through this
     * method. The statements run in SQLiteOpenHelper's transaction, and the new version is stored
     * only if all of them succeed; a failure leaves the stored version unchanged, and the upgrade
     * runs again on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        /////////////////////////////////////////////////////////////////////////////
        // 미디어 목록 테이블 ( DPS_T_MEDIALIST )
        /////////////////////////////////////////////////////////////////////////////
        db.execSQL("CREATE TABLE IF NOT EXISTS DPS_T_MEDIALIST ("
                + "MEDIA_SEQ TEXT PRIMARY KEY, "
                + "MEDIA_ID TEXT, "
                + "MEDIA_NAME TEXT, "
                + "MEDIA_TYPE TEXT, "
                + "CONTENT_TYPE TEXT, "
                + "LAST_ISSUE_NO TEXT, "
                + "LAST_ISSUE_YEAR TEXT, "
                + " LAST_ISSUE_MONTH TEXT, "
                + " LAST_ISSUE_DAY TEXT, "
                + " MEDIA_IMG_URL TEXT, "
                + " SALES_YN TEXT, "
                + " LAST_ISSUE_NM TEXT, "
                + " LAST_ISSUE_IMG_URL TEXT, "
                + " LAST_ISSUE_PDF_URL TEXT, "
                + " USE_YN TEXT, "
                + " MEDIA_NO TEXT, "
                + " MEDIA_PAGE TEXT, "
                + " LITE_YN TEXT, "
                + "DOWNLOAD_YN TEXT "
                + ")");

        /////////////////////////////////////////////////////////////////////////////
        // 이슈 목록 테이블 ( DPS_T_ISSUELIST )
        /////////////////////////////////////////////////////////////////////////////
        db.execSQL("CREATE TABLE IF NOT EXISTS DPS_T_ISSUELIST ("
                + "MEDIA_SEQ TEXT PRIMARY KEY, "
                + "MEDIA_ID TEXT, "
                + "MEDIA_NAME TEXT, "
                + "MEDIA_TYPE TEXT, "
                + "CONTENT_TYPE TEXT, "
                + "ISSUE_NO TEXT, "
                + "ISSUE_YEAR TEXT, "
                + " ISSUE_MONTH TEXT, "
                + " ISSUE_DAY TEXT, "
                + " MEDIA_IMG_URL TEXT, "
                + " SALES_YN TEXT, "
                + " ISSUE_NM TEXT, "
                + " ISSUE_IMG_URL TEXT, "
                + " ISSUE_PDF_URL TEXT, "
                + " USE_YN TEXT, "               
                + " MEDIA_NO TEXT, "      
                + " MEDIA_PAGE TEXT, " 
                + " LITE_YN TEXT, "
                + "DOWNLOAD_YN TEXT "                
                + ")");
        
        /////////////////////////////////////////////////////////////////////////////
        // 컨텐츠 정보 ( DPS_T_CONTENTDATA )
        /////////////////////////////////////////////////////////////////////////////        
        db.execSQL("CREATE TABLE IF NOT EXISTS DPS_T_CONTENTDATA ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "MEDIA_ID TEXT, "
                + "ISSUE_ID TEXT, "
                + "MEDIA_NM TEXT, "       
                + "ISSUE_NM TEXT, "                
                + "THUMBNAIL_PATH TEXT, "
                + "PDF_FILE_PATH TEXT, "
                + " TOTAL_SIZE TEXT, "      
                + " DOWNLOAD_SIZE TEXT, " 
                + " TOTAL_PAGE_NUM TEXT, " 
                + " DOWNLOAD_PAGE_NUM TEXT, " 
                + " DOWNLOADED_THUMBNAIL_FLAG TEXT, " 
                + " DOWNLOADED_FLAG TEXT, " 
                + " RESUME_PAGE_NUM TEXT, " 
                + " DOWNLOADED_DATE TEXT, " 
                + " MEDIA_TYPE TEXT, " 
                + " PAGE_DESC TEXT, " 
                + " SEQ_PAGE TEXT, " 
                + " ORDER_NUM TEXT " 
                + " )");        

        /////////////////////////////////////////////////////////////////////////////
        // 피드 목록  ( DPS_T_FEEDLIST )
        /////////////////////////////////////////////////////////////////////////////        
        db.execSQL("CREATE TABLE IF NOT EXISTS DPS_T_FEEDLIST ("
                + "FEED_SEQ TEXT PRIMARY KEY, "
                + "FEED_ID TEXT, "
                + "FEED_NAME TEXT, "
                + "MAIN_NEWS_ID TEXT, "
                + "FEED_IMG_URL TEXT, "
                + "USE_YN TEXT, "
                + "FEED_NO TEXT, "
                + " FEED_PAGE TEXT "                
                + " )");
        
        /////////////////////////////////////////////////////////////////////////////
        // 스크랩 목록  (DPS_T_SCRAP)
        /////////////////////////////////////////////////////////////////////////////        
        db.execSQL("CREATE TABLE IF NOT EXISTS DPS_T_SCRAP ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "MEDIA_ID TEXT, "
                + "ISSUE_ID TEXT, "
                + "MEDIA_NM TEXT, "      
                + "ISSUE_NM TEXT, "                
                + "SCRAP_PAGE_NUM TEXT, "
                + "SCRAP_ORDER_NUM TEXT, "
                + "SCRAP_PDFFILE_PATH TEXT, "      
                + " SCRAP_THUMBNAIL_PATH TEXT, " 
                + " SCRAP_TYPE TEXT, " 
                + " SCRAP_THUMBNAIL_FLAG TEXT, " 
                + " SCRAP_DOWNLOADED_FLAG TEXT, " 
                + " NEWS_TITLE TEXT, " 
                + " NEWS_DESC TEXT " 
                + " )");        

        /////////////////////////////////////////////////////////////////////////////
        // 기사 좌표 정보  ( DPS_T_ARTINFO )
        /////////////////////////////////////////////////////////////////////////////
        db.execSQL("CREATE TABLE IF NOT EXISTS DPS_T_ARTINFO ("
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
                + " )");        
        
    }
    
    /**
     * Holds the first-install form of the schema: the same column lists as onUpgrade but without
     * IF NOT EXISTS. It may therefore only run on a database with none of the six tables, which
     * onCreate provides. Each list must stay identical to its onUpgrade twin, because an upgraded
     * database gets its missing tables from onUpgrade, and any difference would leave fresh and
     * upgraded installs with different columns.
     */
    private void createDb(SQLiteDatabase db){
        
        /////////////////////////////////////////////////////////////////////////////
        // 미디어 목록 테이블 ( DPS_T_MEDIALIST )
        /////////////////////////////////////////////////////////////////////////////
        db.execSQL("CREATE TABLE DPS_T_MEDIALIST ("
                + "MEDIA_SEQ TEXT PRIMARY KEY, "
                + "MEDIA_ID TEXT, "
                + "MEDIA_NAME TEXT, "
                + "MEDIA_TYPE TEXT, "
                + "CONTENT_TYPE TEXT, "
                + "LAST_ISSUE_NO TEXT, "
                + "LAST_ISSUE_YEAR TEXT, "
                + " LAST_ISSUE_MONTH TEXT, "
                + " LAST_ISSUE_DAY TEXT, "
                + " MEDIA_IMG_URL TEXT, "
                + " SALES_YN TEXT, "
                + " LAST_ISSUE_NM TEXT, "
                + " LAST_ISSUE_IMG_URL TEXT, "
                + " LAST_ISSUE_PDF_URL TEXT, "
                + " USE_YN TEXT, "
                + " MEDIA_NO TEXT, "
                + " MEDIA_PAGE TEXT, "
                + " LITE_YN TEXT, "
                + "DOWNLOAD_YN TEXT "
                + ")");

        /////////////////////////////////////////////////////////////////////////////
        // 이슈 목록 테이블 ( DPS_T_ISSUELIST )
        /////////////////////////////////////////////////////////////////////////////
        db.execSQL("CREATE TABLE DPS_T_ISSUELIST ("
                + "MEDIA_SEQ TEXT PRIMARY KEY, "
                + "MEDIA_ID TEXT, "
                + "MEDIA_NAME TEXT, "
                + "MEDIA_TYPE TEXT, "
                + "CONTENT_TYPE TEXT, "
                + "ISSUE_NO TEXT, "
                + "ISSUE_YEAR TEXT, "
                + " ISSUE_MONTH TEXT, "
                + " ISSUE_DAY TEXT, "
                + " MEDIA_IMG_URL TEXT, "
                + " SALES_YN TEXT, "
                + " ISSUE_NM TEXT, "
                + " ISSUE_IMG_URL TEXT, "
                + " ISSUE_PDF_URL TEXT, "
                + " USE_YN TEXT, "               
                + " MEDIA_NO TEXT, "      
                + " MEDIA_PAGE TEXT, " 
                + " LITE_YN TEXT, "
                + "DOWNLOAD_YN TEXT "                
                + ")");
        
        /////////////////////////////////////////////////////////////////////////////
        // 컨텐츠 정보 ( DPS_T_CONTENTDATA )
        /////////////////////////////////////////////////////////////////////////////        
        db.execSQL("CREATE TABLE DPS_T_CONTENTDATA ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "MEDIA_ID TEXT, "
                + "ISSUE_ID TEXT, "
                + "MEDIA_NM TEXT, "       
                + "ISSUE_NM TEXT, "                
                + "THUMBNAIL_PATH TEXT, "
                + "PDF_FILE_PATH TEXT, "
                + " TOTAL_SIZE TEXT, "      
                + " DOWNLOAD_SIZE TEXT, " 
                + " TOTAL_PAGE_NUM TEXT, " 
                + " DOWNLOAD_PAGE_NUM TEXT, " 
                + " DOWNLOADED_THUMBNAIL_FLAG TEXT, " 
                + " DOWNLOADED_FLAG TEXT, " 
                + " RESUME_PAGE_NUM TEXT, " 
                + " DOWNLOADED_DATE TEXT, " 
                + " MEDIA_TYPE TEXT, " 
                + " PAGE_DESC TEXT, " 
                + " SEQ_PAGE TEXT, " 
                + " ORDER_NUM TEXT " 
                + " )");        

        /////////////////////////////////////////////////////////////////////////////
        // 피드 목록  ( DPS_T_FEEDLIST )
        /////////////////////////////////////////////////////////////////////////////        
        db.execSQL("CREATE TABLE DPS_T_FEEDLIST ("
                + "FEED_SEQ TEXT PRIMARY KEY, "
                + "FEED_ID TEXT, "
                + "FEED_NAME TEXT, "
                + "MAIN_NEWS_ID TEXT, "
                + "FEED_IMG_URL TEXT, "
                + "USE_YN TEXT, "
                + "FEED_NO TEXT, "
                + " FEED_PAGE TEXT "                
                + " )");
        
        /////////////////////////////////////////////////////////////////////////////
        // 스크랩 목록  (DPS_T_SCRAP)
        /////////////////////////////////////////////////////////////////////////////        
        db.execSQL("CREATE TABLE DPS_T_SCRAP ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "MEDIA_ID TEXT, "
                + "ISSUE_ID TEXT, "
                + "MEDIA_NM TEXT, "      
                + "ISSUE_NM TEXT, "                
                + "SCRAP_PAGE_NUM TEXT, "
                + "SCRAP_ORDER_NUM TEXT, "
                + "SCRAP_PDFFILE_PATH TEXT, "      
                + " SCRAP_THUMBNAIL_PATH TEXT, " 
                + " SCRAP_TYPE TEXT, " 
                + " SCRAP_THUMBNAIL_FLAG TEXT, " 
                + " SCRAP_DOWNLOADED_FLAG TEXT, " 
                + " NEWS_TITLE TEXT, " 
                + " NEWS_DESC TEXT " 
                + " )");        

        /////////////////////////////////////////////////////////////////////////////
        // 기사 좌표 정보  ( DPS_T_ARTINFO )
        /////////////////////////////////////////////////////////////////////////////
        db.execSQL("CREATE TABLE DPS_T_ARTINFO ("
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
                + " )");        
    }

}
