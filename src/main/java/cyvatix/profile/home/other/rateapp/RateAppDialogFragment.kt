/*
 * Shows the rate-app bottom sheet with two buttons. One opens the store page for this app's
 * package, and the other opens the support-contacts dialog with a single email contact. Each
 * button dismisses the sheet after starting its target.
 */
package cyvatix.profile.home.other.rateapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import cyvatix.profile.R
import ru.cyvatix.di.AppComponent
import ru.cyvatix.screen.supportcontacts.PresentationSupportContact
import ru.cyvatix.screen.supportcontacts.SupportContactsDialogFragment

/** The rate-app sheet: rate the app in the store, or write to support. */
class RateAppDialogFragment : BottomSheetDialogFragment(R.layout.dialog_app_rate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.rateButton).setOnClickListener {
            val packageName = AppComponent.get().appBuildInfo().packageName
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            dismiss()
        }
        view.findViewById<View>(R.id.supportButton).setOnClickListener {
            // Shown through the parent's manager, so the new dialog outlives this sheet once it is
            // dismissed.
            SupportContactsDialogFragment.create(supportContacts()).show(parentFragmentManager, null)
            dismiss()
        }
    }

    /**
     * The email contact uses ACTION_SENDTO with a mailto: URI built from the support_email string.
     */
    private fun supportContacts() = listOf(
        PresentationSupportContact(
            icon = R.drawable.ic_support_email,
            backgroundColor = R.color.support_email_circle,
            title = R.string.support_contact_email,
            intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))),
        )
    )
}
