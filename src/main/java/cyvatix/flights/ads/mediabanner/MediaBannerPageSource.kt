package cyvatix.flights.ads.mediabanner

import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams

/** The ad service that serves a banner's page. */
interface MediaBannerPageSource {

    /** The banner's HTML, or null when the service has no banner for these params. */
    fun page(params: MediaBannerParams): String?
}
