/*
 * Shows one gate in a loading list: a logo loaded through Fresco when the gate has an id, its name
 * when there is no id or the logo fails, and a progress bar that turns into a check mark once the
 * gate is loaded. bindTo compares the new model with the one it last bound, and only the change
 * from not loaded to loaded on the same id plays the cross-fade and scale animation; other changes
 * set visibility directly. create inflates the item and injects the shared progress drawable and
 * shimmer animator.
 */
package com.calbelor.ui.screen.search.gates.item

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.calbelor.api.ImageUrlProvider
import com.calbelor.api.ImageUrlProvider.Gravity
import com.calbelor.core.R
import com.calbelor.ui.utils.Animators
import com.calbelor.ui.view.recycler.ItemView

import kotlinx.android.synthetic.main.hl_gate_progress_item.view.*

class GateItemView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs),
    ItemView<GateViewModel>  {

    // The last bound model, which the next bindTo compares against.
    var gateModel: GateViewModel? = null
    // The running load animation, kept so a rebind can end it.
    var animator: Animator? = null

    override fun bindTo(model: GateViewModel) {
        // The work is posted, so gateLogo.width and height are read later instead of during the
        // bind call.
        post {
            val oldIsLoaded = gateModel?.loaded ?: false
            val oldId = gateModel?.id ?: 0
            gateModel = model
            // Ending jumps a running animation to its final values, so two animations never drive
            // the same views.
            animator?.run {
                if (isRunning) {
                    end()
                }
            }
            // A cross-fade may have left these alphas partly faded, so they are reset before new
            // visibilities are set.
            checkMark.imageAlpha = 255
            progressbar.alpha = 1f
            val id = model.id
            // With no prior model oldId is 0. Binding id 5 with loaded false and then id 5 with
            // loaded true animates; a third bind of the same model takes this branch because
            // oldIsLoaded is now true.
            if (id == null || oldId != id || oldIsLoaded || !model.loaded) {
                // if it's not a start loading or card is loaded or gate id was changed -
                // don't start forwards animation
                checkMark.visibility = if (model.name != null && model.loaded) VISIBLE else GONE
                progressbar.visibility = if (model.name != null && !model.loaded) VISIBLE else GONE
            } else {
                animateToLoaded()
            }
            gateName.text = model.name.orEmpty()
            // The name shows only when there is no id to load a logo for.
            gateName.isVisible = id == null && model.name != null
            gateLogo.isVisible = id != null
            if (id != null) {
                // The logo is aligned to the start side: EAST for right-to-left, WEST otherwise.
                val gravity = if (model.isRtl) Gravity.EAST else Gravity.WEST
                val isDarkMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                val logoUri = ImageUrlProvider.gateLogoImage(id, gateLogo.width, gateLogo.height, gravity, isDarkMode)
                // Passing the old controller lets Fresco reuse it instead of building a new one
                // each bind.
                val request = Fresco.newDraweeControllerBuilder()
                    .setUri(logoUri)
                    .setOldController(gateLogo.controller)
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        // Falls back to the gate name when the logo can't be loaded
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            gateName.isVisible = model.name != null
                        }
                    })

                gateLogo.controller = request.build()
            }

            // The shimmer placeholder shows only when the model has neither id nor name.
            gatePlaceholder.isGone = model.id != null || model.name != null
        }
    }

    fun animateToLoaded() {
            // Fades the check mark in as the progress bar fades out and is set GONE, with 100
            // passed as the duration.
            val fadeAnimator = Animators.createCrossFadeAnimator(checkMark, progressbar, GONE, 100)
            // The check mark grows from scale 0 with an overshoot, so it briefly passes full size
            // before settling.
            val scaleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = OvershootInterpolator()
                addUpdateListener { animator ->
                    checkMark.scaleX = animator.animatedFraction
                    checkMark.scaleY = animator.animatedFraction
                }
            }
            val animatorSet = AnimatorSet().apply {
                playTogether(
                    fadeAnimator,
                    scaleAnimator
                )
            }
            animatorSet.start()
            // Stored so that the next bindTo can end it.
            animator = animatorSet

    }

    companion object {
        /**
         * The inflated layout's root must be a GateItemView or the cast fails; every item created
         * with the same drawable and animator shares those instances.
         */
        fun create(
            parent: ViewGroup,
            progressDrawable: Drawable,
            shimmerAnimator: ValueAnimator
        ): GateItemView =
            ((parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.hl_gate_progress_item, parent, false) as GateItemView)
                .apply {
                    gatePlaceholder.setValueAnimator(shimmerAnimator)
                    progressbar.background = progressDrawable
                }
    }
}
