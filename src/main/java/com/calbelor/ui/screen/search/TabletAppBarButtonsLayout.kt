/*
 * Fits three app-bar buttons into the width this layout has once it is first measured, trying
 * three layouts in turn: full buttons with weights proportional to their natural widths, the same
 * without icons, then equal-width icon-only buttons. Attaching starts the wait for measurement and
 * detaching cancels it. Each natural width comes from measuring a child with WRAP_CONTENT and an
 * unspecified measure spec, so its layout params are overwritten and must be set again afterwards.
 */
package com.calbelor.ui.screen.search

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.calbelor.core.R
import com.calbelor.ui.utils.kotlin.afterMeasured
import com.calbelor.ui.utils.kotlin.horizontalMargins

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import kotlin.math.max

import timber.log.Timber

class TabletAppBarButtonsLayout(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Held so that onDetachedFromWindow can cancel the pending layout callback.
     */
    var globalLayoutsDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Width is read only once afterMeasured completes, so it is the laid-out width rather than
        // zero.
        globalLayoutsDisposable = afterMeasured()
            .subscribeBy(
                onError = Timber::e,
                onComplete = {
                    prepareButtons(width)
                }
            )
    }

    override fun onDetachedFromWindow() {
        globalLayoutsDisposable?.takeIf { !it.isDisposed }?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Each branch ends by giving every button width 0 and a weight, replacing the WRAP_CONTENT
     * params that countButtonsWidth leaves behind.
     */
    fun prepareButtons(maxWidth: Int) {
        val horizontalMargins = listOf(
            findViewById<LinearLayout>(R.id.stateButton)?.horizontalMargins ?: 0,
            findViewById<LinearLayout>(R.id.sortButton)?.horizontalMargins ?: 0,
            findViewById<LinearLayout>(R.id.filtersButton)?.horizontalMargins ?: 0,
        ).sum()

        // For example, widths 100, 150 and 50 with 20 of margins give fullWidth 320; at maxWidth
        // 400 the weights become 0.3125, 0.46875 and 0.15625.
        val (stateButtonWidth, sortButtonWidth, filtersButtonWidth) = countButtonsWidth()
        val fullWidth = stateButtonWidth + sortButtonWidth + filtersButtonWidth + horizontalMargins

        if (fullWidth <= maxWidth) {
            findViewById<LinearLayout>(R.id.stateButton)?.updateLayoutParams(0, stateButtonWidth.toFloat() / fullWidth)
            findViewById<LinearLayout>(R.id.sortButton)?.updateLayoutParams(0, sortButtonWidth.toFloat() / fullWidth)
            findViewById<LinearLayout>(R.id.filtersButton)?.updateLayoutParams(0, filtersButtonWidth.toFloat() / fullWidth)
            return
        }

        // Icons are hidden before the second measurement so that the widths come out without them.
        findViewById<ImageView>(R.id.stateButtonIcon)?.isVisible = false
        findViewById<ImageView>(R.id.sortButtonIcon)?.isVisible = false
        findViewById<ImageView>(R.id.filtersButtonIcon)?.isVisible = false

        val (stateButtonWidthNoIcons, sortButtonWidthNoIcons, filtersButtonWidthNoIcons) = countButtonsWidth()
        val fullWidthNoIcons = stateButtonWidthNoIcons + sortButtonWidthNoIcons + filtersButtonWidthNoIcons + horizontalMargins

        if (fullWidthNoIcons <= maxWidth) {
                findViewById<LinearLayout>(R.id.stateButton)?.updateLayoutParams(0, stateButtonWidthNoIcons.toFloat() / fullWidthNoIcons)
                findViewById<LinearLayout>(R.id.sortButton)?.updateLayoutParams(0, sortButtonWidthNoIcons.toFloat() / fullWidthNoIcons)
                findViewById<LinearLayout>(R.id.filtersButton)?.updateLayoutParams(0, filtersButtonWidthNoIcons.toFloat() / fullWidthNoIcons)
                return
        }

        // Nothing fits even without icons, so the buttons share the width equally by weight 1, and
        // only the icons are shown.
        findViewById<LinearLayout>(R.id.stateButton)?.updateLayoutParams(0)
        findViewById<LinearLayout>(R.id.sortButton)?.updateLayoutParams(0)
        findViewById<LinearLayout>(R.id.filtersButton)?.updateLayoutParams(0)

        findViewById<ImageView>(R.id.stateButtonIcon)?.isVisible = true
        findViewById<ImageView>(R.id.sortButtonIcon)?.isVisible = true
        findViewById<ImageView>(R.id.filtersButtonIcon)?.isVisible = true

        findViewById<TextView>(R.id.stateButtonText)?.isVisible = false
        findViewById<TextView>(R.id.sortButtonText)?.isVisible = false
        findViewById<TextView>(R.id.filtersButtonText)?.isVisible = false
    }

    /**
     * Returns the natural widths of the state, sort and filters buttons; a missing view counts as
     * 0.
     */
    fun countButtonsWidth(): Triple<Int, Int, Int> {
        val stateButtonWidth = findViewById<TextView>(R.id.stateButtonText)?.let { stateButtonText ->
            val text = stateButtonText.text

            // The state button is measured with both of its labels and the wider is kept, so
            // swapping the label later does not need more room.
            stateButtonText.setText(R.string.hl_results_state_map)
            val mapWidth = findViewById<LinearLayout>(R.id.stateButton)?.countWidth() ?: 0
            stateButtonText.setText(R.string.hl_results_state_list)
            val listWidth = findViewById<LinearLayout>(R.id.stateButton)?.countWidth() ?: 0
            // Puts back whatever text was showing before the measurement.
            stateButtonText.text = text

            max(mapWidth, listWidth)
        } ?: 0

        val sortButtonWidth = findViewById<LinearLayout>(R.id.sortButton)?.countWidth() ?: 0
        val filtersButtonWidth = findViewById<LinearLayout>(R.id.filtersButton)?.countWidth() ?: 0

        return Triple(stateButtonWidth, sortButtonWidth, filtersButtonWidth)
    }

    /**
     * Passing 0 as both measure specs means UNSPECIFIED with no size limit, so measuredWidth is
     * the width the content wants.
     */
    fun LinearLayout.countWidth(): Int {
        updateLayoutParams(LayoutParams.WRAP_CONTENT)
        measure(0, 0)

        return measuredWidth
    }

    /**
     * The default weight of 1 also applies when countWidth resets the width.
     */
    fun LinearLayout.updateLayoutParams(width: Int, weight: Float = 1f) {
        updateLayoutParams<LinearLayout.LayoutParams> {
            this.width = width
            this.weight = weight
        }
    }
}
