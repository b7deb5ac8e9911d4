package keto.weightloss.diet.plan.walking_files

import java.io.Serializable

/**
 * One exercise or dish of a workout day or diet pack. duration is in seconds; code is the recipe
 * code that a dish opens; PC is handed on as the "pCount" extra.
 */
data class Exercise(
    val title: String,
    val duration: Long,
    val video: String?,
    val completed: Boolean = false,
    val desc: String? = null,
    val loop: Int = 0,
    val code: String,
    val PC: Int
) : Serializable {

    private fun toConcatenatedString(): String {
        // Field order must match the indexes read in parseExerciseString. completed is not written,
        // so it reads back as false. A null video or desc is written as the text "null" and read
        // back as null.
        return "$title$stringDelimiter$duration$stringDelimiter$video$stringDelimiter$desc$stringDelimiter$loop$stringDelimiter$code$stringDelimiter$PC"
    }

    companion object {
        /**
         * No field may contain either delimiter, or splitting shifts every later field.
         */
        private const val stringDelimiter = ";%;"
        private const val arrayDelimiter = "|^|"

        private fun parseExerciseString(exerciseString: String): Exercise {
            val fields = exerciseString.split(stringDelimiter)
            // duration, loop and PC must be numeric text, or toLong and toInt throw
            // NumberFormatException.
            return Exercise(title = fields[0], duration = fields[1].toLong(), video = fields[2].takeUnless { it == "null" },
                desc = fields[3].takeUnless { it == "null" },
                loop = fields[4].toInt(), code = fields[5], PC = fields[6].toInt())
        }

        fun parseExerciseArrayString(exerciseArrayString: String): List<Exercise> {
            val ans = mutableListOf<Exercise>()
            for (exerciseString in exerciseArrayString.split(arrayDelimiter)) {
                // Skips entries with too few fields, such as the empty one after the last delimiter
                if (exerciseString.split(stringDelimiter).size < 7)
                    continue
                ans.add(parseExerciseString(exerciseString))
            }
            return ans.toList()
        }

        /**
         * Every entry is followed by the delimiter, so two exercises give "a|^|b|^|" and an empty
         * list gives "".
         */
        fun toExerciseArrayString(exercises: List<Exercise>): String {
            var ans = ""
            for (elem: Exercise in exercises) {
                ans += "${elem.toConcatenatedString()}$arrayDelimiter"
            }
            return ans
        }
    }
}
