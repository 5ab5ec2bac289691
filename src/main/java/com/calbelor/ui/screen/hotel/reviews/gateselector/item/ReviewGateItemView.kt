/*
 * Shows one selectable gate row, where binding a ReviewGateItemModel sets the radio button's
 * checked state and the gate's name label.
 */
package com.calbelor.ui.screen.hotel.reviews.gateselector.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.calbelor.core.R
import com.calbelor.ui.view.recycler.ItemView
import kotlinx.android.synthetic.main.hl_view_review_gate_item.view.*

class ReviewGateItemView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), ItemView<ReviewGateItemModel> {

    override fun bindTo(model: ReviewGateItemModel, payloads: List<Any>) {
        super<ItemView>.bindTo(model, payloads)
    }

    // The radio button only mirrors model.checked, so tapping it changes nothing in the model.
    override fun bindTo(model: ReviewGateItemModel) {
        radioBtn.isChecked = model.checked
        gateName.text = model.gate.name
    }

    companion object {
        fun create(parent: ViewGroup): ReviewGateItemView {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The row is inflated without attaching it to the parent, and the cast requires the
            // layout's root element to be this view class.
            return inflater.inflate(R.layout.hl_view_review_gate_item, parent, false) as ReviewGateItemView
        }
    }
}
