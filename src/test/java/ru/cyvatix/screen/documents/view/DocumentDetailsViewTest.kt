/*
 * Robolectric tests of DocumentDetailsView, the passenger document form, added to main_container
 * of a MainActivity. The first test fills the form through pickers and text fields. It checks
 * transliteration, date masking and the changed-since-save tracking. The second test calls the
 * presenter's rules directly for document numbers, names, birthdays by passenger type and expiry
 * dates, then runs the full check. Dates are built relative to today in dd.MM.yyyy, so the age and
 * expiry cases hold whenever the tests run.
 */
package ru.cyvatix.screen.documents.view

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.welvono.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import ru.cyvatix.base.R
import ru.cyvatix.db.objects.PersonalInfo.DocumentType
import ru.cyvatix.db.objects.PersonalInfo.Sex
import ru.cyvatix.screen.documents.genderpicker.GenderPickerView
import ru.cyvatix.screen.documents.model.DocumentTypesConfig
import ru.cyvatix.screen.documents.model.DocumentTypesConfigProvider
import ru.cyvatix.ui.views.TextInputLayout
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DocumentDetailsViewTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val form = DocumentDetailsView(activity, Robolectric.buildAttributeSet().build()).also {
        activity.requireViewById<ViewGroup>(com.welvono.R.id.main_container).addView(it)
        // Lets the freshly added form finish its posted setup before any test touches it.
        idle()
    }

    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    private fun field(id: Int) = form.requireViewById<TextInputLayout>(id)
    /**
     * Shifts today by years and days; a negative count gives a date in the past.
     */
    private fun date(years: Long, days: Long = 0) =
        LocalDate.now().plusYears(years).plusDays(days).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))

    /** Opens a picker by clicking [id] and picks the item titled [title]. */
    private fun pick(id: Int, title: String) {
        field(id).performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Item titles are read from the dialog's adapter. indexOf gives -1 if the title is
        // missing, and clicking that position fails the test.
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        shadowOf(dialog).clickOnItem(items.indexOf(title))
        idle()
    }

    @Test
    fun fillsAndChecksADocument() {
        form.setDocumentTypesConfigProvider(object : DocumentTypesConfigProvider {
            // RU gets three document types, with passport as the default and the flag set. Every
            // other country gets only the travel document.
            override fun getConfig(countryCode: String) = if (countryCode == "RU") DocumentTypesConfig(
                listOf(DocumentType.PASSPORT, DocumentType.TRAVEL_PASSPORT, DocumentType.BIRTH_CERTIFICATE), DocumentType.PASSPORT, true
            ) else DocumentTypesConfig(listOf(DocumentType.TRAVEL_DOCUMENT), DocumentType.TRAVEL_DOCUMENT, false)
        })
        pick(R.id.etNationality, "Russia")
        // Picking Russia fills the default type and stores RU as the field's tag.
        assertEquals("Passport" to "RU", field(R.id.etDocumentType).text to field(R.id.etNationality).stringTag)
        assertTrue(form.requireViewById<CheckBox>(R.id.cbWithoutExpirationDate).isChecked)
        // For a passport, the no-expiration box is checked and the expiry field is disabled.
        assertFalse(field(R.id.etDocumentDate).isEnabled)

        pick(R.id.etDocumentType, "International passport")
        // The international passport clears the box, so an expiry date can be entered.
        assertFalse(form.requireViewById<CheckBox>(R.id.cbWithoutExpirationDate).isChecked)
        for (id in listOf(R.id.etDocumentNumber, R.id.etFirstName, R.id.etLastName, R.id.etSecondName)) {
            assertEquals(InputType.TYPE_CLASS_TEXT, field(id).inputType and InputType.TYPE_MASK_CLASS) // an IME types text
        }
        field(R.id.etFirstName).text = "Пётр"
        // Cyrillic is transliterated when focus leaves the field, so focus is moved on before each
        // check.
        field(R.id.etFirstName).editText!!.requestFocus()
        field(R.id.etLastName).editText!!.requestFocus()
        assertEquals("Petr", field(R.id.etFirstName).text)
        field(R.id.etLastName).text = "Сидоров"
        field(R.id.etSecondName).editText!!.requestFocus()
        assertEquals("Sidorov", field(R.id.etLastName).text)

        field(R.id.etDocumentNumber).text = "75 1234567"
        // Plain digits are masked into the dotted date.
        field(R.id.etBirthday).text = "01021990"
        assertEquals("01.02.1990", field(R.id.etBirthday).text)
        field(R.id.etDocumentDate).text = date(5)
        form.requireViewById<View>(R.id.btnNoSecondName).performClick()
        form.requireViewById<GenderPickerView>(R.id.genderPicker).selectedGender = Sex.MALE
        val data = form.retrieveFilledData()
        // The filled data keeps the picked type and the no-second-name choice.
        assertEquals(DocumentType.TRAVEL_PASSPORT to true, data.documentType to data.noSecondName)

        assertTrue(form.isDataChanged())
        // dataSaved makes the current values the baseline. Any later edit counts as a change, and
        // setData with the saved data removes it again.
        form.dataSaved()
        assertFalse(form.isDataChanged())
        field(R.id.etDocumentNumber).text = "751234568"
        assertTrue(form.isDataChanged())
        form.setData(data)
        assertFalse(form.isDataChanged())
        assertEquals("75 1234567", field(R.id.etDocumentNumber).text)
    }

    @Test
    fun presenterRules() {
        val rules = form.presenter
        val numbers = mapOf(
            DocumentType.PASSPORT to listOf("4510 123456", "451012345"),
            DocumentType.TRAVEL_PASSPORT to listOf("751234567", "7512345678"),
            DocumentType.BIRTH_CERTIFICATE to listOf("IV-МЮ 123456", "IV-MU 123456"),
            DocumentType.TRAVEL_DOCUMENT to listOf("AB12345", "AB-1"),
            DocumentType.NAN to listOf("", "4510123456")
        )
        // The first case of each pair must pass and the second fail; an empty first case, as for
        // NAN, is skipped.
        numbers.forEach { (type, cases) ->
            if (cases[0].isNotEmpty()) assertTrue(cases[0], rules.isDocumentNumberValid(cases[0], type))
            assertFalse(cases[1], rules.isDocumentNumberValid(cases[1], type))
        }
        assertTrue(rules.isSecondNameValid("Anna-Maria", DocumentType.TRAVEL_DOCUMENT))
        assertFalse(rules.isSecondNameValid("Анна", DocumentType.TRAVEL_PASSPORT))
        assertFalse(rules.isSecondNameValid("Anna", DocumentType.PASSPORT))
        assertFalse(rules.isSecondNameValid("", DocumentType.NAN))
        // A patronymic tells the gender; a surname in the first-name field swaps the names.
        assertTrue(rules.isSecondNameValid("Ивановна", DocumentType.PASSPORT))
        assertEquals(Sex.FEMALE, form.requireViewById<GenderPickerView>(R.id.genderPicker).selectedGender)
        field(R.id.etFirstName).text = "Ivanova"
        field(R.id.etLastName).text = "Olga"
        // A first name that looks like a surname is still valid, and the two fields are swapped.
        assertTrue(rules.isFirstNameValid("Ivanova", "Olga", DocumentType.TRAVEL_PASSPORT))
        assertEquals("Olga" to "Ivanova", field(R.id.etFirstName).text to field(R.id.etLastName).text)

        val adult = DocumentDetailsView.PassengerType.ADULT
        val child = DocumentDetailsView.PassengerType.CHILDREN
        val infant = DocumentDetailsView.PassengerType.INFANT
        // Thirty years old fits only an adult, five years only a child, one year only an infant.
        assertEquals(listOf(true, false, false), listOf(adult, child, infant).map { rules.isBirthdayValid(date(-30), it) })
        assertEquals(listOf(false, true, false), listOf(adult, child, infant).map { rules.isBirthdayValid(date(-5), it) })
        assertEquals(listOf(false, false, true), listOf(adult, child, infant).map { rules.isBirthdayValid(date(-1), it) })
        // A birthday tomorrow is rejected, as is a date that doesn't exist.
        assertFalse(rules.isBirthdayValid(date(0, 1), null))
        assertFalse(rules.isBirthdayValid("31.02.2000", null))
        assertTrue(rules.isExpirationDateValid(date(0, 1)))
        // Expiry must be after today; today itself fails.
        assertFalse(rules.isExpirationDateValid(date(0)))

        // The full check marks every wrong field.
        field(R.id.etLastName).text = ""
        // The full check fails; besides the toast naming the last name, it sets errors on each
        // listed field.
        assertFalse(rules.fullDataIsValid(form.buildViewDataModel(), false, adult))
        listOf(R.id.etDocumentType, R.id.etDocumentNumber, R.id.etBirthday, R.id.etDocumentDate, R.id.etNationality)
            .forEach { assertNotNull(field(it).error) }
        assertEquals("Check the last name", ShadowToast.getTextOfLatestToast())
    }
}
