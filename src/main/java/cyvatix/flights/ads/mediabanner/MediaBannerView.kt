/*
 * Shows a media banner web page inside a card and, when the ad allows it, lets the user expand it
 * to a taller height and collapse it back. bindTo asks the loader for a web view and moves it into
 * the container. It wires the overlay and collapse button only once a web view is present. The
 * animators write the expansion state into the web view's tag, and bindExpandParams reads it back,
 * so a reused web view keeps its expanded look across rebinds. Factory.create inflates the view
 * and sets the loader, which bindTo needs first.
 */
package cyvatix.flights.ads.mediabanner

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.dpToPx
import cyvatix.common.ui.util.getString
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams
import io.reactivex.Observable
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.view_mediabanner.view.*

class MediaBannerView(context: Context, attrs: AttributeSet) : CardView(context, attrs) {

    // Set by Factory.create. attachWebView reads it, so calling bindTo before it is set throws
    // UninitializedPropertyAccessException.
    lateinit var webPageLoader: MediaBannerWebPageLoader
    // This is set only when the loader returns a view. bindExpandParams and both animators read it
    // directly, so bindTo binds the expand params only once it is set.
    private lateinit var webView: MediaBannerWebView

    fun bindTo(params: MediaBannerParams) {
        attachWebView(params)
        when {
            params.expandParams.canExpand && isWebViewAttached() -> bindExpandParams(params.expandParams)
            else -> {
                // Without expansion the overlay takes no clicks and the collapse button stays
                // hidden, even if an earlier bind showed it.
                overlayView.isClickable = false
                collapseButton.isVisible = false
            }
        }
    }

    fun observeClicks(): Observable<Unit> {
        return if (isWebViewAttached()) {
            webView.observeClicks()
        } else {
            // With no web view the stream completes at once without emitting, so subscribers
            // receive no clicks.
            Observable.empty()
        }
    }

    fun attachWebView(params: MediaBannerParams) {
        // A null result leaves the field untouched, so a web view from an earlier call stays in
        // place.
        val webView = webPageLoader.getWebView(params)
        if (webView != null) {
            this.webView = webView

            (webView.parent as? ViewGroup)?.removeView(webView)
            // A view can have only one parent, and adding it while it is still attached elsewhere
            // throws, hence the removal just above. Index 0 draws it beneath the container's other
            // children.
            webViewContainer.addView(this.webView, 0)

            // A height of zero means the web view has not been laid out yet. Otherwise the
            // container adopts that height, so a reused expanded web view keeps its size instead
            // of snapping back.
            if (this.webView.height != 0) {
                webViewContainer.layoutParams.height = this.webView.height
                webViewContainer.requestLayout()
            }
        }
    }

    // Stays true once any web view has been assigned, because nothing resets the field.
    fun isWebViewAttached(): Boolean = ::webView.isInitialized

    @SuppressLint("ClickableViewAccessibility")
    fun bindExpandParams(params: MediaBannerParams.ExpandParams) {
        // The web view's tag marks whether the banner is currently expanded
        overlayView.isClickable = webView.tag != "expanded"
        overlayView.setOnClickListener(
            object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    createExpandAnimator(webView, params).start()
                }
            }
        )
        // Touches reach the web view first. Returning false lets the overlay still handle them, so
        // its click listener fires as well.
        overlayView.setOnTouchListener { _, motionEvent ->
            webView.dispatchTouchEvent(motionEvent)
            false
        }

        collapseTextView.setTextColor(params.collapseButtonTextColor ?: Color.BLACK)
        collapseTextView.text = params.collapseButtonText ?: getString(R.string.label_close)

        // Shown only while expanded. A null location counts as visible because null differs from
        // HIDDEN.
        collapseButton.isVisible = webView.tag == "expanded" &&
            params.collapseButtonLocation != MediaBannerParams.ExpandParams.CollapseButtonLocation.HIDDEN
        collapseButton.setOnClickListener(
            object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    createCollapseAnimator(webView).start()
                }
            }
        )
        collapseButton.setCardBackgroundColor(params.collapseButtonBackgroundColor ?: Color.WHITE)
        collapseButton.updateLayoutParams<FrameLayout.LayoutParams> {
            // A null location falls back to BOTTOM_RIGHT.
            val location = params.collapseButtonLocation
                ?: MediaBannerParams.ExpandParams.CollapseButtonLocation.BOTTOM_RIGHT
            gravity = collapseButtonGravity(location)
        }
    }

    fun createExpandAnimator(webView: WebView, params: MediaBannerParams.ExpandParams): ValueAnimator {
        val targetHeight = calculateExpandedHeight(params).roundToInt()
        return ValueAnimator.ofInt(webViewContainer.height, targetHeight).apply {
            duration = 200
            addListener(object : AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {}

                // The web view gets its full height at once while the container grows around it,
                // and the tag records the expansion before the animation ends. Disabling the
                // overlay stops a second tap from restarting it.
                override fun onAnimationStart(animation: Animator?) {
                    overlayView.isClickable = false
                    webView.layoutParams.height = targetHeight
                    webView.requestLayout()
                    webView.tag = "expanded"
                }
            })
            addUpdateListener { animation ->
                webViewContainer.layoutParams.height = animation.animatedValue as Int
                webViewContainer.requestLayout()
            }
            // The fade-in listener is added only when the button is meant to show. The fade starts
            // from alpha 0 once the 200 ms growth ends and lasts 100 ms.
            if (params.collapseButtonLocation != MediaBannerParams.ExpandParams.CollapseButtonLocation.HIDDEN) {
                addListener(
                    object : AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}
                        override fun onAnimationCancel(animation: Animator?) {}
                        override fun onAnimationStart(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {
                            collapseButton.apply {
                                alpha = 0f
                                isVisible = true
                                isClickable = true
                                ObjectAnimator.ofFloat(collapseButton, View.ALPHA, 1f)
                                    .apply { duration = 100 }
                                    .start()
                            }
                        }
                    }
                )
            }
        }
    }

    // The explicit dp height wins, then the ratio, then 130 dp. Values that are zero or negative
    // fall through. With a ratio, 1080 px of width and a ratio of 2 give 540 px.
    fun calculateExpandedHeight(params: MediaBannerParams.ExpandParams): Float {
        return when {
            params.expandedHeight?.let { height -> height > 0 } == true -> {
                val height = params.expandedHeight!!
                dpToPx(height)
            }
            params.expandedHeightRatio?.let { ratio -> ratio > 0 } == true -> {
                val ratio = params.expandedHeightRatio!!
                // A container that has not been laid out has width 0, which yields a height of 0.
                webViewContainer.width / ratio
            }
            else -> {
                dpToPx(130)
            }
        }
    }

    // Returns the button's fade-out, not the height animator. When the 100 ms fade ends, the
    // button is hidden and the 200 ms shrink to 130 dp starts, so starting the returned animator
    // runs both in that order.
    fun createCollapseAnimator(webView: WebView): ValueAnimator {
        val animator = ValueAnimator.ofInt(webViewContainer.height, dpToPx(130).toInt()).apply {
            duration = 200
            addListener(object : AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}

                // The overlay is re-enabled and the tag cleared only at the end, so a
                // bindExpandParams call made mid-animation still treats the banner as expanded.
                override fun onAnimationEnd(animation: Animator?) {
                    overlayView.isClickable = true
                    webView.layoutParams.height = dpToPx(130).toInt()
                    webView.requestLayout()
                    webView.tag = null
                }
            })
            addUpdateListener { animation ->
                webViewContainer.layoutParams.height = animation.animatedValue as Int
                webViewContainer.requestLayout()
            }
        }
        return ObjectAnimator.ofFloat(collapseButton, View.ALPHA, 0f).apply {
            duration = 100
            addListener(object : AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    collapseButton.isVisible = false
                    animator.start()
                }
            })
        }
    }

    fun collapseButtonGravity(location: MediaBannerParams.ExpandParams.CollapseButtonLocation): Int {
        return when (location) {
            MediaBannerParams.ExpandParams.CollapseButtonLocation.TOP_LEFT -> Gravity.TOP or Gravity.START
            MediaBannerParams.ExpandParams.CollapseButtonLocation.TOP_RIGHT -> Gravity.TOP or Gravity.END
            MediaBannerParams.ExpandParams.CollapseButtonLocation.TOP_MIDDLE -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            MediaBannerParams.ExpandParams.CollapseButtonLocation.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
            MediaBannerParams.ExpandParams.CollapseButtonLocation.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
            MediaBannerParams.ExpandParams.CollapseButtonLocation.BOTTOM_MIDDLE -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // HIDDEN yields NO_GRAVITY, but in that case the button is never made visible anyway.
            MediaBannerParams.ExpandParams.CollapseButtonLocation.HIDDEN -> Gravity.NO_GRAVITY
        }
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            webPageLoader: MediaBannerWebPageLoader
        ): MediaBannerView {
            // Inflating with attachToRoot false leaves adding the view to the caller. The cast
            // needs the layout's root element to be a MediaBannerView.
            return ((parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_mediabanner, parent, false) as MediaBannerView)
                .apply {
                    this.webPageLoader = webPageLoader
                }
        }
    }
}
