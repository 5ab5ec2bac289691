/*
 * Declares a final class with no fields, methods or behavior of its own.
 */
package com.google.android.gms.ads.internal.util;

public final class ExternalSyntheticApiModelOutline0 {
}
