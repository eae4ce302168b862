/*
 * Declares an empty class with no fields or methods.
 */
package com.dradavio.library;

public class LocationUtils {
}
