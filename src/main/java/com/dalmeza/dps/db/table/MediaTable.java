/*
 * Defines the SQLite schema for the DPS_T_MEDIALIST table and turns one MediaData object into a
 * ContentValues row for it. The column constants feed both SQL_CREATE_TABLE and makeData, so
 * renaming a column here changes the DDL and the row keys together. Callers execute
 * SQL_CREATE_TABLE to build the table and SQL_DROP_TABLE to remove it, and insert or update with
 * the values makeData returns.
 */
package com.dalmeza.dps.db.table;

import android.content.ContentValues;

import com.dalmeza.dps.data.MediaData;

/**
 *
 * 매체목록 CRUD Table
 */
public class MediaTable {
      public static final String TABLE = "DPS_T_MEDIALIST";


      /**
       * Primary key of the table; makeData never puts a value for it, so whoever inserts the row
       * decides what ends up in this column.
       */
      public static final String COLUMN_MEDIA_SEQ = "MEDIA_SEQ";
      public static final String COLUMN_MEDIA_ID = "MEDIA_ID";
      public static final String COLUMN_MEDIA_NAME = "MEDIA_NAME";
      public static final String COLUMN_MEDIA_TYPE = "MEDIA_TYPE";
      public static final String COLUMN_CONTENT_TYPE = "CONTENT_TYPE";
      public static final String COLUMN_LAST_ISSUE_NO = "LAST_ISSUE_NO";
      public static final String COLUMN_LAST_ISSUE_YEAR = "LAST_ISSUE_YEAR";
      public static final String COLUMN_LAST_ISSUE_MONTH = "LAST_ISSUE_MONTH";
      public static final String COLUMN_LAST_ISSUE_DAY = "LAST_ISSUE_DAY";
      public static final String COLUMN_MEDIA_IMG_URL = "MEDIA_IMG_URL";
      public static final String COLUMN_SALES_YN = "SALES_YN";
      public static final String COLUMN_LAST_ISSUE_NM = "LAST_ISSUE_NM";
      public static final String COLUMN_LAST_ISSUE_IMG_URL = "LAST_ISSUE_IMG_URL";
      public static final String COLUMN_LAST_ISSUE_PDF_URL = "LAST_ISSUE_PDF_URL";
      public static final String COLUMN_USE_YN = "USE_YN";
      public static final String COLUMN_MEDIA_NO = "MEDIA_NO";
      public static final String COLUMN_MEDIA_PAGE = "MEDIA_PAGE";
      public static final String COLUMN_LITE_YN = "LITE_YN";
      public static final String COLUMN_DOWNLOAD_YN = "DOWNLOAD_YN";
    


      /**
       * Every column, key included, has TEXT affinity, so an integer written to it, such as
       * MEDIA_NO, is stored as its text form, 3 becoming '3'.
       */
      public static final String SQL_CREATE_TABLE = "CREATE TABLE "+TABLE+" ("
              + COLUMN_MEDIA_SEQ+" TEXT PRIMARY KEY, "
              + COLUMN_MEDIA_ID+" TEXT, "
              + COLUMN_MEDIA_NAME+" TEXT, "
              + COLUMN_MEDIA_TYPE+" TEXT, "
              + COLUMN_CONTENT_TYPE+" TEXT, "
              + COLUMN_LAST_ISSUE_NO+" TEXT, "
              + COLUMN_LAST_ISSUE_YEAR+" TEXT,  "
              + COLUMN_LAST_ISSUE_MONTH+" TEXT,  "
              + COLUMN_LAST_ISSUE_DAY+" TEXT,  "
              + COLUMN_MEDIA_IMG_URL+" TEXT,  "
              + COLUMN_SALES_YN+" TEXT,  "
              + COLUMN_LAST_ISSUE_NM+" TEXT,  "
              + COLUMN_LAST_ISSUE_IMG_URL+" TEXT,  "
              + COLUMN_LAST_ISSUE_PDF_URL+" TEXT,  "
              + COLUMN_USE_YN+" TEXT,  "
              + COLUMN_MEDIA_NO+" TEXT,  "
              + COLUMN_MEDIA_PAGE+" TEXT,  "
              + COLUMN_LITE_YN+" TEXT, "
              + COLUMN_DOWNLOAD_YN+" TEXT )";

      /**
       * Plain DROP TABLE without IF EXISTS, so executing it when the table is absent raises an SQL
       * error.
       */
      public static final String SQL_DROP_TABLE = "DROP TABLE "+TABLE;



      /**
       * Copies the media fields one to one into their columns, then adds the caller's number and
       * three fixed values; the result holds every column except MEDIA_SEQ.
       */
      public static ContentValues makeData(MediaData media, int mediano) {
            ContentValues mediaDB = new ContentValues();
            mediaDB.put(COLUMN_MEDIA_ID, media.getMediaID());
            mediaDB.put(COLUMN_MEDIA_NAME, media.getMediaNM());
            mediaDB.put(COLUMN_MEDIA_TYPE, media.getMediaType());
            mediaDB.put(COLUMN_CONTENT_TYPE, media.getContentType());
            mediaDB.put(COLUMN_LAST_ISSUE_NO, media.getLastIssueNo());
            mediaDB.put(COLUMN_LAST_ISSUE_YEAR, media.getLastIssueYear());
            mediaDB.put(COLUMN_LAST_ISSUE_MONTH, media.getLastIssueMonth());
            mediaDB.put(COLUMN_LAST_ISSUE_DAY, media.getLastIssueDay());
            mediaDB.put(COLUMN_MEDIA_IMG_URL, media.getMediaImgURL());
            mediaDB.put(COLUMN_SALES_YN, media.getSalesYN());
            mediaDB.put(COLUMN_LAST_ISSUE_NM, media.getLastIssueNM());
            mediaDB.put(COLUMN_LAST_ISSUE_IMG_URL, media.getLastIssueImgURL());
            mediaDB.put(COLUMN_LAST_ISSUE_PDF_URL, media.getLastIssuePdfURL());
            mediaDB.put(COLUMN_USE_YN, media.getUseYN());
            // The int is boxed and, through the TEXT column, saved as text, e.g. mediano 5 is
            // stored as '5'.
            mediaDB.put(COLUMN_MEDIA_NO, mediano);
            // These three values do not depend on the media argument, so every row built here
            // starts with LITE_YN 'Y', DOWNLOAD_YN 'N' and MEDIA_PAGE '1'.
            mediaDB.put(COLUMN_LITE_YN, "Y");
            mediaDB.put(COLUMN_DOWNLOAD_YN, "N");
            mediaDB.put(COLUMN_MEDIA_PAGE, "1");

            return mediaDB;
      }
}
