package com.calbelor.utils.kotlin

import android.content.Context
import android.util.TypedValue
import androidx.annotation.DimenRes
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/** The number for display, grouped as the locale groups digits. */
fun Int.format(): String = NumberFormat.getIntegerInstance().format(this)

/** Rounded half up to [decimals] places. */
fun Double.round(decimals: Int): Double = BigDecimal(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()

/** A dimen resource that holds a plain float, such as an alpha. */
fun Context.getFloatDimension(@DimenRes id: Int): Float = TypedValue().also { resources.getValue(id, it, true) }.float
