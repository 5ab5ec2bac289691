package ru.cyvatix.screen.documents.util

/** Russian Cyrillic to Latin, as passports spell names (ICAO Doc 9303). */
object TransliterationTextConverter {

    private val LETTERS = mapOf(
        'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g", 'д' to "d", 'е' to "e", 'ё' to "e", 'ж' to "zh",
        'з' to "z", 'и' to "i", 'й' to "i", 'к' to "k", 'л' to "l", 'м' to "m", 'н' to "n", 'о' to "o",
        'п' to "p", 'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u", 'ф' to "f", 'х' to "kh", 'ц' to "ts",
        'ч' to "ch", 'ш' to "sh", 'щ' to "shch", 'ъ' to "ie", 'ы' to "y", 'ь' to "", 'э' to "e", 'ю' to "iu",
        'я' to "ia"
    )

    fun convert(text: String): String = buildString {
        text.forEachIndexed { index, char ->
            val latin = LETTERS[char.lowercaseChar()]
            when {
                latin == null -> append(char)
                !char.isUpperCase() -> append(latin)
                // A capital inside a capitalised word stays all capitals: ЖУК -> ZHUK, Жук -> Zhuk.
                text.getOrNull(index + 1)?.isUpperCase() == true -> append(latin.uppercase())
                else -> append(latin.replaceFirstChar { it.uppercase() })
            }
        }
    }
}
