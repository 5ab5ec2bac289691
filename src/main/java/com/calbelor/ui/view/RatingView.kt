package com.calbelor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/** A score badge: a 0–100 score shown out of ten, e.g. 91 as "9.1". */
class RatingView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun bindTo(score: Int) {
        text = String.format(Locale.getDefault(), "%.1f", score / 10.0)
    }
}
