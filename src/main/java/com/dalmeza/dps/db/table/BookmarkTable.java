/*
 * Empty class in the table package, with no columns, statements or methods.
 */
package com.dalmeza.dps.db.table;

public class BookmarkTable {
}
