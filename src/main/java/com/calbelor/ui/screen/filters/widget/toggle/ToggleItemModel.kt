package com.calbelor.ui.screen.filters.widget.toggle

/** A toggle of a toggle group. */
sealed class ToggleItemModel {

    enum class ToggleState { ENABLED, LOADING, DISABLED }

    /** A toggle with a title and an icon that shimmers while [state] is LOADING. */
    data class ShimmerableTextIconItem(
        val id: String,
        val checked: Boolean,
        val state: ToggleState,
        val title: String,
        val iconRes: Int
    ) : ToggleItemModel()
}
