/*
 * Holds binding-resource ids; only the catch-all id _all, zero, exists.
 */
package com.zaltanor.easyfind;

public class BR {
  public static final int _all = 0;
}
