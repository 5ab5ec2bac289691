package ru.cyvatix.db.objects

import ru.cyvatix.base.R

/** A passenger's stored personal data: its document types and sexes. */
class PersonalInfo {

    enum class DocumentType {
        NAN,
        PASSPORT,
        TRAVEL_PASSPORT,
        BIRTH_CERTIFICATE,
        TRAVEL_DOCUMENT
    }

    enum class Sex {
        MALE,
        FEMALE
    }

    companion object {
        /** The title of [documentType]; 0 when it has none. */
        @JvmStatic
        fun getDocumentStringId(documentType: DocumentType): Int = when (documentType) {
            DocumentType.NAN -> 0
            DocumentType.PASSPORT -> R.string.document_passport
            DocumentType.TRAVEL_PASSPORT -> R.string.document_travel_passport
            DocumentType.BIRTH_CERTIFICATE -> R.string.document_birth_certificate
            DocumentType.TRAVEL_DOCUMENT -> R.string.document_travel_document
        }
    }
}
