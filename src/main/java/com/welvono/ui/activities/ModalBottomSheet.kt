/*
 * Shows a bottom sheet with a title and a content fragment. create keeps the content in a field
 * and the title in the arguments; onViewCreated then writes the title and adds the content as a
 * child fragment.
 */
package com.welvono.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welvono.R

/** A bottom sheet that shows a title over the screen fragment it holds. */
class ModalBottomSheet : BottomSheetDialogFragment() {

    /**
     * Kept only in memory: after the sheet is recreated it is null, and the child fragment manager
     * restores the earlier child.
     */
    private var content: Fragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.modal_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when the sheet was not built through create.
        view.findViewById<TextView>(R.id.sheet_title).text = requireArguments().getString(TITLE)
        content?.let {
            // Only on first creation, because with saved state the child is already restored.
            if (savedInstanceState == null) childFragmentManager.beginTransaction().replace(R.id.sheet_content, it).commitNow()
        }
    }

    companion object {
        private const val TITLE = "title"

        fun create(content: Fragment, title: String) = ModalBottomSheet().apply {
            this.content = content
            arguments = Bundle().apply { putString(TITLE, title) }
        }
    }
}
