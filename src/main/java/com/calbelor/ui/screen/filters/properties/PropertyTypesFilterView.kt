/*
 * Shows the property-type filter: a row of toggleable property types and two exclude check boxes
 * (dormitories and sold-out properties), driven by a presenter through the MVP contract. The
 * companion create inflates the layout, attaches the Dagger component and hands one shimmer
 * animator to both shimmering areas. The presenter is built from that component, pushes view
 * models into bindTo and subscribes to the three toggle streams. Each bindTo call rewrites the
 * items, the check boxes' checked, enabled and alpha state, the shimmer and the view's own enabled
 * flag from the view model alone.
 */
package com.calbelor.ui.screen.filters.properties

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import cyvatix.common.mvp.view.layout.MvpConstraintLayout
import cyvatix.common.ui.widget.shimmer.ShimmerLayout
import com.calbelor.core.R
import com.calbelor.ui.Toasts
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel
import com.calbelor.ui.view.CheckableTextView
import com.calbelor.utils.kotlin.getFloatDimension
import io.reactivex.Observable

internal class PropertyTypesFilterView(
    context: Context,
    attrs: AttributeSet
) : MvpConstraintLayout<PropertyTypesFilterContract.View, PropertyTypesFilterPresenter>(context, attrs),
    PropertyTypesFilterContract.View {

    /**
     * Assigned in create right after inflation; createPresenter reads it, and reading a lateinit
     * property before it is set throws.
     */
    private lateinit var component: PropertyTypesFilterComponent

    override fun createPresenter() = component.presenter()

    /**
     * Shows the incomplete-search toast while the whole filter is disabled, but does not consume
     * the event: the result is still whatever the base layout returns.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isEnabled) {
            Toasts.showUncompletedSearchErrorFilters(context)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun bindTo(viewModel: PropertyTypesFilterViewModel) {
        // Destructures each entry as id, title, icon, checked, state, and passes the parts to the
        // item in a different order: id, checked, state, title, icon.
        findViewById<PropertyTypesToggleGroup>(R.id.propertyTypesContainer).items =
            viewModel.propertyTypes.map { (id, title, iconRes, checked, state) ->
                ToggleItemModel.ShimmerableTextIconItem(id, checked, state, title, iconRes)
            }

        // ENABLED gives the enabled alpha; LOADING and every other state dim both check boxes.
        val alpha =
            when (viewModel.excludePropertiesState) {
                ToggleItemModel.ToggleState.ENABLED -> context.getFloatDimension(R.dimen.hl_enabled_alpha)
                else -> context.getFloatDimension(R.dimen.hl_disabled_alpha)
            }
        findViewById<CheckableTextView>(R.id.excludeDormitoriesCheckBox).apply {
            isChecked = viewModel.excludeDormitories
            isEnabled = viewModel.excludePropertiesState == ToggleItemModel.ToggleState.ENABLED
            setAlpha(alpha)
        }
        findViewById<CheckableTextView>(R.id.excludeSoldOutPropertiesCheckBox).apply {
            isChecked = viewModel.excludeSoldOutProperties
            isEnabled = viewModel.excludePropertiesState == ToggleItemModel.ToggleState.ENABLED
            setAlpha(alpha)
        }
        // The shimmer runs only while the exclude options are LOADING.
        findViewById<ShimmerLayout>(R.id.excludeShimmerLayout)
            .setActive(viewModel.excludePropertiesState == ToggleItemModel.ToggleState.LOADING)

        // The filter stays usable while the exclude options or any property type are available
        isEnabled =
            viewModel.excludePropertiesState == ToggleItemModel.ToggleState.ENABLED ||
                viewModel.propertyTypes.any { it.state == ToggleItemModel.ToggleState.ENABLED }
    }

    override fun togglePropertyType(): Observable<String> =
        findViewById<PropertyTypesToggleGroup>(R.id.propertyTypesContainer).toggles()

    override fun toggleExcludeDormitories(): Observable<Boolean> =
        findViewById<CheckableTextView>(R.id.excludeDormitoriesCheckBox).checkedChanges()

    override fun toggleExcludeSoldOutProperties(): Observable<Boolean> =
        findViewById<CheckableTextView>(R.id.excludeSoldOutPropertiesCheckBox).checkedChanges()

    companion object {

        fun create(
            parent: ViewGroup,
            filtersComponent: FiltersComponent,
            shimmerAnimator: ValueAnimator
        ): PropertyTypesFilterView {
            val v = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.hl_item_filter_property_types, parent, false) as PropertyTypesFilterView

            v.component = DaggerPropertyTypesFilterComponent.factory().create(filtersComponent)
            // Both shimmer areas receive the same animator instance.
            v.findViewById<PropertyTypesToggleGroup>(R.id.propertyTypesContainer).setValueAnimator(shimmerAnimator)
            v.findViewById<ShimmerLayout>(R.id.excludeShimmerLayout).setValueAnimator(shimmerAnimator)
            return v
        }
    }
}
