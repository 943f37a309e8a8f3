package com.fenvatix.bbnladmin.fofiservices;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvatix.bbnladmin.fofiservices.customer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "customer";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.7";
}
