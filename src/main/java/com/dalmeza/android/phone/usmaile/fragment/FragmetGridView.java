/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dalmeza.android.phone.usmaile.fragment;

public class FragmetGridView {
}
