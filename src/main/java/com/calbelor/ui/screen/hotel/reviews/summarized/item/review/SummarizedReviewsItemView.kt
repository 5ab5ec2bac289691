/*
 * Renders one review highlight: a score view, a name coloured by score band, a description, a
 * pluralised review count and one child view per quote. bindTo fills every view from the model.
 * When the view's height is not WRAP_CONTENT, each layout pass calls recalculateTextMaxLines. That
 * method limits the description to the lines left below the header and the quotes. setMaxLines
 * then hides the description when no line fits, and applies any new limit in a posted task.
 */
package com.calbelor.ui.screen.hotel.reviews.summarized.item.review

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import cyvatix.common.ui.util.getColor
import com.calbelor.core.R
import com.calbelor.ui.screen.hotel.repo.entity.HotelRatingsData.HotelReviewHighlight
import com.calbelor.ui.utils.kotlin.horizontalMargins
import com.calbelor.ui.utils.kotlin.verticalMargins
import com.calbelor.ui.view.recycler.ItemView
import com.calbelor.utils.kotlin.format
import kotlinx.android.synthetic.main.hl_hotel_rating_item_highlight.view.*
import kotlin.math.floor
import kotlin.math.max

class SummarizedReviewsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ItemView<HotelReviewHighlight> {

    init {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.hl_hotel_rating_item_highlight, this, true)
        // Set after inflating so the inflated children stack vertically.
        orientation = VERTICAL
        // In the layout editor a fixed sample highlight is bound so the preview shows filled
        // content.
        if (isInEditMode) {
            bindTo(
                HotelReviewHighlight(
                    91,
                    "Напитки",
                    1570,
                    "Изысканные напитки",
                    listOf("Отличный коктейли", "Приятный бар")
                )
            )
        }
    }

    override fun bindTo(model: HotelReviewHighlight, payloads: List<Any>) {
        super<ItemView>.bindTo(model, payloads)
    }

    override fun bindTo(model: HotelReviewHighlight) {
        ratingView.bindTo(model.score)
        nameView.text = model.name
        textView.text = model.text
        setUpReviewCount(model)
        setUpQuotes(model.quotes)
    }

    private fun setUpReviewCount(model: HotelReviewHighlight) {
        reviewCountView.text = resources.getQuantityString(
            R.plurals.hl_reviews,
            model.reviewCount,
            model.reviewCount.format()
        )
        // The score picks the colour band, so 65 gives hl_rating_medium. Any score outside 0..100
        // throws, which makes the whole bind fail.
        nameView.setTextColor(
            getColor(
                when (model.score) {
                    in 0..49 -> R.color.hl_rating_low
                    in 50..69 -> R.color.hl_rating_medium
                    in 70..100 -> R.color.hl_rating_high
                    else -> throw IllegalArgumentException("invalid score = ${model.score}")
                }
            )
        )
    }

    private fun setUpQuotes(quotes: List<String>) {
        // Old quote views are removed first because bound views are reused, and otherwise quotes
        // from an earlier model would pile up.
        highlightsContainer.removeAllViews()
        for (quote in quotes) {
            SummarizedReviewsItemQuoteView.create(highlightsContainer, quote).also { highlightsContainer.addView(it) }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // A wrap-content view grows to fit its text, so only a fixed or constrained height needs a
        // line limit.
        if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            recalculateTextMaxLines()
        }
    }

    // Limits the text to the lines that fit into the height left after the header and the highlights
    fun recalculateTextMaxLines() {
        // The container is measured with the usable width as an upper bound and no height limit.
        // Its measuredHeight then reflects the current quotes.
        highlightsContainer.measure(
            View.MeasureSpec.makeMeasureSpec(
                width - highlightsContainer.horizontalMargins,
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val headerHeight = header.height + header.verticalMargins +
            highlightsContainer.measuredHeight + highlightsContainer.verticalMargins
        val availableHeight = height - headerHeight - textView.verticalMargins
        val actualLineHeight =
            textView.paint.fontSpacing * textView.lineSpacingMultiplier + textView.lineSpacingExtra
        // Example: with 100 px available and a 24 px line height, floor(4.17) gives 4 lines. A
        // negative available height is clamped to 0.
        val maxLinesCount = max(0, floor(availableHeight.toDouble() / actualLineHeight).toInt())
        setMaxLines(maxLinesCount)
    }

    private fun setMaxLines(maxLines: Int) {
        textView.isVisible = maxLines > 0
        if (textView.maxLines != maxLines) {
            // The change is posted so it applies after the current layout pass and not inside
            // onLayout. Comparing first avoids posting when the limit is unchanged.
            textView.post { textView.maxLines = maxLines }
        }
    }

    companion object {
        fun create(parent: ViewGroup): SummarizedReviewsItemView {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // This uses a different layout from the one inflated in init, and the cast requires
            // that layout's root to be this class.
            return inflater.inflate(R.layout.hl_adapter_item_highlight, parent, false) as SummarizedReviewsItemView
        }
    }
}
