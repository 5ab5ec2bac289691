package ru.cyvatix.repositories.documents

import ru.cyvatix.db.objects.PersonalInfo

/** What the document form holds. */
data class DocumentDetailsViewData(
    val documentNumber: String,
    val documentType: PersonalInfo.DocumentType,
    val firstName: String,
    val lastName: String,
    val secondName: String,
    val noSecondName: Boolean,
    val birthday: String,
    val expirationDate: String?,
    val withoutExpirationDate: Boolean,
    val gender: PersonalInfo.Sex?,
    val countryName: String,
    val countryCode: String?
)
