package com.calbelor.ui.screen.hotel.reviews.gateselector.item

/** A review source row: the [gate] and whether it is the selected one. */
data class ReviewGateItemModel(val gate: Gate, val checked: Boolean) {
    data class Gate(val id: Int, val name: String)
}
