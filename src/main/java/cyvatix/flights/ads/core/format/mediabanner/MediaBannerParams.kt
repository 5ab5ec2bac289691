package cyvatix.flights.ads.core.format.mediabanner

/** A media banner placement: which banner the ad service serves and how it may expand. */
data class MediaBannerParams(
    val bannerId: String,
    val expandParams: ExpandParams = ExpandParams()
) {

    data class ExpandParams(
        val canExpand: Boolean = false,
        /** Expanded height in dp. */
        val expandedHeight: Int? = null,
        /** Width-to-height ratio of the expanded banner. */
        val expandedHeightRatio: Float? = null,
        val collapseButtonText: String? = null,
        val collapseButtonTextColor: Int? = null,
        val collapseButtonBackgroundColor: Int? = null,
        val collapseButtonLocation: CollapseButtonLocation? = null
    ) {
        enum class CollapseButtonLocation {
            TOP_LEFT,
            TOP_RIGHT,
            TOP_MIDDLE,
            BOTTOM_LEFT,
            BOTTOM_RIGHT,
            BOTTOM_MIDDLE,
            HIDDEN
        }
    }
}
