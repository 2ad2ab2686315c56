/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorsano.preferences;

public class ShowPrefs  {
}
