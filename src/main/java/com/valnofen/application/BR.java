/*
 * Integer ids for data-binding variables: _all is 0 and clickHandler is 1.
 */
package com.valnofen.application;

public class BR {
  public static final int _all = 0;

  public static final int clickHandler = 1;
}
