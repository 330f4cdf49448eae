/*
 * Declares a public class with no fields or methods.
 */
package com.syranix.YOWiFi_browser.util;

public class DataParser {

}
