package com.calbelor.ui.screen.hotel.repo.entity

data class HotelRatingsData(val highlights: List<HotelReviewHighlight>) {

    /** One reviewed aspect: its score (0–100), name, number of reviews, summary and quotes. */
    data class HotelReviewHighlight(
        val score: Int,
        val name: String,
        val reviewCount: Int,
        val text: String,
        val quotes: List<String>
    )
}
