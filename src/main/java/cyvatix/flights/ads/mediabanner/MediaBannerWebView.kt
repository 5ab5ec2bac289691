package cyvatix.flights.ads.mediabanner

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/** The banner's web page; a link followed in the page is a click on the ad. */
@SuppressLint("ViewConstructor")
class MediaBannerWebView(context: Context) : WebView(context) {

    private val clicks = PublishRelay.create<Unit>()

    init {
        webViewClient = object : WebViewClient() {
            @Deprecated("Also called on every API level through the newer overload's default")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                clicks.accept(Unit)
                return true
            }
        }
    }

    fun observeClicks(): Observable<Unit> = clicks
}
