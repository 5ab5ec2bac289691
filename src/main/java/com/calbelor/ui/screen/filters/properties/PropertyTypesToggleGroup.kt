/*
 * Each assignment of items rebuilds the group. Every item becomes a checkable Chip wrapped in a
 * ShimmerLayout; the shimmer is active only while the item is LOADING, and the chip is enabled
 * only while it is ENABLED. setValueAnimator stores an animator and re-assigns items, so the
 * shimmers built from then on use it.
 */
package com.calbelor.ui.screen.filters.properties

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel.ToggleState
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.common.ui.widget.shimmer.ShimmerLayout
import io.reactivex.Observable

/** Property type toggles; a toggle shimmers while loading and [toggles] emits the id of each tap. */
class PropertyTypesToggleGroup(context: Context, attrs: AttributeSet) : ChipGroup(context, attrs) {

    private val toggles = PublishRelay.create<String>()
    private var animator: ValueAnimator? = null

    var items: List<ToggleItemModel.ShimmerableTextIconItem> = emptyList()
        set(value) {
            field = value
            // Removing all views first keeps exactly one chip per item across rebuilds.
            removeAllViews()
            value.forEach { item ->
                val chip = Chip(context).apply {
                    text = item.title
                    setChipIconResource(item.iconRes)
                    isCheckable = true
                    isChecked = item.checked
                    isEnabled = item.state == ToggleState.ENABLED
                    tag = item.id
                    // Emits only the id; the presenter decides the new checked set, and new items
                    // follow.
                    setOnClickListener { toggles.accept(item.id) }
                }
                addView(ShimmerLayout(context).apply {
                    setActive(item.state == ToggleState.LOADING)
                    animator?.let(::setValueAnimator)
                    addView(chip)
                })
            }
        }

    fun toggles(): Observable<String> = toggles

    fun setValueAnimator(animator: ValueAnimator) {
        this.animator = animator
        // Self-assignment runs the setter, rebuilding the chips with the new animator.
        items = items
    }
}
