/*
 * Defines the DPS_T_ISSUELIST table and its column-name constants, plus makeData, which turns an
 * IssueData into ContentValues for one issue row.
 */
package com.dalmeza.dps.db.table;

import android.content.ContentValues;

import com.dalmeza.dps.data.IssueData;

public class IssueTable {

	public static final String TABLE        = "DPS_T_ISSUELIST";

    /////////////////////////////////////////////////////////////////////////////
    // 이슈 목록 테이블 ( DPS_T_ISSUELIST )
    /////////////////////////////////////////////////////////////////////////////
    public static final String SQL_CREATE_TABLE   = "CREATE TABLE "+ TABLE + " ("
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
            + ")";

    /**
     * Has no IF EXISTS, so it throws when the table is absent.
     */
    public static final String SQL_DROP_TABLE     = "DROP TABLE " + TABLE;

    /**
     * TEXT primary key. Because it is not an INTEGER key, SQLite never fills it in, and makeData
     * does not set it either.
     */
    public static final String COLUMN_MEDIA_SEQ    = "MEDIA_SEQ";
    public static final String COLUMN_MEDIA_ID    = "MEDIA_ID";
    public static final String COLUMN_MEDIA_NAME    = "MEDIA_NAME";
    public static final String COLUMN_MEDIA_TYPE = "MEDIA_TYPE";
    public static final String COLUMN_CONTENT_TYPE    = "CONTENT_TYPE";
    public static final String COLUMN_ISSUE_NO = "ISSUE_NO";
    public static final String COLUMN_ISSUE_YEAR    = "ISSUE_YEAR";
    public static final String COLUMN_ISSUE_MONTH = "ISSUE_MONTH";
    public static final String COLUMN_ISSUE_DAY    = "ISSUE_DAY";
    public static final String COLUMN_MEDIA_IMG_URL    = "MEDIA_IMG_URL";
    public static final String COLUMN_SALES_YN = "SALES_YN";

    public static final String COLUMN_ISSUE_NM    = "ISSUE_NM";
    public static final String COLUMN_ISSUE_IMG_URL = "ISSUE_IMG_URL";
    public static final String COLUMN_ISSUE_PDF_URL    = "ISSUE_PDF_URL";
    public static final String COLUMN_USE_YN    = "USE_YN";
    public static final String COLUMN_MEDIA_NO = "MEDIA_NO";

    public static final String COLUMN_MEDIA_PAGE    = "MEDIA_PAGE";
    public static final String COLUMN_LITE_YN = "LITE_YN";
    public static final String COLUMN_DOWNLOAD_YN    = "DOWNLOAD_YN";

    /**
     * Puts eleven of the nineteen columns. MEDIA_SEQ, MEDIA_NAME, MEDIA_TYPE, CONTENT_TYPE,
     * MEDIA_IMG_URL, SALES_YN, USE_YN and MEDIA_NO are left out. On insert they are NULL, since
     * the schema has no defaults; on update they keep their stored values.
     */
    public static ContentValues makeData(IssueData issueData, final int pos) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_MEDIA_ID, issueData.getMediaId());
        values.put(COLUMN_ISSUE_NO, issueData.getIssueNo());
        // The publication year, month and day getters feed ISSUE_YEAR, ISSUE_MONTH and ISSUE_DAY,
        // and getMainImgUrl and getMainPdfUrl feed ISSUE_IMG_URL and ISSUE_PDF_URL.
        values.put(COLUMN_ISSUE_YEAR, issueData.getPubYear());
        values.put(COLUMN_ISSUE_MONTH, issueData.getPubMonth());
        values.put(COLUMN_ISSUE_DAY, issueData.getPubDay());
        values.put(COLUMN_ISSUE_NM, issueData.getIssueNm());
        values.put(COLUMN_ISSUE_IMG_URL, issueData.getMainImgUrl());
        values.put(COLUMN_ISSUE_PDF_URL, issueData.getMainPdfUrl());
        // The last three columns are fixed whatever the IssueData holds: LITE_YN is "Y",
        // DOWNLOAD_YN is "N" and MEDIA_PAGE is "1". An update with these values resets them on an
        // existing row.
        values.put(COLUMN_LITE_YN, "Y");
        values.put(COLUMN_DOWNLOAD_YN, "N");
        values.put(COLUMN_MEDIA_PAGE, "1");

        return values;
    }

}
