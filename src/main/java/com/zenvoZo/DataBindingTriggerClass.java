/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvoZo;

public class DataBindingTriggerClass {
}
