/*
 * Holds the string keys for programs, the ProgramType enum, and mutable selection state shared by
 * every reader of this singleton object. getProgramTypeFromString turns a stored name back into a
 * type, with null for a null or unknown name.
 */
package com.evvivik.programs.models

object ProgramConstants {
    const val BASIC_PROGRAM_STR = "basic"
    const val STANDARD_PROGRAM_STR = "standard"
    const val PRO_PROGRAM_STR = "pro"
    const val LOW_MID_FREQ_PROGRAM_STR = "low-mid"
    const val LOW_FREQ_PROGRAM_STR = "low"
    const val MID_HIGH_PROGRAM_STR = "mid-high"
    const val HIGH_FREQ_PROGRAM_STR = "high"
    const val FREQ_TARGETING_PROGRAM_STR = "frequency-targeting"

    const val USER_PRESSED_PROGRAM = "userPressedProgram"
    const val PROGRAM = "program"

    /**
     * These vars live in the singleton, so they last for the whole process and are read and
     * written without synchronization.
     */
    var selectedProgram : ProgramType? = null
    var tentativeProgramType : ProgramType? = null
    var programSwitchFlow = false

    enum class ProgramType(private val nameStr: String) {
        PRO("pro"),
        STANDARD("standard"),
        BASIC("basic"),
        LOW("low"),
        HIGH("high"),
        LOW_MID("low-mid"),
        MID_HIGH("mid-high"),
        FREQ_TARGETING("frequency-targeting");

        /**
         * Returns the key matching the constants above, e.g. LOW_MID gives "low-mid". Passing it
         * to getProgramTypeFromString returns the same type for every constant except PRO.
         */
        fun getStringNameFromType() : String? {
            return this.nameStr
        }

        /**
         * PRO and STANDARD both count as standard here.
         */
        fun isStandardProgram(): Boolean {
            return this == STANDARD || this == PRO
        }
    }

    /**
     * Matching is exact and case-sensitive. "Basic", "medium" or null all leave type null, and
     * null is returned.
     */
    fun getProgramTypeFromString(nameStr: String?) : ProgramType? {
        var type: ProgramType? = null;
        when (nameStr) {
            BASIC_PROGRAM_STR -> type = ProgramType.BASIC
            STANDARD_PROGRAM_STR -> type = ProgramType.STANDARD
            // "pro" is mapped to the standard program
            PRO_PROGRAM_STR -> type = ProgramType.STANDARD
            LOW_FREQ_PROGRAM_STR -> type = ProgramType.LOW
            LOW_MID_FREQ_PROGRAM_STR -> type = ProgramType.LOW_MID
            MID_HIGH_PROGRAM_STR -> type = ProgramType.MID_HIGH
            HIGH_FREQ_PROGRAM_STR -> type = ProgramType.HIGH
            FREQ_TARGETING_PROGRAM_STR -> type = ProgramType.FREQ_TARGETING
        }
        return type
    }
}
