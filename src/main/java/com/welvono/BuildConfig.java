package com.welvono;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "airticket.ato";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "basic";

    public static final int VERSION_CODE = 34;

    public static final String VERSION_NAME = "1.5.0";

}
