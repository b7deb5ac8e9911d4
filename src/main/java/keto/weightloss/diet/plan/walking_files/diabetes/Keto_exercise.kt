package keto.weightloss.diet.plan.walking_files.diabetes

import java.io.Serializable

data class Keto_exercise(
    val title: String,
    val duration: Long,
    val video: String?,
    var expanded:Boolean = false,
    val desc: String? = null,
    val loop: Int = 0,
    val code: String
):Serializable {

    fun toConcatenatedString(): String {
        // Field order must match the indexes read in parseExerciseString. expanded is not written,
        // so it reads back as false. A null video or desc is written as the text "null" and read
        // back as null.
        return "$title$stringDelimiter$duration$stringDelimiter$video$stringDelimiter$desc$stringDelimiter$loop$stringDelimiter$code"
    }

    companion object{
        /**
         * No field may contain either delimiter, or splitting shifts every later field.
         */
        private const val stringDelimiter = ";%;"
        private const val arrayDelimiter = "|^|"

        private fun parseExerciseString(exerciseString: String): Keto_exercise {
            val title = exerciseString.split(stringDelimiter)[0]
            // duration and loop must be numeric text, or toLong and toInt throw
            // NumberFormatException.
            val duration = exerciseString.split(stringDelimiter)[1].toLong()
            val video = exerciseString.split(stringDelimiter)[2].takeUnless { it == "null" }
            val desc = exerciseString.split(stringDelimiter)[3].takeUnless { it == "null" }
            val loop = exerciseString.split(stringDelimiter)[4].toInt()
            val code = exerciseString.split(stringDelimiter)[5]
            return Keto_exercise(title =  title, video = video,  duration = duration, desc= desc, loop= loop , code= code)
        }

        fun parseExerciseArrayString(exerciseArrayString: String): List<Keto_exercise> {
            val ans = mutableListOf<Keto_exercise>()
            for(exerciseString in exerciseArrayString.split(arrayDelimiter)){
                // Skips entries with too few fields, such as the empty one after the last delimiter
                if(exerciseString.split(stringDelimiter).size<3)
                    continue
                ans.add(parseExerciseString(exerciseString))
            }
            return ans.toList()
        }

        /**
         * Every entry is followed by the delimiter, so two exercises give "a|^|b|^|" and an empty
         * list gives "".
         */
        fun toExerciseArrayString(exercises: List<Keto_exercise>): String {
            var ans = ""
            for (elem: Keto_exercise in exercises) {
                ans += "${elem.toConcatenatedString()}$arrayDelimiter"
            }
            return ans
        }
    }
}
