/*
 * Holds the single binding-resource constant, _all, whose value is zero.
 */
package com.melraro;

public class BR {
    public static final int _all = 0;
}
