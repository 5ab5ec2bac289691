/*
 * A text view for one quote, built in code from the parent's context.
 */
package com.calbelor.ui.screen.hotel.reviews.summarized.item.review

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/** One quote row of a review highlight. */
class SummarizedReviewsItemQuoteView(context: Context) : AppCompatTextView(context) {

    companion object {
        fun create(parent: ViewGroup, quote: String) = SummarizedReviewsItemQuoteView(parent.context).apply {
            // Wraps the quote in guillemets, e.g. nice becomes «nice».
            text = "«$quote»"
        }
    }
}
