/*
 * Defines the DPS_T_CONTENTDATA table, whose rows hold paths, sizes, page counts and download
 * flags. It also provides makeData, which builds the ContentValues for a row from a ContentData
 * and resets the download progress columns to fixed starting values.
 */
package com.dalmeza.dps.db.table;

import android.content.ContentValues;

import com.dalmeza.dps.data.ContentData;

public class ContentTable {

	public static final String TABLE = "DPS_T_CONTENTDATA";

    /////////////////////////////////////////////////////////////////////////////
    // 컨텐츠 정보 ( DPS_T_CONTENTDATA )
    /////////////////////////////////////////////////////////////////////////////        
    public static final String SQL_CREATE_TABLE   = "CREATE TABLE " + TABLE + " ("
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
            + " )";

    /**
     * Has no IF EXISTS, so running it on a database without the table throws.
     */
    public static final String SQL_DROP_TABLE     = "DROP TABLE " + TABLE;

    /**
     * Names the AUTOINCREMENT key column ID, which makeData leaves out so that SQLite assigns it
     * on insert.
     */
    public static final String COLUMN_ISSUE_DATA_SEQ  = "ID";
    public static final String COLUMN_MEDIA_ID    = "MEDIA_ID";
    public static final String COLUMN_ISSUE_ID  = "ISSUE_ID";
    public static final String COLUMN_MEDIA_NM  = "MEDIA_NM";    
    public static final String COLUMN_ISSUE_NM  = "ISSUE_NM";    

    public static final String COLUMN_THUMBNAIL_PATH = "THUMBNAIL_PATH";
    public static final String COLUMN_PDF_FILE_PATH  = "PDF_FILE_PATH";
    public static final String COLUMN_TOTAL_SIZE = "TOTAL_SIZE";
    public static final String COLUMN_DOWNLOAD_SIZE  = "DOWNLOAD_SIZE";   
    public static final String COLUMN_TOTAL_PAGE_NUM = "TOTAL_PAGE_NUM";
    public static final String COLUMN_DOWNLOAD_PAGE_NUM  = "DOWNLOAD_PAGE_NUM";  

    public static final String COLUMN_DOWNLOADED_THUMBNAIL_FLAG = "DOWNLOADED_THUMBNAIL_FLAG";
    public static final String COLUMN_DOWNLOADED_FLAG  = "DOWNLOADED_FLAG";   
    public static final String COLUMN_RESUME_PAGE_NUM = "RESUME_PAGE_NUM";
    public static final String COLUMN_DOWNLOADED_DATE = "DOWNLOADED_DATE";

    public static final String COLUMN_MEDIA_TYPE = "MEDIA_TYPE";
    public static final String COLUMN_PAGE_DESC  = "PAGE_DESC";
    public static final String COLUMN_SEQ_PAGE = "SEQ_PAGE";
    public static final String COLUMN_ORDER_NUM = "ORDER_NUM";

    /**
     * Puts all eighteen columns other than ID. Thirteen come from contentData's getters, and five
     * are constants. If the result is used to update an existing row, those five columns are reset
     * as well. A null contentData throws a NullPointerException at the first getter.
     */
    public static ContentValues makeData(ContentData contentData, final int pos) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_MEDIA_ID, contentData.getMediaId());
        values.put(COLUMN_ISSUE_ID, contentData.getIssueId());
        values.put(COLUMN_MEDIA_NM, contentData.getMediaNm());
        values.put(COLUMN_ISSUE_NM, contentData.getIssueNm());
        values.put(COLUMN_THUMBNAIL_PATH, contentData.getThumbnailPath());
        values.put(COLUMN_PDF_FILE_PATH, contentData.getPdffilePath() );
        // Both sizes start as the text "0", whatever contentData holds, matching the TEXT columns.
        values.put(COLUMN_TOTAL_SIZE, "0");
        values.put(COLUMN_DOWNLOAD_SIZE, "0");
        // Page counts come from the getters as given; nothing here checks that the downloaded
        // count is within the total.
        values.put(COLUMN_TOTAL_PAGE_NUM, contentData.getTotalPageNum());
        values.put(COLUMN_DOWNLOAD_PAGE_NUM, contentData.getDownloadPageNum());
        // Both download flags start as "N", whatever contentData holds.
        values.put(COLUMN_DOWNLOADED_THUMBNAIL_FLAG, "N");
        values.put(COLUMN_DOWNLOADED_FLAG, "N");
        // The resume page starts at "0", whatever contentData holds.
        values.put(COLUMN_RESUME_PAGE_NUM, "0");
        values.put(COLUMN_DOWNLOADED_DATE, contentData.getDownloadedDate());
        values.put(COLUMN_MEDIA_TYPE, contentData.getMediaType());
        values.put(COLUMN_PAGE_DESC, contentData.getPageDese());
        values.put(COLUMN_SEQ_PAGE, contentData.getSeqPage());
        values.put(COLUMN_ORDER_NUM, contentData.getOrderNum());

        return values;
    }
}
