/*
 * Declares an empty class with only a public no-argument constructor.
 */
package com.fenvatix.bbnladmin.fofiservices;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
