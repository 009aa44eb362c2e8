package com.quarazo.base.db;

/**
 * DataBase Info 모듈
 * */
public class DBInfo {
	
	/** DB 이름 */
	public static final String DB_NAME = "SEGYE_DATA.db";
	
	/** DB 버전 */
	public static final int DB_VERSION = 1;
	
	/** 스크랩 리스트 table*/
	public static final String DB_TABLE_SCRAP = "SCRAP_LIST";
	
	/** SCRAP ID 컬럼*/
	public static final String COLUMN_SCRAP_ID = "scrap_id";
	
	/** SCRAP TITLE 컬럼*/
	public static final String COLUMN_SCRAP_TITLE = "scrap_title";
	
	/** SCRAP URL 컬럼*/
	public static final String COLUMN_SCRAP_URL = "scrap_url";
	
	/** SCRAP DATE 컬럼*/
	public static final String COLUMN_SCRAP_DATE = "scrap_date";
	
	/** SCRAP TABLE 생성 쿼리*/
	public static final String SQL_CREATE_SCRAP_TABLE = String.format("create table if not exists %s (" 
			+ "%s integer primary key autoincrement, "
			+ "%s text, "
			+ "%s text, "
			+ "%s text)",
			DB_TABLE_SCRAP,
			COLUMN_SCRAP_ID,
			COLUMN_SCRAP_TITLE, 
			COLUMN_SCRAP_URL,
			COLUMN_SCRAP_DATE
			);

}
