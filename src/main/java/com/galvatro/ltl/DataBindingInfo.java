/*
 * An empty public class with no fields or methods.
 */
package com.galvatro.ltl;

public class DataBindingInfo {
}
