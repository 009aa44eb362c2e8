/*
 * Declares an empty class with no fields or methods.
 */
package com.dalmeza.dps.net;

public class RequestVolley {
}
