/*
 * Holds the SQLite database file name and schema version as constants.
 */
package com.dalmeza.dps.db;

public class DBData {
	
	// DB
    public static final int    DATABASE_VERSION         = 1; 
    public static final String DATABASE_NAME            = "DPS_DB.db"; 
    

}
