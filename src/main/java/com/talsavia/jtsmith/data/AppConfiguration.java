/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.talsavia.jtsmith.data;

public class AppConfiguration {

}
