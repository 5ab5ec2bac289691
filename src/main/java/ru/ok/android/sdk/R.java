package ru.ok.android.sdk;

public final class R {

    /**
     * Each value must equal the matching id in the packaged resources, or lookups fail.
     */
    public static final class id {
        public static final int web_view = 2131429594;
    }

    /**
     * These ints are string resource ids passed to getString. Each must equal its entry in the
     * packaged resource table; a mismatched value returns the wrong text or throws
     * Resources.NotFoundException.
     */
    public static final class string {
        public static final int api_method_cant_be_empty = 2132017243;
        public static final int authorization_canceled = 2132017435;
        public static final int cancel = 2132017511;
        public static final int error_connect = 2132017882;
        public static final int error_failed_ssl_handshake = 2132017884;
        public static final int error_host_lookup = 2132017885;
        public static final int error_ssl_date_invalid = 2132017887;
        public static final int error_ssl_expired = 2132017888;
        public static final int error_ssl_id_mismatch = 2132017889;
        public static final int error_ssl_not_yet_valid = 2132017890;
        public static final int error_ssl_untrusted = 2132017891;
        public static final int error_timeout = 2132017892;
        public static final int error_unknown = 2132017894;
        public static final int no_application_data = 2132018999;
        public static final int no_ok_application_installed = 2132019007;
        public static final int retry = 2132019178;
    }
}
