package br.com.melmera.rotinadivertida;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.melmera.rotinadivertida";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 223;
  public static final String VERSION_NAME = "6.2.5";
  public static final String API_BASE_URL = System.getProperty("api.base.url", "https://api.routine-app.example/api/");
  public static final boolean DEBUG_MODE = false;
}
