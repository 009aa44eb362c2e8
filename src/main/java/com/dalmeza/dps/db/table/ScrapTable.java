/*
 * Defines the SQLite schema for the DPS_T_SCRAP table as column-name constants plus create and
 * drop statements. Its key is an integer that SQLite assigns, and every other column, page and
 * order numbers and flags included, is TEXT. Rows and queries should use the constants, because
 * several stored names differ from them.
 */
package com.dalmeza.dps.db.table;

/**
 *
 * 스크랩정보 CRUD Table
 */
public class ScrapTable {
      public static final String TABLE = "DPS_T_SCRAP";
      /**
       * Stored as column ID, an INTEGER PRIMARY KEY AUTOINCREMENT, so inserts leave it out and
       * SQLite hands out increasing values that are not reused after deletes.
       */
      public static final String COLUMN_SCRAP_SEQ = "ID";
      public static final String COLUMN_MEDIA_ID = "MEDIA_ID";
      public static final String COLUMN_ISSUE_ID = "ISSUE_ID";
      public static final String COLUMN_MEDIA_NM = "MEDIA_NM";
      public static final String COLUMN_ISSUE_NM = "ISSUE_NM";
      public static final String COLUMN_SCRAP_PAGE_NUM = "SCRAP_PAGE_NUM";
      public static final String COLUMN_SCRAP_ORDER_NUM = "SCRAP_ORDER_NUM";
      /**
       * Constant and stored name differ here and in the two flag columns below, which are stored
       * as SCRAP_THUMBNAIL_FLAG and SCRAP_DOWNLOADED_FLAG.
       */
      public static final String COLUMN_PDFFILE_PATH = "SCRAP_PDFFILE_PATH";
      public static final String COLUMN_SCRAP_THUMBNAIL_PATH = "SCRAP_THUMBNAIL_PATH";
      public static final String COLUMN_SCRAP_TYPE = "SCRAP_TYPE";
      public static final String COLUMN_DOWNLOADED_THUMNAIL_FLAG = "SCRAP_THUMBNAIL_FLAG";
      public static final String COLUMN_DOWNLOADED_FLAG = "SCRAP_DOWNLOADED_FLAG";

      // NEWS 정보
      public static final String COLUMN_NEWS_TITLE= "NEWS_TITLE";
      public static final String COLUMN_NEWS_DESC= "NEWS_DESC";

      public static final String SQL_CREATE_TABLE = "CREATE TABLE "+TABLE+" ("
              + COLUMN_SCRAP_SEQ+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
              + COLUMN_MEDIA_ID+" TEXT, "
              + COLUMN_ISSUE_ID+" TEXT, "
              + COLUMN_MEDIA_NM+" TEXT, "
              + COLUMN_ISSUE_NM+" TEXT, "
              + COLUMN_SCRAP_PAGE_NUM+" TEXT, "
              + COLUMN_SCRAP_ORDER_NUM+" TEXT, "
              + COLUMN_PDFFILE_PATH+" TEXT,  "
              + COLUMN_SCRAP_THUMBNAIL_PATH+" TEXT,  "
              + COLUMN_SCRAP_TYPE+" TEXT,  "
              + COLUMN_DOWNLOADED_THUMNAIL_FLAG+" TEXT,  "
              + COLUMN_DOWNLOADED_FLAG+" TEXT,  "
              + COLUMN_NEWS_TITLE+" TEXT,  "
              + COLUMN_NEWS_DESC+" TEXT  "
              + ")";

      /**
       * Has no IF EXISTS, so it errors when DPS_T_SCRAP has not been created.
       */
      public static final String SQL_DROP_TABLE = "DROP TABLE "+TABLE;

}
