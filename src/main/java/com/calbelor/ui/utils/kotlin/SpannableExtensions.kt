/*
 * Measures the width a spannable needs on one line when drawn with the given paint.
 */
package com.calbelor.ui.utils.kotlin

import android.text.Layout
import android.text.Spannable
import android.text.TextPaint

fun Spannable.desiredWidth(paint: TextPaint): Float = Layout.getDesiredWidth(this, paint)
