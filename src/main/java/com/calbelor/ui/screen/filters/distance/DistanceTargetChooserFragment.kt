/*
 * A single-choice dialog over found's targets with the current target checked. Picking one stores
 * it as target and clears maxDistance, so the slider starts unlimited on the new target's range,
 * then closes the dialog.
 */
package com.calbelor.ui.screen.filters.distance

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.welvono.R
import com.calbelor.core.filters.di.CoreFiltersComponent

/** Chooses the point distances are measured from, among those the search found. */
class DistanceTargetChooserFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val filters = CoreFiltersComponent.get().hotelFilters()
        // With no search yet the list is empty; indexOf then returns -1, so nothing is checked.
        val targets = filters.found?.targets.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.hl_filter_distance)
            .setSingleChoiceItems(targets.map { it.title }.toTypedArray(), targets.indexOf(filters.currentTarget)) { _, which ->
                filters.update {
                    target = targets[which]
                    maxDistance = null
                }
                dismiss()
            }
            .create()
    }
}
