/*
 * Empty class with a no-argument constructor and no fields or methods.
 */
package com.melraro;

public class DataBindingTriggerClass {
    public DataBindingTriggerClass() {
    }
}
