/*
 * Validates and fills the passenger document form for DocumentDetailsMvpView. Pickers go through
 * DocumentDetailsRouter and write the chosen value back to the view. Each field check returns a
 * Boolean, and the first, last and second name checks also act on the view by swapping the names
 * or setting the gender. fullDataIsValid runs every check on one DocumentDetailsViewData, and
 * isDataChanged compares that data with initialData. Name rules depend on the document type, and
 * dates are read strictly as day.month.year.
 */
package ru.cyvatix.screen.documents.presenter

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.ResolverStyle
import org.threeten.bp.temporal.ChronoUnit
import ru.cyvatix.db.objects.PersonalInfo.DocumentType
import ru.cyvatix.db.objects.PersonalInfo.Sex
import ru.cyvatix.repositories.countries.CountriesRepository
import ru.cyvatix.repositories.documents.DocumentDetailsViewData
import ru.cyvatix.screen.documents.router.DocumentDetailsRouter
import ru.cyvatix.screen.documents.view.DocumentDetailsMvpView
import ru.cyvatix.screen.documents.view.DocumentDetailsView.PassengerType
import javax.inject.Inject

class DocumentDetailsPresenter @Inject constructor(
    private val router: DocumentDetailsRouter,
    private val countriesRepository: CountriesRepository
) : MvpBasePresenter<DocumentDetailsMvpView>() {

    /** The saved document the form was loaded with; null for a new one. */
    var initialData: DocumentDetailsViewData? = null

    fun onNationalityClicked() {
        // The callback runs after a dialog tap, so view is looked up only then; if the form has
        // detached by that time, the choice is dropped.
        router.pickCountry(countriesRepository.getCountries()) { view?.setNationality(it) }
    }

    fun onDocumentTypeClicked() {
        val view = view ?: return
        router.pickDocumentType(view.availableDocumentTypes) {
            view.setDocumentType(it)
            // Internal passports and birth certificates do not expire.
            view.setWithoutExpirationDate(it == DocumentType.PASSPORT || it == DocumentType.BIRTH_CERTIFICATE)
        }
    }

    fun isDocumentNumberValid(number: String, documentType: DocumentType): Boolean {
        // Spaces and hyphens are removed and letters are upper-cased before matching, so "45
        // 06-123456" becomes 4506123456 and passes the ten-digit passport rule.
        val value = number.replace(" ", "").replace("-", "").uppercase()
        return when (documentType) {
            DocumentType.PASSPORT -> value.matches(Regex("\\d{10}"))
            DocumentType.TRAVEL_PASSPORT -> value.matches(Regex("\\d{9}"))
            // One to six Roman-numeral letters, then two Cyrillic capitals, then six digits.
            DocumentType.BIRTH_CERTIFICATE -> value.matches(Regex("[IVXLC]{1,6}[А-ЯЁ]{2}\\d{6}"))
            DocumentType.TRAVEL_DOCUMENT -> value.matches(Regex("[A-Z0-9]{5,15}"))
            // NAN has no number format, so every number fails.
            DocumentType.NAN -> false
        }
    }

    fun isFirstNameValid(firstName: String, lastName: String, documentType: DocumentType): Boolean =
        isName(firstName, documentType).also { if (it) swapIfReversed(firstName, lastName, documentType) }

    fun isLastNameValid(lastName: String, firstName: String, documentType: DocumentType): Boolean =
        isName(lastName, documentType).also { if (it) swapIfReversed(firstName, lastName, documentType) }

    /** A valid second name also tells the gender when it is a patronymic. */
    fun isSecondNameValid(secondName: String, documentType: DocumentType): Boolean {
        val valid = isName(secondName, documentType)
        if (valid) {
            val name = secondName.trim().lowercase()
            when {
                // Male endings are checked first, and a name matching neither ending leaves the
                // gender unchanged.
                MALE_PATRONYMIC.any { name.endsWith(it) } -> view?.updateGender(Sex.MALE)
                FEMALE_PATRONYMIC.any { name.endsWith(it) } -> view?.updateGender(Sex.FEMALE)
            }
        }
        return valid
    }

    /** Born in the past, at an age that fits the passenger type: adults 12+, children 2 to 11, infants under 2. */
    fun isBirthdayValid(birthday: String, passengerType: PassengerType?): Boolean {
        val date = parseDate(birthday) ?: return false
        val today = LocalDate.now()
        if (date.isAfter(today)) return false
        // Counts whole years only, so a passenger one day before their twelfth birthday is 11 and
        // still counts as a child.
        val age = ChronoUnit.YEARS.between(date, today)
        // The 120-year ceiling applies to every passenger type, including a null type.
        return age < MAX_AGE && when (passengerType) {
            PassengerType.ADULT -> age >= 12
            PassengerType.CHILDREN -> age in 2..11
            PassengerType.INFANT -> age < 2
            null -> true
        }
    }

    fun isExpirationDateValid(date: String): Boolean =
        parseDate(date)?.isAfter(LocalDate.now()) == true

    /** Checks every field, marks each wrong one on the view, and tells whether all are right. */
    fun fullDataIsValid(data: DocumentDetailsViewData, isSecondNameRequired: Boolean, passengerType: PassengerType?): Boolean {
        val type = data.documentType
        // Every check is computed while the list is built, before any error is shown. They call
        // isName directly, so no name swap or gender update happens here, and a null expiration
        // date becomes empty and fails unless the document has no expiration date.
        val checks = listOf(
            (type != DocumentType.NAN) to { view?.showDocumentSelectionError() },
            isDocumentNumberValid(data.documentNumber, type) to { view?.showDocNumberError() },
            isName(data.firstName, type) to { view?.showFirstNameError() },
            isName(data.lastName, type) to { view?.showLastNameError() },
            (!isSecondNameRequired || data.noSecondName || isName(data.secondName, type)) to { view?.showSecondNameError() },
            isBirthdayValid(data.birthday, passengerType) to { view?.showBirthdayError() },
            (data.withoutExpirationDate || isExpirationDateValid(data.expirationDate.orEmpty())) to { view?.showExpirationDateError() },
            (data.gender != null) to { view?.showGenderNotSelectedError() },
            (data.countryCode != null) to { view?.showNationalityError() }
        )
        // Marks every failing field, not just the first, so all errors appear at once.
        checks.filterNot { it.first }.forEach { it.second() }
        return checks.all { it.first }
    }

    /**
     * Uses data-class equality over all fields; with no initialData, any form counts as changed.
     */
    fun isDataChanged(data: DocumentDetailsViewData): Boolean = data != initialData

    /** Names are Latin for the documents used abroad and Cyrillic for the internal ones. */
    private fun isName(name: String, documentType: DocumentType): Boolean {
        // The name is trimmed, then must match whole: runs of letters joined by single spaces,
        // apostrophes or hyphens. O'Neil and Anna-Maria pass, but a double space or a digit fails.
        val value = name.trim()
        return when (documentType) {
            DocumentType.TRAVEL_PASSPORT, DocumentType.TRAVEL_DOCUMENT -> value.matches(LATIN_NAME)
            DocumentType.PASSPORT, DocumentType.BIRTH_CERTIFICATE -> value.matches(CYRILLIC_NAME)
            // NAN accepts either script, but a single name cannot mix the two.
            DocumentType.NAN -> value.matches(LATIN_NAME) || value.matches(CYRILLIC_NAME)
        }
    }

    /** Swaps the names when the first name has a surname's ending and the last name has none. */
    private fun swapIfReversed(firstName: String, lastName: String, documentType: DocumentType) {
        // Both names are checked again here, since each caller has validated only its own field.
        if (isName(firstName, documentType) && isName(lastName, documentType) &&
            looksLikeSurname(firstName) && !looksLikeSurname(lastName)
        ) {
            view?.swapNameWithSurname()
        }
    }

    private fun looksLikeSurname(name: String): Boolean {
        val value = name.trim().lowercase()
        // A name needs at least five letters, so a short name like Lev is not taken as a surname
        // despite its ending. Ivanov as the first name with Petr as the last name does lead to a
        // swap.
        return value.length >= 5 && SURNAME_ENDINGS.any { value.endsWith(it) }
    }

    private fun parseDate(date: String): LocalDate? = try {
        // STRICT resolution rejects impossible days such as 31.02 instead of moving them; trimming
        // allows spaces around the date.
        LocalDate.parse(date.trim(), DATE_FORMAT)
    } catch (e: RuntimeException) {
        null
    }

    private companion object {
        const val MAX_AGE = 120
        /**
         * The pattern uses uuuu, not yyyy, because in STRICT mode a yyyy year needs an era to
         * resolve.
         */
        val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT)
        val LATIN_NAME = Regex("[A-Za-z]+([ '-][A-Za-z]+)*")
        val CYRILLIC_NAME = Regex("[А-Яа-яЁё]+([ '-][А-Яа-яЁё]+)*")
        val SURNAME_ENDINGS = listOf("ov", "ova", "ev", "eva", "sky", "skiy", "skaya", "ов", "ова", "ев", "ева", "ский", "ская")
        val MALE_PATRONYMIC = listOf("ich", "ич")
        val FEMALE_PATRONYMIC = listOf("vna", "chna", "вна", "чна")
    }
}
