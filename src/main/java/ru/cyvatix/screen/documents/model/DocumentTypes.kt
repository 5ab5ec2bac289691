package ru.cyvatix.screen.documents.model

import ru.cyvatix.db.objects.PersonalInfo

/** The document types a country's passengers can use, and whether they must give a second name. */
data class DocumentTypesConfig(
    val availableDocumentTypes: List<PersonalInfo.DocumentType>,
    val defaultDocumentType: PersonalInfo.DocumentType,
    val isSecondNameRequired: Boolean
)

interface DocumentTypesConfigProvider {
    fun getConfig(countryCode: String): DocumentTypesConfig
}

class DocumentErrorStates
