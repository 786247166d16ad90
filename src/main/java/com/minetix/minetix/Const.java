/*
 * Holds one public string constant, EXTRA_DATA, set to "extraData".
 */
package com.minetix.minetix;

public class Const {
    public static final String EXTRA_DATA = "extraData";
}
