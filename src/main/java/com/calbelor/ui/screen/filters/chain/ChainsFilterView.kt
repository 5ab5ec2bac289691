/*
 * Backs the chains row of the filters list: a multi-choice filter whose title comes from a string
 * resource and whose clicks go to a presenter. `create` inflates the row and builds a per-row
 * component from the shared `FiltersComponent`, and that component then supplies the presenter.
 */
package com.calbelor.ui.screen.filters.chain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import cyvatix.common.ui.util.getString
import com.calbelor.core.R
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.FiltersItemModel
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterMvpView

class ChainsFilterView(
    context: Context,
    attrs: AttributeSet,
) : MultiChoiceFilterMvpView<ChainsFilterContract.View, ChainsFilterPresenter>(context, attrs),
    ChainsFilterContract.View {

    override val title = getString(R.string.hl_filter_chains)

    /**
     * Must be assigned before `createPresenter` runs; `create` assigns it right after inflation.
     */
    lateinit var component: ChainsFilterComponent

    override fun bindTo(model: FiltersItemModel.ChainsFilter) {
        // Both supertypes declare this `bindTo`, so Kotlin requires an override; the qualified
        // call picks the contract's implementation.
        super<ChainsFilterContract.View>.bindTo(model)
    }

    override fun bindTo(model: FiltersItemModel.ChainsFilter, payloads: List<Any>) {
        super<ChainsFilterContract.View>.bindTo(model, payloads)
    }

    override fun createPresenter(): ChainsFilterPresenter {
        return component.presenter()
    }

    override fun onClick() {
        presenter.chooseChains()
    }

    companion object {
        fun create(
            parent: ViewGroup,
            filtersComponent: FiltersComponent
        ): ChainsFilterView {
            // `attachToRoot` is false so the parent can attach the row itself; the cast holds only
            // while the layout's root element is a `ChainsFilterView`.
            return ((parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.hl_item_filter_chains,
                parent,
                false
            ) as ChainsFilterView).apply {
                component = DaggerChainsFilterComponent.factory().create(filtersComponent)
            }
        }
    }
}
