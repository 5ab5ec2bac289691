/*
 * Shows a plain list dialog of countries or document types in the injected view's context and
 * passes the tapped item to the callback. Document types are labelled with their string resource,
 * falling back to the enum name when getDocumentStringId gives 0, as it does for NAN.
 */
package ru.cyvatix.screen.documents.router

import android.app.AlertDialog
import android.view.View
import ru.cyvatix.db.objects.PersonalInfo
import ru.cyvatix.repositories.countries.Country
import javax.inject.Inject

/** Opens the document form's pickers over the form's [view]. */
class DocumentDetailsRouter @Inject constructor(private val view: View) {

    fun pickCountry(countries: List<Country>, onPicked: (Country) -> Unit) =
        pick(countries, { it.name }, onPicked)

    fun pickDocumentType(types: List<PersonalInfo.DocumentType>, onPicked: (PersonalInfo.DocumentType) -> Unit) =
        pick(types, { PersonalInfo.getDocumentStringId(it).let { id -> if (id == 0) it.name else view.context.getString(id) } }, onPicked)

    private fun <T> pick(items: List<T>, title: (T) -> String, onPicked: (T) -> Unit) {
        AlertDialog.Builder(view.context)
            .setItems(items.map(title).toTypedArray()) { _, which -> onPicked(items[which]) }
            .show()
    }
}
