/*
 * Declares an empty settings holder with no fields or methods.
 */
package com.dalmeza.dps.data;

public class SettingData {
}
