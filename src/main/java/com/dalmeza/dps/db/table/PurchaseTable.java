/*
 * Declares an empty class that holds no table name, columns or SQL statements.
 */
package com.dalmeza.dps.db.table;

public class PurchaseTable {
}
