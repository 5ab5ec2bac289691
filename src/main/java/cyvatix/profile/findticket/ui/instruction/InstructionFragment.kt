/*
 * Shows a find-ticket instruction screen and forwards button and contact clicks to
 * InstructionViewModel as InstructionViewAction values. After the view is created it applies
 * window insets, subscribes to the view model's state and event streams on the main thread, and
 * wires the fixed buttons. ScreenShowed is sent last, and only on a fresh start. Each Content
 * state is drawn by render into the toolbar, the steps card, the contacts card, the warning block
 * and the bottom buttons. One-shot events become toasts. The isNew argument decides back-press
 * handling and card tint, while the state's own isNewInstruction flag decides toolbar and layout
 * setup.
 */
package cyvatix.profile.findticket.ui.instruction

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import cyvatix.common.navigation.OnBackPressHandler
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.bundleOf
import cyvatix.common.ui.util.disposeOnDestroy
import cyvatix.common.ui.util.getColor
import cyvatix.common.ui.util.hideKeyboard
import cyvatix.common.ui.widget.toolbar.AppBar
import cyvatix.common.ui.widget.toolbar.AppBarScrollViewListener
import cyvatix.common.ui.widget.toolbar.AsToolbar
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.domain.model.Contact
import cyvatix.profile.findticket.domain.model.InstructionType

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Locale

class InstructionFragment : Fragment(R.layout.fragment_instruction), OnBackPressHandler {

    companion object {
        private const val INSTRUCTION_ID_ARG = "instruction_id_arg"
        private const val IS_NEW_INSTRUCTION_ARG = "is_new_instruction_arg"

        /**
         * Builds the arguments bundle for this fragment. It must be set as the fragment's
         * arguments before isNewInstruction is read, because requireArguments throws when no
         * arguments are set.
         */
        fun wrapArgsToBundle(isNew: Boolean, instructionId: String): Bundle =
            bundleOf(
                mapOf(
                    IS_NEW_INSTRUCTION_ARG to isNew,
                    INSTRUCTION_ID_ARG to instructionId,
                )
            )
    }

    /**
     * Created through the viewModels delegate, so one instance is kept across configuration
     * changes for this fragment; the factory is given the fragment itself.
     */
    val viewModel: InstructionViewModel by viewModels { InstructionViewModelFactory(this) }

    /**
     * Read from the arguments on every access rather than cached. It falls back to true when the
     * key is missing.
     */
    val isNewInstruction: Boolean
        get() = requireArguments().getBoolean(IS_NEW_INSTRUCTION_ARG, true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before any content is laid out so the window resizes when the keyboard opens,
        // letting the scroll view shrink instead of being covered.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onViewCreated(view, savedInstanceState)

        // The status bar height becomes the app bar's top padding and the navigation bar height
        // becomes the root's bottom padding. The other paddings are kept, and the insets are
        // returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            requireView().findViewById<AppBar>(R.id.appBar).apply {
                setPadding(
                    paddingLeft,
                    insets.systemWindowInsetTop,
                    paddingRight,
                    paddingBottom
                )
            }
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                insets.systemWindowInsetBottom
            )
            insets
        }

        // render always runs on the main thread. The subscription is tied to viewLifecycleOwner,
        // so a recreated view subscribes again rather than drawing into a destroyed one.
        viewModel.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .disposeOnDestroy(viewLifecycleOwner)

        // Events are handled separately from state so each one produces a single toast instead of
        // being redrawn with the state.
        viewModel.eventObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleEvent)
            .disposeOnDestroy(viewLifecycleOwner)

        // Scroll changes of the content are passed to the listener together with the app bar and
        // toolbar it updates.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
            .setOnScrollChangeListener(
                AppBarScrollViewListener(
                    requireView().findViewById(R.id.appBar),
                    requireView().findViewById(R.id.toolbar)
                )
            )

        requireView().findViewById<MaterialButton>(R.id.canNotFindTicketButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(view: View) {
                viewModel.handleAction(InstructionViewAction.CanNotFindTicketClicked)
            }
        })
        requireView().findViewById<MaterialButton>(R.id.anotherQuestionButton).setOnClickListener(
            object : MonkeySafeClickListener() {
                override fun onSafeClick(view: View) {
                    viewModel.handleAction(InstructionViewAction.AnotherQuestionClicked)
                }
            })
        requireView().findViewById<MaterialButton>(R.id.okButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(view: View) {
                viewModel.handleAction(InstructionViewAction.CloseClicked)
            }
        })

        // Sent only when there is no saved state, so recreating the view after a configuration
        // change does not send it a second time to the retained view model.
        if (savedInstanceState == null) {
            viewModel.handleAction(InstructionViewAction.ScreenShowed)
        }
    }

    override fun onDestroyView() {
        // Hides the keyboard from whichever view has focus while that view still exists.
        activity?.currentFocus?.hideKeyboard()
        super.onDestroyView()
    }

    /**
     * Reports the back press as handled only for a new instruction; a recent one returns false.
     */
    override fun onBackPressedHandled(): Boolean = isNewInstruction

    /**
     * The when is an expression without else, so every InstructionEvent subtype must be mapped
     * here. CodeIsCopied is formatted with its order number and InstructionIsSent with its email.
     */
    fun handleEvent(event: InstructionEvent) {
        val message = when (event) {
            is InstructionEvent.NetworkError ->
                getString(R.string.support_find_ticket_choose_seller_error)
            is InstructionEvent.PhoneNumberIsCopied ->
                getString(R.string.support_find_ticket_instruction_phone_number_is_copied)
            is InstructionEvent.OrderNumberIsCopied ->
                getString(R.string.support_find_ticket_instruction_action_copy_order_number_done)
            is InstructionEvent.CodeIsCopied ->
                getString(R.string.support_find_ticket_instruction_code_is_copied, event.orderNumber)
            is InstructionEvent.InstructionIsSent ->
                getString(R.string.support_find_ticket_instruction_instruction_is_sent, event.email)
        }
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The progress bar shows only for Loading and the scroll view only for Content; any other
     * state hides both and leaves the rest untouched.
     */
    fun render(viewState: InstructionViewState) {
        requireView().findViewById<ProgressBar>(R.id.progressBarView).isVisible =
            viewState is InstructionViewState.Loading
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).isVisible =
            viewState is InstructionViewState.Content

        when (viewState) {
            is InstructionViewState.Content -> {
                // A new instruction gets a plain title, a screen background and extra bottom
                // padding for the scroll content. A recent one gets a close button and a
                // repositioned scroll view.
                if (viewState.isNewInstruction) {
                    requireView().findViewById<AsToolbar>(R.id.toolbar).setToolbarTitle(R.string.support_find_ticket_instruction_title)
                    view?.setBackgroundResource(R.color.instruction_screen_background)
                    val scrollContentView = requireView().findViewById<ViewGroup>(R.id.scrollContentView)
                    // Padding is set to absolute values, so running render again for each new
                    // state does not add up the padding.
                    scrollContentView.setPadding(
                        scrollContentView.paddingLeft,
                        scrollContentView.paddingTop,
                        scrollContentView.paddingRight,
                        resources.getDimensionPixelSize(R.dimen.scroll_content_fab_padding_bottom)
                    )
                } else {
                    requireView().findViewById<AsToolbar>(R.id.toolbar).setToolbarTitle(R.string.support_find_ticket_instruction_title_recent)
                    setUpViewForRecentInstruction()
                }
                requireView().findViewById<TextView>(R.id.titleTextView).setText(viewState.titleStringRes)
                // The description string resource must take the gate name as its format argument.
                requireView().findViewById<TextView>(R.id.descriptionTextView).text =
                    getString(viewState.descriptionStringRes, viewState.gateName)

                showInstructionSteps(viewState)

                // The contacts card is filled only once, because showContactsView returns early
                // when it is already visible. No code here hides it again when a later state turns
                // contacts off.
                if (viewState.isContactsVisible) {
                    showContactsView(viewState)
                }

                showWarningView(viewState)
                showBottomButtons(viewState.bottomButtonTextStringRes)
            }
            else -> Unit
        }
    }

    /**
     * Used only for recent instructions. The toolbar gets a close icon that sends CloseClicked,
     * and the scroll content gets a small top padding.
     */
    fun setUpViewForRecentInstruction() {
        val indentXs = resources.getDimensionPixelOffset(R.dimen.indent_xs)
        requireView().findViewById<AsToolbar>(R.id.toolbar).setNavigationMode(AsToolbar.NAVIGATION_CLOSE)
        requireView().findViewById<AsToolbar>(R.id.toolbar).setNavigationOnClickListener {
            viewModel.handleAction(InstructionViewAction.CloseClicked)
        }
        val scrollContentView = requireView().findViewById<ViewGroup>(R.id.scrollContentView)
        scrollContentView.setPadding(
            scrollContentView.paddingLeft,
            indentXs,
            scrollContentView.paddingRight,
            scrollContentView.paddingBottom
        )

        // Clones the root's current constraints, pins the scroll view's top to the app bar's
        // bottom and applies the result back. The root view must be a ConstraintLayout or the cast
        // throws.
        ConstraintSet().apply {
            clone(requireView() as ConstraintLayout)
            connect(R.id.nestedScrollView, ConstraintSet.TOP, R.id.appBar, ConstraintSet.BOTTOM)
            applyTo(requireView() as ConstraintLayout)
        }
    }

    fun showContactsView(viewState: InstructionViewState.Content) {
        val contactsContainerViewGroup = requireView().findViewById<LinearLayout>(R.id.contactsContainerViewGroup)
        // Guards against rebuilding the contact rows on every render once the card is shown.
        if (contactsContainerViewGroup.isVisible) return

        requireView().findViewById<TextView>(R.id.contactsTitleTextView).text = getString(
            R.string.support_find_ticket_instruction_contacts_title,
            viewState.gateName
        )

        setUpContacts(viewState.contacts, requireView().findViewById(R.id.contactsViewGroup))
        contactsContainerViewGroup.backgroundTintList = getCardBackgroundTint()
        contactsContainerViewGroup.isVisible = true
    }

    /**
     * When stepsViewState is null, the steps card is not touched and keeps whatever visibility the
     * layout gives it.
     */
    fun showInstructionSteps(viewState: InstructionViewState.Content) {
        val stepsViewState = viewState.stepsViewState
        if (stepsViewState != null) {
            // The title resource depends on whether the gate needs a personal account; both
            // resources take the gate name.
            val title = when (viewState.instructionType) {
                InstructionType.PERSONAL_ACCOUNT_REQUIRED -> R.string.support_find_ticket_instruction_title_steps_log_in
                InstructionType.NO_ACCOUNT_REQUIRED -> R.string.support_find_ticket_instruction_title_steps_download
            }
            requireView().findViewById<TextView>(R.id.stepsTitleTextView).text = getString(title, viewState.gateName)
            requireView().findViewById<TextView>(R.id.stepsTextView).text = stepsViewState.stepsText
            val orderNumber = viewState.orderNumber
            // The divider and the copy button appear together, and only when an order number
            // exists.
            requireView().findViewById<View>(R.id.copyOrderNumberDivider).isVisible = orderNumber != null
            requireView().findViewById<MaterialButton>(R.id.copyOrderNumberButton).apply {
                isVisible = orderNumber != null
                setOnClickListener(object : MonkeySafeClickListener() {
                    override fun onSafeClick(view: View) {
                        viewModel.handleAction(InstructionViewAction.CopyOrderNumberClicked)
                    }
                })
            }
            // The gate name is placed inside the label so getSpannedText can color it. The link
            // itself is stepsViewState.website, sent as a ContactClicked action.
            val openWebsiteText = getString(
                R.string.support_find_ticket_instruction_action_open_website,
                viewState.gateName
            )
            requireView().findViewById<MaterialButton>(R.id.openWebsiteButton).apply {
                text = getSpannedText(openWebsiteText, viewState.gateName)
                this.setOnClickListener(object : MonkeySafeClickListener() {
                    override fun onSafeClick(view: View) {
                        viewModel.handleAction(InstructionViewAction.ContactClicked(stepsViewState.website))
                    }
                })
            }
            requireView().findViewById<View>(R.id.requestInstructionDivider).isVisible =
                stepsViewState.isRequestInstructionButtonVisible
            with(requireView().findViewById<MaterialButton>(R.id.requestInstructionButton)) {
                isVisible = stepsViewState.isRequestInstructionButtonVisible
                // When expanded, the request button acts as a header with no icon. isClickable is
                // cleared after the listener is removed, because setOnClickListener alone does not
                // make the view unclickable.
                if (stepsViewState.isRequestInstructionViewGroupExpanded) {
                    icon = null
                    setOnClickListener(null)
                    isClickable = false
                } else {
                    this.setIconResource(R.drawable.ic_mail)
                    this.setOnClickListener(object : MonkeySafeClickListener() {
                        override fun onSafeClick(view: View) {
                            viewModel.handleAction(InstructionViewAction.RequestInstructionClicked)
                        }
                    })
                }
            }
            // The email is read at click time from the field's current text, with an empty string
            // when the field has no edit text.
            requireView().findViewById<MaterialButton>(R.id.sendInstructionButton).setOnClickListener(
                object : MonkeySafeClickListener() {
                    override fun onSafeClick(view: View) {
                        val email = requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout).editText?.text?.toString() ?: ""
                        viewModel.handleAction(InstructionViewAction.SendInstructionClicked(email))
                    }
                }
            )
            // The email field is reset from the state on every render, so the state must carry
            // what the user typed.
            setUpEmailFields(stepsViewState)
            requireView().findViewById<MaterialButton>(R.id.sendInstructionButton).isVisible =
                stepsViewState.isRequestInstructionViewGroupExpanded
            // The send spinner follows isLoading; the send button's visibility follows only the
            // expanded flag.
            requireView().findViewById<ProgressBar>(R.id.sendProgressBarView).isVisible = stepsViewState.isLoading

            requireView().findViewById<ConstraintLayout>(R.id.stepsContainerViewGroup).apply {
                backgroundTintList = getCardBackgroundTint()
                isVisible = true
            }
        }
    }

    /**
     * A null error resource sets the error to null, which clears any message shown before.
     */
    fun setUpEmailFields(stepsViewState: StepsViewState) {
        with(requireView().findViewById<TextInputLayout>(R.id.emailTextInputLayout)) {
            isVisible = stepsViewState.isRequestInstructionViewGroupExpanded
            error = stepsViewState.emailErrorStringRes?.let { getString(it) }
        }
        // Moves the cursor to the end of the restored text, or to 0 when the email is null.
        requireView().findViewById<TextInputEditText>(R.id.emailTextInputEditText).apply {
            setText(stepsViewState.email)
            setSelection(stepsViewState.email?.length ?: 0)
        }
        requireView().findViewById<TextInputEditText>(R.id.emailTextInputEditText).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                // keyEvent is null when the action comes from the soft keyboard, so actionId
                // covers the Done key and keyCode covers a hardware Enter key.
                override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                    // The Enter key or the Done IME action submits the form
                    if (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        activity?.currentFocus?.hideKeyboard()
                        // callOnClick runs the send listener set in showInstructionSteps, so
                        // submitting by keyboard reads the email the same way a tap does.
                        requireView().findViewById<MaterialButton>(R.id.sendInstructionButton).callOnClick()
                        return true
                    }
                    // Returning false leaves other editor actions to the default handling.
                    return false
                }
            }
        )
    }

    /**
     * The warning block appears only when warningViewState is present. Its title, copy button and
     * contacts each show only when their own flag is set, and none of them is hidden again here.
     */
    fun showWarningView(viewState: InstructionViewState.Content) {
        val warningViewState = viewState.warningViewState
        if (warningViewState != null) {
            if (warningViewState.isTitleVisible) {
                setUpWarningTitle()
            }

            // The description resource is formatted with the order number, which may be null.
            requireView().findViewById<TextView>(R.id.warningDescriptionTextView).text =
                getString(warningViewState.descriptionStringRes, viewState.orderNumber)

            if (warningViewState.isCopyNumberButtonVisible) {
                requireView().findViewById<Button>(R.id.copyCodeButton).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(object : MonkeySafeClickListener() {
                        override fun onSafeClick(view: View) {
                            viewModel.handleAction(InstructionViewAction.CopyCodeClicked)
                        }
                    })
                }
            }

            if (warningViewState.isContactsVisible) {
                // Reuses the contact-row builder with the warning's own container, which is
                // cleared first on each call.
                setUpContacts(viewState.contacts, requireView().findViewById(R.id.warningContactsViewGroup))
                requireView().findViewById<LinearLayout>(R.id.warningContactsViewGroup).isVisible = true
            }

            requireView().findViewById<View>(R.id.warningView).isVisible = true
        }
    }

    /**
     * When the title is shown, the description's start is detached from its earlier anchor and
     * tied to the warning view's start with an indent_m margin. warningView must be a
     * ConstraintLayout for the clone.
     */
    fun setUpWarningTitle() {
        val indentM = resources.getDimensionPixelSize(R.dimen.indent_m)
        ConstraintSet().apply {
            clone(requireView().findViewById<ConstraintLayout>(R.id.warningView))
            clear(R.id.warningDescriptionTextView, ConstraintSet.START)
            connect(R.id.warningDescriptionTextView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, indentM)
            applyTo(requireView().findViewById(R.id.warningView))
        }

        requireView().findViewById<TextView>(R.id.warningTitleTextView).apply {
            setText(R.string.support_find_ticket_instruction_warning_title_without_account)
            isVisible = true
        }
    }

    /**
     * With a resource id, only the OK button is shown with that text. Without one, the two
     * question buttons are shown instead. Neither branch hides the other branch's buttons.
     */
    fun showBottomButtons(@StringRes bottomButtonTextStringRes: Int?) {
        if (bottomButtonTextStringRes != null) {
            requireView().findViewById<MaterialButton>(R.id.okButton).apply {
                text = getText(bottomButtonTextStringRes)
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<MaterialButton>(R.id.canNotFindTicketButton).visibility = View.VISIBLE
            requireView().findViewById<MaterialButton>(R.id.anotherQuestionButton).visibility = View.VISIBLE
        }
    }

    /**
     * Colors the text from the first occurrence of span to the end of text. For example, text
     * "Open Gate app" with span "Gate" is colored from index 5 to 13, so " app" is colored too.
     * The text must contain span, since indexOf returns -1 otherwise and setSpan rejects a
     * negative start.
     */
    fun getSpannedText(text: String, span: String): SpannedString =
        SpannableStringBuilder()
            .append(text)
            .apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.toolbar_button_tint)),
                    text.indexOf(span),
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.run { SpannedString(this) }

    /**
     * Clears the container first so repeated renders do not add duplicate rows. Only
     * contacts.other is turned into rows.
     */
    fun setUpContacts(contacts: Contacts, viewGroup: ViewGroup) {
        viewGroup.removeAllViews()
        contacts.other.forEach { contact ->
            val contactView: ViewGroup
            if (contact is Contact.Socials) {
                // Inflated without attaching so the parent's layout params apply, then added
                // explicitly.
                contactView = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    .let { it as LayoutInflater }
                    .inflate(R.layout.view_instruction_socials, viewGroup, false) as ViewGroup
                setUpSocials(contactView, contact.socials)
            } else {
                // Each non-social contact gets a name and note pair and sends itself as a
                // ContactClicked action when tapped.
                val (name, note) = getContactTexts(contact)
                contactView = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    .let { it as LayoutInflater }
                    .inflate(R.layout.view_instruction_contact, viewGroup, false) as ViewGroup
                contactView.findViewById<TextView>(R.id.nameTextView).setText(name)
                contactView.findViewById<TextView>(R.id.noteTextView).setText(note)
                contactView.setOnClickListener {
                    viewModel.handleAction(InstructionViewAction.ContactClicked(contact))
                }
            }
            viewGroup.addView(contactView)
        }
    }

    /**
     * Adds one button per social network to the socials row in the inflated contact view, and a
     * tap sends that network as a ContactClicked action.
     */
    fun setUpSocials(contactView: ViewGroup, socials: List<Contact.Social>) {
        socials.forEach { social ->
            val socialNetwork = social.type.getResources()
            val button = contactView.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                .let { it as LayoutInflater }
                .inflate(R.layout.view_instruction_social_button, contactView, false) as MaterialButton
            // Flow tracks its views by id, so each inflated button needs a unique id before being
            // added to the ConstraintLayout and then referenced by the Flow.
            button.id = View.generateViewId()
            button.setBackgroundColor(button.getColor(socialNetwork.backgroundRes))
            button.setIconResource(socialNetwork.iconRes)
            contactView.findViewById<ConstraintLayout>(R.id.socialsViewGroup).addView(button)
            contactView.findViewById<Flow>(R.id.socialsHelperViewGroup).addView(button)
            button.setOnClickListener {
                viewModel.handleAction(InstructionViewAction.ContactClicked(social))
            }
        }
    }

    /**
     * Socials never reach this method because setUpContacts handles them separately. Any contact
     * type not listed gets an empty name and note.
     */
    fun getContactTexts(contact: Contact): Pair<String, String> {
        return when (contact) {
            is Contact.Phone -> formatPhoneTexts(contact)
            is Contact.Email -> getString(R.string.support_find_ticket_instruction_contact_email) to contact.email
            is Contact.Chat -> getString(R.string.support_find_ticket_instruction_contact_chat) to
                formatContactNote(
                    getString(R.string.support_find_ticket_instruction_contact_chat_description),
                    contact.note,
                    decapitalize = true
                )
            is Contact.Feedback -> getString(R.string.support_find_ticket_instruction_contact_feedback) to
                formatContactNote(
                    getString(R.string.support_find_ticket_instruction_contact_feedback_description),
                    contact.note,
                    decapitalize = true
                )
            else -> "" to ""
        }
    }

    /**
     * PhoneNumberUtils.formatNumber returns null when it cannot format for the default locale's
     * country, and the raw number is used instead.
     */
    fun formatPhoneTexts(contact: Contact.Phone): Pair<String, String> {
        val phone = contact.number
        val formattedPhone = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().country) ?: phone
        val noteDelimiter = getString(R.string.support_find_ticket_instruction_contact_phone_delimiter)
        // For a social number, the name is a generic label and the note is the formatted phone
        // followed by the description filled with the network names. The names are joined with ",
        // ", so two networks named A and B give "A, B". socialNetworks must be non-null here or
        // requireNotNull throws.
        return if (contact.isSocialNumber) {
            getString(R.string.support_find_ticket_instruction_contact_social_phone) to formatContactNote(
                formattedPhone,
                String.format(
                    getString(R.string.support_find_ticket_instruction_contact_social_phone_description),
                    requireNotNull(contact.socialNetworks).joinToString { getString(it.getResources().nameStringRes) }
                ),
                decapitalize = false,
                delimiter = noteDelimiter
            )
        } else {
            // For an ordinary number, the formatted phone is the name and the note is the phone
            // description plus the contact's own note.
            formattedPhone to formatContactNote(
                getString(R.string.support_find_ticket_instruction_contact_phone_description),
                contact.note,
                decapitalize = false,
                delimiter = noteDelimiter
            )
        }
    }

    /**
     * The default delimiter is read from resources on each call, so the fragment must be attached.
     */
    fun formatContactNote(
        beginWith: String,
        note: String?,
        decapitalize: Boolean = false,
        delimiter: String = getString(R.string.support_find_ticket_instruction_contact_note_delimiter)
    ): String =
        StringBuilder()
            .append(beginWith)
            .apply {
                // The delimiter and note are added only when the note is non-null, so beginWith
                // "Chat" with a null note stays "Chat". An empty note still adds the delimiter.
                if (note != null) {
                    append(delimiter)
                    append(
                        if (decapitalize) {
                            // decapitalize lowercases only the first character. For example,
                            // beginWith "Chat", note "Weekdays" and delimiter ", " give "Chat,
                            // weekdays".
                            @Suppress("DEPRECATION")
                            note.decapitalize()
                        } else {
                            note
                        }
                    )
                }
            }
            .toString()

    /**
     * Picks the tint from the isNew argument rather than from the view state's flag.
     */
    fun getCardBackgroundTint(): ColorStateList? =
        ContextCompat.getColorStateList(
            requireContext(),
            if (isNewInstruction) R.color.instruction_new_card_background else R.color.instruction_recent_card_background
        )
}
