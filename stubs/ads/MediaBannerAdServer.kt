// An in-process stand-in for the ad service that serves media banner pages: it builds each page
// from the creatives published to it.
package stubs.ads

import android.text.TextUtils
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams
import cyvatix.flights.ads.mediabanner.MediaBannerPageSource

class MediaBannerAdServer : MediaBannerPageSource {

    private class Creative(val title: String, val landingUrl: String)

    private val creatives = mutableMapOf<String, Creative>()

    fun publish(bannerId: String, title: String, landingUrl: String) {
        creatives[bannerId] = Creative(title, landingUrl)
    }

    override fun page(params: MediaBannerParams): String? {
        val creative = creatives[params.bannerId] ?: return null
        return "<html><body style=\"margin:0\"><a href=\"${TextUtils.htmlEncode(creative.landingUrl)}\">" +
            "${TextUtils.htmlEncode(creative.title)}</a></body></html>"
    }
}
