package cyvatix.flights.ads.mediabanner

import android.content.Context
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams

/**
 * Loads each banner's page once into a web view and keeps it, so a banner bound again (e.g. after
 * its list row is recycled) gets the same web view with its size and expanded state.
 */
class MediaBannerWebPageLoader(
    private val context: Context,
    private val pageSource: MediaBannerPageSource
) {

    private val webViews = mutableMapOf<String, MediaBannerWebView>()

    fun getWebView(params: MediaBannerParams): MediaBannerWebView? {
        webViews[params.bannerId]?.let { return it }
        val page = pageSource.page(params) ?: return null
        return MediaBannerWebView(context).also {
            it.loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
            webViews[params.bannerId] = it
        }
    }
}
