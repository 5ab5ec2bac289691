package ru.ok.android.sdk;

/**
 * Each value must equal the matching id in the packaged resources, or lookups fail.
 */
public final class R$id {
    public static final int web_view = 2131429594;
}
