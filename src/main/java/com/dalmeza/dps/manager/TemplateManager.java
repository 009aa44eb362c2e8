/*
 * Declares an empty class with no fields or methods.
 */
package com.dalmeza.dps.manager;

public class TemplateManager {
}
