/*
 * Shows a dialog that lists support contacts passed in the fragment arguments. Tapping a contact
 * starts its intent and closes the dialog, and the later button only closes it. create stores the
 * list in the arguments bundle, the lazy contacts property reads it back through resolveContacts,
 * and onViewCreated inflates one row per contact into contactsContainer. The fragment must be
 * built with create, or reading the contacts throws.
 */
package ru.cyvatix.screen.supportcontacts

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import cyvatix.common.ui.util.MonkeySafeClickListener
import kotlinx.android.synthetic.main.dialog_app_rate_support_contacts.*
import kotlinx.android.synthetic.main.item_support_contact.view.*
import ru.cyvatix.base.R

class SupportContactsDialogFragment : DialogFragment() {
    /**
     * This is read first in onViewCreated. It throws IllegalStateException if the arguments hold
     * no list under CONTACTS_EXTRA.
     */
    val contacts: ArrayList<PresentationSupportContact> by lazy {
        requireArguments().resolveContacts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Alert_WrapContent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_app_rate_support_contacts, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        laterButton.setOnClickListener(MonkeySafeClickListener { dismiss() })

        // Rows are added in list order. An empty list leaves the container empty, with only the
        // later button to close the dialog.
        contacts.map { it.createContactView() }.forEach(contactsContainer::addView)
    }

    /**
     * The row is inflated with attachToRoot false, so it takes its layout params from
     * contactsContainer while addView attaches it. The qualified this@createContactView picks the
     * contact's fields over the row's views of the same name.
     */
    fun PresentationSupportContact.createContactView(): View =
        LayoutInflater.from(context)
            .inflate(R.layout.item_support_contact, contactsContainer, false).apply {
                icon.setImageResource(this@createContactView.icon)
                icon.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        this@createContactView.backgroundColor
                    )
                )
                title.text = context.getString(this@createContactView.title)

                setOnClickListener(MonkeySafeClickListener {
                    // If the fragment is detached, activity is null and nothing starts, but the
                    // dialog is still dismissed.
                    activity?.startActivity(this@createContactView.intent)
                    this@SupportContactsDialogFragment.dismiss()
                })
            }

    companion object {
        private const val CONTACTS_EXTRA = "contacts_extra"

        /**
         * Copying into an ArrayList gives the stored value the type that resolveContacts reads
         * back.
         */
        fun create(contacts: List<PresentationSupportContact>) = SupportContactsDialogFragment().apply {
            arguments = bundleOf(
                CONTACTS_EXTRA to ArrayList(contacts)
            )
        }

        fun Bundle.resolveContacts() =
            getParcelableArrayList<PresentationSupportContact>(CONTACTS_EXTRA)
                ?: throw IllegalStateException("Can't resolve contacts list")
    }
}
