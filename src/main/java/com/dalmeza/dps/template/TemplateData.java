/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dalmeza.dps.template;

public class TemplateData {
}
