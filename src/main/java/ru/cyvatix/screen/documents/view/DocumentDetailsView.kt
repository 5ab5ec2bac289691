/*
 * A form for a passenger's identity document, covering type, number, expiry, names, birthday,
 * nationality and gender. It inflates its layout, builds a Dagger component to get its presenter,
 * and wires field listeners. setData fills the fields and stores the data as
 * presenter.initialData; isDataChanged compares a fresh buildViewDataModel snapshot against that
 * stored copy, and dataSaved replaces it. Picking a nationality looks up a per-country
 * DocumentTypesConfig through documentTypesConfigProvider, which can reset the document type and
 * the no-expiry checkbox. Field checks run on focus loss and again in retrieveFilledData, and the
 * presenter makes every actual validity decision.
 */
package ru.cyvatix.screen.documents.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import cyvatix.common.ui.util.MonkeySafeClickListener
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.document_details_view.view.*
import ru.cyvatix.base.R
import ru.cyvatix.db.objects.PersonalInfo
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.ViewModule
import ru.cyvatix.repositories.countries.Country
import ru.cyvatix.repositories.documents.DocumentDetailsViewData
import ru.cyvatix.screen.common.MvpConstraintLayout
import ru.cyvatix.screen.documents.dependencies.DaggerDocumentDetailsComponent
import ru.cyvatix.screen.documents.dependencies.DocumentDetailsComponent
import ru.cyvatix.screen.documents.genderpicker.GenderPickerView
import ru.cyvatix.screen.documents.model.DocumentErrorStates
import ru.cyvatix.screen.documents.model.DocumentTypesConfig
import ru.cyvatix.screen.documents.model.DocumentTypesConfigProvider
import ru.cyvatix.screen.documents.presenter.DocumentDetailsPresenter
import ru.cyvatix.screen.documents.util.handleInputNextButtonPressed
import ru.cyvatix.screen.documents.util.setUpDateInputView
import ru.cyvatix.screen.documents.util.TransliterationTextConverter
import ru.cyvatix.ui.toast.Toasts
import ru.cyvatix.ui.views.TextInputLayout

class DocumentDetailsView(context: Context, attrs: AttributeSet) : MvpConstraintLayout<DocumentDetailsMvpView, DocumentDetailsPresenter>(context, attrs), DocumentDetailsMvpView {

    enum class Type {
        DOCUMENT_CREATION,
        ASSISTED_BOOKING
    }

    enum class PassengerType {
        ADULT,
        CHILDREN,
        INFANT
    }

    /**
     * Starts with TRAVEL_DOCUMENT only and is replaced by each applyDocumentTypesConfig call.
     */
    override var availableDocumentTypes: List<PersonalInfo.DocumentType> by Delegates.observable(
        listOf(PersonalInfo.DocumentType.TRAVEL_DOCUMENT)
    ) { property, oldValue, newValue -> }
    var type: Type by Delegates.observable(Type.DOCUMENT_CREATION) { property, oldValue, newValue -> }
    var passengerType: PassengerType? by Delegates.observable(null) { property, oldValue, newValue -> }
    /**
     * When true, names are transliterated whatever the document type; otherwise only travel
     * passports and travel documents trigger it.
     */
    var onlyLatin = false
    /**
     * Gates second-name checking both in the focus-loss validator and in
     * presenter.fullDataIsValid.
     */
    var isSecondNameRequired by Delegates.observable(false) { property, oldValue, newValue -> }

    /**
     * Returns the same single-type config for any country code, so until
     * setDocumentTypesConfigProvider is called a nationality change never alters the available
     * types.
     */
    private var documentTypesConfigProvider: DocumentTypesConfigProvider = object : DocumentTypesConfigProvider {
        override fun getConfig(countryCode: String): DocumentTypesConfig = DocumentTypesConfig(
            availableDocumentTypes = listOf(PersonalInfo.DocumentType.TRAVEL_DOCUMENT),
            defaultDocumentType = PersonalInfo.DocumentType.TRAVEL_DOCUMENT,
            isSecondNameRequired = false
        )
    }

    private lateinit var component: DocumentDetailsComponent
    /**
     * The tag is set only by setDocumentType and setData; before either runs it is null, the cast
     * throws, and NAN is returned so validators still get a value.
     */
    private fun getDocumentType() =
        try {
            etDocumentType.tag as PersonalInfo.DocumentType
        } catch (error: Throwable) {
            PersonalInfo.DocumentType.NAN
        }

    override fun setDocumentType(documentType: PersonalInfo.DocumentType) {
        etDocumentType.text = documentType.asString()
        // The tag keeps the typed enum while the text shows the localised title.
        etDocumentType.tag = documentType
    }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.document_details_view, this, true)
        // Runs while type still holds its initial DOCUMENT_CREATION value, because property
        // initialisers run before this block.
        setUpViewForType()
        // In the layout editor preview, DI and all listeners are skipped and only the inflated
        // layout is shown.
        if (!isInEditMode) {
            val component = DaggerDocumentDetailsComponent.builder()
                .appComponent(AppComponent.get())
                .viewModule(ViewModule(this))
                .build()
            setPresenter(component.documentDetailsPresenter)
            this.component = component

            // No-suggestion input keeps the keyboard from autocorrecting document numbers and
            // names.
            etDocumentNumber.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            etFirstName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            etLastName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            etSecondName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            etBirthday.setUpDateInputView()
            etDocumentDate.setUpDateInputView()

            etDocumentDate.setOnEditorActionListener { _, _, _ -> false }

            // Does not consume the action, so the default IME handling applies
            etDocumentNumber.setOnEditorActionListener { _, _, _ ->
                cbWithoutExpirationDate.isChecked
                false
            }

            // Nationality is not editable, so Next on the birthday field opens the nationality
            // picker through the presenter instead of moving focus.
            etBirthday.handleInputNextButtonPressed {
                presenter.onNationalityClicked()
            }

            addValidation(etDocumentNumber) { presenter.isDocumentNumberValid(it, getDocumentType()) }
            // Name validators receive the other name as well, and with shouldTransliterate set,
            // the text is converted before it is checked.
            addValidation(etFirstName, true) { presenter.isFirstNameValid(it, etLastName.text.toString(), getDocumentType()) }
            addValidation(etLastName, true) { presenter.isLastNameValid(it, etFirstName.text.toString(), getDocumentType()) }
            // A second name is only checked when the config requires one and the no-second-name
            // box is unchecked; otherwise any text passes.
            addValidation(etSecondName) {
                if (isSecondNameRequired && !cbNoSecondName.isChecked) {
                    presenter.isSecondNameValid(it, getDocumentType())
                } else {
                    true
                }
            }
            addValidation(etBirthday) { presenter.isBirthdayValid(it, passengerType) }
            addValidation(etDocumentDate) { presenter.isExpirationDateValid(it) }

            etNationality.apply {
                isEditable = false
                setOnClickListener(object : MonkeySafeClickListener() {
                    override fun onSafeClick(v: View) {
                        presenter.onNationalityClicked()
                    }
                })
            }

            etDocumentType.apply {
                isEditable = false
                setOnClickListener(object : MonkeySafeClickListener() {
                    override fun onSafeClick(v: View) {
                        presenter.onDocumentTypeClicked()
                    }
                })
            }

            // Toggles the checkbox, then syncs the date field and the number field's IME action to
            // it. setWithoutExpirationDate reuses this path through performClick, so all three
            // always change together.
            btnWithoutExpirationDate.setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    cbWithoutExpirationDate.toggle()
                    setUpDocumentDateFieldState(cbWithoutExpirationDate.isChecked)
                    setUpDocumentNumberAction()
                }
            })

            btnNoSecondName.setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    cbNoSecondName.toggle()
                    // The field is disabled, not cleared, so its text still reaches
                    // buildViewDataModel.
                    etSecondName.isEnabled = !cbNoSecondName.isChecked
                }
            })
        }
    }

    fun setDocumentTypesConfigProvider(provider: DocumentTypesConfigProvider) {
        this.documentTypesConfigProvider = provider
        // Reapplies a config only when initial data with a country code exists; otherwise the next
        // setNationality or setData applies it.
        presenter.initialData?.countryCode?.let {
            applyDocumentTypesConfig(documentTypesConfigProvider.getConfig(it))
        }
    }

    fun applyDocumentTypesConfig(documentTypesConfig: DocumentTypesConfig) {
        this.availableDocumentTypes = documentTypesConfig.availableDocumentTypes
        this.isSecondNameRequired = documentTypesConfig.isSecondNameRequired
        // Keeps the current type when the new config allows it. Example: with types PASSPORT and
        // TRAVEL_PASSPORT, default PASSPORT and a TRAVEL_DOCUMENT tag, the type becomes PASSPORT
        // and the no-expiry box is checked; a default of TRAVEL_PASSPORT would leave it unchecked.
        if (!availableDocumentTypes.contains(etDocumentType.tag)) {
            documentTypesConfig.defaultDocumentType.let {
                setDocumentType(it)
                setWithoutExpirationDate(
                    it == PersonalInfo.DocumentType.PASSPORT ||
                        it == PersonalInfo.DocumentType.BIRTH_CERTIFICATE
                )
            }
        }
    }

    override fun createPresenter(): DocumentDetailsPresenter = presenter

    override fun updateGender(gender: PersonalInfo.Sex) {
        genderPicker.selectedGender = gender
    }

    override fun showDocumentSelectionError() {
        etDocumentType.showError()
    }

    override fun showDocNumberError() = etDocumentNumber.showError()

    override fun showNationalityError() = etNationality.showError()

    override fun showBirthdayError() = etBirthday.showError()

    override fun showExpirationDateError() = etDocumentDate.showError()

    override fun showGenderNotSelectedError() = genderPicker.showError()

    override fun showFirstNameError() {
        etFirstName.showError()
        Toasts.Passenger.showFirstNameIncorrect(context)
    }

    override fun showLastNameError() {
        etLastName.showError()
        Toasts.Passenger.showLastNameIncorrect(context)
    }

    override fun showSecondNameError() {
        etSecondName.showError()
        Toasts.Passenger.showSecondNameIncorrect(context)
    }

    /**
     * Exchanges the contents of the two name fields through a temporary copy of the first name.
     */
    override fun swapNameWithSurname() {
        val firstName = etFirstName.text.toString()
        etFirstName.text = etLastName.text.toString()
        etLastName.text = firstName
    }

    override fun setNationality(country: Country) {
        etNationality.text = country.name
        etNationality.stringTag = country.code
        // Choosing a nationality re-applies the config at once, which may replace the selected
        // document type.
        applyDocumentTypesConfig(documentTypesConfigProvider.getConfig(country.code))
    }

    override fun setWithoutExpirationDate(checked: Boolean) {
        // The click handler toggles, so it is fired only when the state must actually change.
        if (cbWithoutExpirationDate.isChecked != checked) {
            btnWithoutExpirationDate.performClick()
        }
    }

    /**
     * Callers must catch the exception, which is thrown whenever the presenter rejects the
     * assembled data.
     */
    @Throws(IllegalArgumentException::class)
    override fun retrieveFilledData(): DocumentDetailsViewData {
        val result = buildViewDataModel()
        if (presenter.fullDataIsValid(result, isSecondNameRequired, passengerType)) {
            return result
        }

        throw IllegalArgumentException("Document data is wrong")
    }

    /**
     * With no expiry date, the number is the last field to fill, so the keyboard shows Done;
     * otherwise it shows Next.
     */
    fun setUpDocumentNumberAction() = if (cbWithoutExpirationDate.isChecked) {
        etDocumentNumber.setImeOptions(EditorInfo.IME_ACTION_DONE)
    } else {
        etDocumentNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT)
    }

    override fun buildViewDataModel(): DocumentDetailsViewData {
        val documentNumber = etDocumentNumber.text.toString()
        val documentType = getDocumentType()
        val firstName = etFirstName.text.toString()
        val lastName = etLastName.text.toString()
        val secondName = etSecondName.text.toString()
        val noSecondName = cbNoSecondName.isChecked
        val birthday = etBirthday.text.toString()
        // An empty date field becomes null rather than an empty string.
        val expirationDate = if (etDocumentDate.text.toString().isEmpty()) {
            null
        } else {
            etDocumentDate.text.toString()
        }
        val withoutExpirationDate = cbWithoutExpirationDate.isChecked
        val gender = genderPicker.selectedGender
        val countryName = etNationality.text.toString()
        // The code comes from stringTag, which is set by setNationality or setData, while the
        // displayed name is only text.
        val countryCode = etNationality.stringTag
        return DocumentDetailsViewData(
            documentNumber,
            documentType,
            firstName,
            lastName,
            secondName,
            noSecondName,
            birthday,
            expirationDate,
            withoutExpirationDate,
            gender,
            countryName,
            countryCode
        )
    }

    private fun setUpDocumentDateFieldState(isChecked: Boolean) {
        if (isChecked) {
            etDocumentDate.setHint(R.string.pi_without_end_date)
            etDocumentDate.isEnabled = false
        } else {
            etDocumentDate.setHint(R.string.valid)
            etDocumentDate.isEnabled = true
        }
    }

    fun setData(data: DocumentDetailsViewData) {
        // The stored copy is the baseline that isDataChanged later compares against.
        presenter.initialData = data

        with(data) {
            etDocumentType.text = documentType.asString()
            etDocumentType.tag = documentType
            etDocumentNumber.text = documentNumber
            etDocumentDate.text = expirationDate
            // The tag was set just above, so transliteration follows the incoming document type.
            etFirstName.text = transliterateIfNeeded(firstName)
            etLastName.text = transliterateIfNeeded(lastName)
            etSecondName.text = secondName
            etSecondName.isEnabled = !noSecondName
            cbNoSecondName.isChecked = noSecondName
            etBirthday.text = birthday
            etNationality.text = countryName
            etNationality.stringTag = countryCode
            // Applied after the type tag is set, so a type the country does not allow is swapped
            // for the config's default.
            if (countryCode != null) {
                applyDocumentTypesConfig(documentTypesConfigProvider.getConfig(countryCode))
            }
            genderPicker.selectedGender = gender
            // This restores the checkbox from the data, overriding any value
            // applyDocumentTypesConfig set a few lines earlier, and the date field state and IME
            // action then follow it.
            cbWithoutExpirationDate.isChecked = withoutExpirationDate
            setUpDocumentDateFieldState(data.withoutExpirationDate)
            setUpDocumentNumberAction()
        }
    }

    /**
     * A zero string id means there is no resource, so the enum name is shown as-is.
     */
    fun PersonalInfo.DocumentType.asString(): String {
        val title = PersonalInfo.getDocumentStringId(this)
        return if (title == 0) name else context.resources.getString(title)
    }

    fun dataSaved() {
        presenter.initialData = buildViewDataModel()
    }

    fun setErrorStates(errorStates: DocumentErrorStates) {
        throw NullPointerException()
    }

    fun isDataChanged() = presenter.isDataChanged(buildViewDataModel())

    /**
     * Checks run only when a field loses focus; a failed check marks the field with showError.
     */
    fun addValidation(inputView: TextInputLayout, shouldTransliterate: Boolean = false, isInputValid: (String) -> Boolean) {
        inputView.setOnFocusChangeListener { view, hasFocus ->
            with(inputView) {
                if (!hasFocus) {
                    if (shouldTransliterate) {
                        // The converted text is written back into the field before validation, so
                        // the check sees what the user will see.
                        text = transliterateIfNeeded(text.toString())
                    }

                    if (!isInputValid(text.toString())) {
                        showError()
                    }
                }
            }
        }
    }

    fun transliterateIfNeeded(text: String?): String? {
        // Null passes through unchanged, which setData relies on for absent names.
        return if (text != null && (onlyLatin || getOnlyLatin(getDocumentType()))) {
            TransliterationTextConverter.convert(text)
        } else {
            text
        }
    }

    fun getOnlyLatin(documentType: PersonalInfo.DocumentType): Boolean {
        return documentType == PersonalInfo.DocumentType.TRAVEL_PASSPORT || documentType == PersonalInfo.DocumentType.TRAVEL_DOCUMENT
    }

    /**
     * Document creation hides the passport title and uses a fixed heading; assisted booking shows
     * it and titles the form by passenger type.
     */
    fun setUpViewForType() {
        when (type) {
            Type.DOCUMENT_CREATION -> {
                tvPassportTitle.visibility = View.GONE
                tvFirstTitle.setText(R.string.passenger_data)
            }
            Type.ASSISTED_BOOKING -> {
                tvPassportTitle.visibility = View.VISIBLE
                setPassengerType()
            }
        }
    }

    /**
     * With no passenger type, the first title keeps whatever text it already had.
     */
    fun setPassengerType() {
        when (passengerType) {
            PassengerType.ADULT -> tvFirstTitle.setText(R.string.adult)
            PassengerType.CHILDREN -> tvFirstTitle.setText(R.string.children)
            PassengerType.INFANT -> tvFirstTitle.setText(R.string.infant)
            null -> {}
        }
    }
}
