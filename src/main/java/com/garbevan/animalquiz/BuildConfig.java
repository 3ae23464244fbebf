package com.garbevan.animalquiz;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.garbevan.animalquiz";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 38;
    public static final String VERSION_NAME = "9.6";
}
