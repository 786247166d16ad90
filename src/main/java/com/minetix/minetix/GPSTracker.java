/*
 * Declares an empty class with no fields or methods.
 */
package com.minetix.minetix;

public class GPSTracker  {
}
