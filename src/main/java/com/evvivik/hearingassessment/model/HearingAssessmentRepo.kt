/*
 * Loads a user's newest hearing assessment from Firestore, turns each ear's per-frequency scores
 * into numbered slider slots, and writes edited slots back as a dated record. Scores live in two
 * places that saveDbrValue keeps in step: the per-ear slot arrays in dbrValues and the
 * hearing_data maps inside the fetched assessment. The tentative or selected program at the moment
 * of each read or write decides the slot layout: five frequencies for basic, eight otherwise. A
 * program change between fetch and save therefore changes which Hz a slot stands for. A fetch also
 * refreshes preferences such as the volume range, the targeted frequencies and the current
 * program. Until a fetch or saveDbrValue fills them, both session getters report a score of 0.
 */
package com.evvivik.hearingassessment.model

import android.util.ArrayMap
import android.util.Log
import android.util.SparseIntArray
import com.evvivik.onboarding.models.User
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.therapysession.model.Assessment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

class HearingAssessmentRepo {
    /**
     * Keyed "left" and "right". Each array holds slots 1 to 8, all 0 at start. The basic layout
     * uses slots 1–5 and the other layout 1–8. Parsing never clears slots it does not write, so
     * slots 6–8 keep earlier values after a basic parse.
     */
    var dbrValues: ArrayMap<String, SparseIntArray?> = initializeArrayMap()
    /**
     * The record from the last successful fetch, or null before one or after resetAssessment.
     * saveDbrValue writes into its hearing_data maps, so getTherapySessionAssessment2 sees edits
     * without a refetch.
     */
    var assessment: AssessmentModel? = null
    /**
     * Kept so getHearingScore can remove its previous snapshot listener before adding a new one.
     */
    private var hearingScoreListener: ListenerRegistration? = null

    /**
     * Queries only the newest record (date descending, limit 1) and parses it into this repo's
     * state. It then reads the therapy count and hands that count to the callback. With no
     * signed-in user, or when the query fails, nothing is parsed and the callback is never called.
     */
    fun fetchAssessmentValues(fetchAssessmentCallback: ((Int) -> Unit)) {
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            Log.d("USERID: ", it.uid)
            val db = FirebaseFirestore.getInstance()
            db.collection("assessments").document(it.uid)
                .collection("records")
                .orderBy("date", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        parseAssessmentData(it.result)
                        // The count read starts only after parsing, so when the callback runs, the
                        // slots, assessment and preferences already reflect the newest record.
                        readTherapyCountInfo(fetchAssessmentCallback)
                    }
                }

        }
    }

    /**
     * Tells the callback whether any record exists for this user: false for zero records, true
     * otherwise. Unlike fetchAssessmentValues, it fetches every record. A failed query, a null
     * result or no signed-in user means the callback never fires.
     */
    fun fetchAssessmentTaken(callback: ((Boolean) -> Unit)) {
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            Log.d("USERID: ", it.uid)
            var assessmentTakenFlag = false
            val db = FirebaseFirestore.getInstance()
            db.collection("assessments").document(it.uid)
                .collection("records")
                .get()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        val result = it.result
                        if (result != null) {
                            if (result.size() == 0) {
                                callback(assessmentTakenFlag)
                            } else {
                                assessmentTakenFlag = true
                                callback(assessmentTakenFlag)
                            }
                        }
                    }
                }

        }
    }

    /**
     * Reads the user document and passes its therapy count, or 0 when the document, the count info
     * or the count is absent. Only a success listener is attached, so on failure the callback is
     * not called. An exception from mapping or from the callback is printed and swallowed.
     */
    fun readTherapyCountInfo(therapyCountCallback: ((Int) -> Unit)) {
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            val db = FirebaseFirestore.getInstance()
            val docRef = db.collection("users").document(it.uid)
            docRef.get()
                .addOnSuccessListener { documentSnapshot->
                    try {
                        val userInfo =
                            documentSnapshot.toObject(User::class.java)

                        therapyCountCallback(userInfo?.therapy_count_info?.count ?: 0)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    /**
     * A null snapshot does nothing, and an empty one marks the assessment as not taken. Otherwise
     * the first document becomes assessment before the slots are filled, because saveDbrValue
     * writes back into assessment's hearing_data as it fills dbrValues.
     */
    private fun parseAssessmentData(querySnapshot: QuerySnapshot?) {
        querySnapshot?.let {
            if (querySnapshot.documents.isNotEmpty()) {
                assessment =
                    querySnapshot.documents[0].toObject(AssessmentModel::class.java)
                // The slot layout comes from the program already chosen. storeUserProgramType
                // below updates the selected program from this record only after the slots are
                // filled.
                parseModeAssessmentData("left", assessment?.left?.hearing_data)
                parseModeAssessmentData("right", assessment?.right?.hearing_data)
                assessment?.let { assessment ->
                    assessment?.isGoodHearing?.let {
                        // A missing isGoodHearing leaves the stored volume_upper_range untouched.
                        storeUpperRange(it)
                    }
                }
                HearingAssessmentHelper.setHearingAssessmentTaken(true)

                // While a tentative program is set, the four stored targets and frequency_targeted
                // keep their current values instead of being replaced from the record.
                if (ProgramConstants.tentativeProgramType == null) {
                    saveTargetedFrequencies()
                }

                storeUserProgramType(assessment?.program)

            } else
                HearingAssessmentHelper.setHearingAssessmentTaken(false)
        }
    }

    /**
     * Copies the record's primary and second target for each ear into preferences, storing 0 for a
     * target of 0. A null ear or a null target skips its key, so that key keeps its earlier value.
     */
    private fun saveTargetedFrequencies() {
        assessment?.let { assessmentModel ->
            // Every ear and slot shares the one "frequency_targeted" flag: it starts false and any
            // non-zero target below sets it, so a left target of 2000 with a right second target
            // of 0 leaves it true.
            EvviVikPref.put("frequency_targeted", false)
            // left
            assessmentModel.left?.let { left ->
                left?.targeted_frequency?.let {
                    if (it != 0) {
                        EvviVikPref.put("frequency_targeted", true)
                        EvviVikPref.put("left_frequency", it)
                    } else {
                        EvviVikPref.put("left_frequency", 0)
                    }
                }

                left?.targeted_frequency_2?.let {
                    if (it != 0) {
                        EvviVikPref.put("frequency_targeted", true)
                        EvviVikPref.put("left_frequency_2", it)
                    } else {
                        EvviVikPref.put("left_frequency_2", 0)
                    }
                }

            }

            // right
            assessmentModel.right?.targeted_frequency?.let {
                if (it != 0) {
                    EvviVikPref.put("frequency_targeted", true)
                    EvviVikPref.put("right_frequency", it)
                } else {
                    EvviVikPref.put("right_frequency", 0)
                }
            }

            assessmentModel.right?.targeted_frequency_2?.let {
                if (it != 0) {
                    EvviVikPref.put("frequency_targeted", true)
                    EvviVikPref.put("right_frequency_2", it)
                } else {
                    EvviVikPref.put("right_frequency_2", 0)
                }
            }
        }
    }

    /**
     * A good-hearing record stores LOWER_VOLUME as the upper volume limit, and any other record
     * stores UPPER_VOLUME. getAssessmentPostData writes the same pair of values.
     */
    private fun storeUpperRange(goodHearing: Boolean) {
        if (goodHearing) {
            EvviVikPref.put("volume_upper_range", HearingAssessmentConstants.LOWER_VOLUME)
        } else {
            EvviVikPref.put("volume_upper_range", HearingAssessmentConstants.UPPER_VOLUME)
        }
    }

    /**
     * When getProgramTypeFromString returns null, the preference and selectedProgram keep their
     * previous values. The premium check runs afterwards, so it also clears a program just stored
     * from this record. It applies only once the subscription platform is set.
     */
    private fun storeUserProgramType(programString: String?) {
        Log.w("CHECKK_storeUserProgramType", programString.toString())

        ProgramConstants.getProgramTypeFromString(programString)?.let {
            EvviVikPref.put("userCurrentProgram", it)
            ProgramConstants.selectedProgram = it
        }

        // non-premium users keep no selected program
        if (SubscriptionConstants.isSubscriptionPlatformSet && !SubscriptionConstants.isPremiumUser) {
            EvviVikPref.remove("userCurrentProgram")
            ProgramConstants.selectedProgram = null
        }
    }

    /**
     * Picks the slot layout: basic for BASIC and when no program is set at all, the eight-slot
     * layout for every other program type. For example, tentative LOW with selected BASIC uses the
     * eight-slot layout.
     */
    private fun parseModeAssessmentData(sliderMode: String, hearingData: HashMap<String, Int>?) {
        // the tentative program takes precedence over the selected one
        if (ProgramConstants.tentativeProgramType != null) {
            if (ProgramConstants.tentativeProgramType == ProgramConstants.ProgramType.BASIC) {
                parseBasicHearingData(sliderMode, hearingData)
            } else
                parseProHearingData(sliderMode, hearingData)
        } else if (ProgramConstants.selectedProgram != null) {
            //check selected program type here
            if (ProgramConstants.selectedProgram == ProgramConstants.ProgramType.BASIC) {
                parseBasicHearingData(sliderMode, hearingData)
            } else
                parseProHearingData(sliderMode, hearingData)
        } else
            parseBasicHearingData(sliderMode, hearingData)
    }

    /**
     * Fills slots 1–5 from the 1000, 2000, 4000, 8000 and 12000 Hz entries, writing 0 for a
     * missing entry. A null map writes nothing, so the slots keep their earlier values.
     */
    private fun parseBasicHearingData(sliderMode: String, hearingData: HashMap<String, Int>?) {
        hearingData?.let {
            saveDbrValue(sliderMode, 1, hearingData["1000"] ?: 0)
            saveDbrValue(sliderMode, 2, hearingData["2000"] ?: 0)
            saveDbrValue(sliderMode, 3, hearingData["4000"] ?: 0)
            saveDbrValue(sliderMode, 4, hearingData["8000"] ?: 0)
            saveDbrValue(sliderMode, 5, hearingData["12000"] ?: 0)
        }
    }

    /**
     * Eight-slot counterpart: 1000, 1500, 2000, 3000, 4000, 6000, 8000 and 12000 Hz fill slots
     * 1–8, again with 0 for a missing entry. For example, hearing_data {"2000": 30} puts 30 in
     * slot 3 and 0 in the rest.
     */
    private fun parseProHearingData(sliderMode: String, hearingData: HashMap<String, Int>?) {
        hearingData?.let {
            saveDbrValue(sliderMode, 1, hearingData["1000"] ?: 0)
            saveDbrValue(sliderMode, 2, hearingData["1500"] ?: 0)
            saveDbrValue(sliderMode, 3, hearingData["2000"] ?: 0)
            saveDbrValue(sliderMode, 4, hearingData["3000"] ?: 0)
            saveDbrValue(sliderMode, 5, hearingData["4000"] ?: 0)
            saveDbrValue(sliderMode, 6, hearingData["6000"] ?: 0)
            saveDbrValue(sliderMode, 7, hearingData["8000"] ?: 0)
            saveDbrValue(sliderMode, 8, hearingData["12000"] ?: 0)
        }
    }

    /**
     * Builds fresh left and right arrays. Both the field initializer and resetDbrValues use it.
     */
    private fun initializeArrayMap(): ArrayMap<String, SparseIntArray?> {
        val arrayMap = ArrayMap<String, SparseIntArray?>()
        arrayMap["left"] = initializeSparseArray()
        arrayMap["right"] = initializeSparseArray()

        return arrayMap
    }

    /**
     * All eight slots exist from the start, so findWeakestFrequency iterates keys 1 to 8 even
     * before any score is saved.
     */
    private fun initializeSparseArray(): SparseIntArray {
        return SparseIntArray().apply {
            put(1, 0)
            put(2, 0)
            put(3, 0)
            put(4, 0)
            put(5, 0)
            put(6, 0)
            put(7, 0)
            put(8, 0)
        }
    }

    /**
     * Walks the entries in ascending key order and keeps the first strictly highest score. Ties go
     * to the lower slot, scores at or below 0 are never chosen, and null or all-zero input gives
     * slot 1 with score 0. Example: {1:10, 2:25, 3:25} gives slot 2, score 25. The first value
     * passed to Assessment is a slot number, not Hz.
     */
    private fun findWeakestFrequency(dbrValues: SparseIntArray?, sliderMode: String): Assessment {
        var frequency = 1
        var dbrScore = 0
        dbrValues?.let {
            for (i in 0 until it.size()) {
                val key = it.keyAt(i)

                it.valueAt(i).let {valueAtIndex->
                    if (valueAtIndex > dbrScore) {
                        frequency = key
                        dbrScore = valueAtIndex
                    }
                }
            }
        }

        // Under the frequency-targeting program, the weakest-slot result is replaced by the slot
        // of this ear's stored target. The Pair holds the score first and the slot second.
        if (EvviVikPref.getProgramType("userCurrentProgram") == ProgramConstants.ProgramType.FREQ_TARGETING) {
            // get frequency for targeted program
            val result = getAssessmentForTargetedFrequency(sliderMode, dbrValues)
            dbrScore = result.first
            frequency = result.second
        }

        return Assessment(frequency, dbrScore)
    }

    /**
     * Maps a stored target in Hz to its eight-slot number. Any other value, including 0, maps to
     * 0, a key that dbrValues never holds.
     */
    private fun targetedSliderType(frequency: Int): Int {
        return when (frequency) {
            1000 -> 1
            1500 -> 2
            2000 -> 3
            3000 -> 4
            4000 -> 5
            6000 -> 6
            8000 -> 7
            12000 -> 8
            else -> 0
        }
    }

    /**
     * Reads the stored primary target for "left" or "right" and returns (score in that slot,
     * slot). Any other mode, or a target outside the eight frequencies, leaves slot 0.
     * SparseIntArray.get returns 0 for a missing key, so the result is then (0, 0). Example:
     * right_frequency 3000 maps to slot 4, and a right score of 40 there returns (40, 4).
     */
    private fun getAssessmentForTargetedFrequency(sliderMode: String, dbrValues: SparseIntArray?): Pair<Int, Int> {
        val frequencyLeft = EvviVikPref.getInt("left_frequency")
        val frequencyRight = EvviVikPref.getInt("right_frequency")
        val frequencyLeft2 = EvviVikPref.getInt("left_frequency_2")
        val frequencyRight2 = EvviVikPref.getInt("right_frequency_2")
        var dbrValue = 0
        var sliderType = 0

        when (sliderMode) {
            "left" -> {
                sliderType = targetedSliderType(frequencyLeft)
            }
            "left" -> {
                sliderType = targetedSliderType(frequencyLeft2)
            }
            "right" -> {
                sliderType = targetedSliderType(frequencyRight)
            }
            "right" -> {
                sliderType = targetedSliderType(frequencyRight2)
            }
        }

        dbrValue = dbrValues?.get(sliderType) ?: 0

        return Pair(dbrValue, sliderType)
    }

    /**
     * Works from dbrValues, so the modes are the lowercase "left" and "right". Any other key has
     * no array and yields slot 1, score 0, or slot 0, score 0 when the targeting override applies.
     */
    fun getTherapySessionAssessment(sliderMode: String): Assessment {
        return findWeakestFrequency(dbrValues[sliderMode], sliderMode)
    }

    /**
     * Works from the fetched assessment rather than dbrValues and expects uppercase modes; LEFT2
     * and RIGHT2 name each ear's second slot. Each program picks its source: the stored weakest
     * fields, a fixed pair of frequencies, or the record's targets. Standard programs are tested
     * first, so a type for which isStandardProgram is true never reaches the later branches.
     */
    fun getTherapySessionAssessment2(sliderMode: String): Assessment {
        val currentProgram = EvviVikPref.getProgramType("userCurrentProgram")

        // Defaults returned when no branch matches the mode. A branch that reads a missing ear,
        // score or entry sets null instead, and the final check turns that into slot 1, score 0.
        var dbrScore: Int? = 0
        var sliderType: Int? = 1

        if (currentProgram?.isStandardProgram() == true) {
            when (sliderMode) {
                "RIGHT2" -> {
                    dbrScore = assessment?.right?.weakest_dbr_2
                    // A missing weakest frequency falls back to 1000 Hz, which is slot 1. A
                    // missing weakest score is null and ends as slot 1, score 0.
                    sliderType = freqToSliderTypeForPro(assessment?.right?.weakest_frequency_2 ?: 1000)
                }
                "LEFT" -> {
                    dbrScore = assessment?.left?.weakest_dbr
                    sliderType = freqToSliderTypeForPro(assessment?.left?.weakest_frequency ?: 1000)
                }
                "LEFT2" -> {
                    dbrScore = assessment?.left?.weakest_dbr_2
                    sliderType = freqToSliderTypeForPro(assessment?.left?.weakest_frequency_2 ?: 1000)
                }
                "RIGHT" -> {
                    dbrScore = assessment?.right?.weakest_dbr
                    sliderType = freqToSliderTypeForPro(assessment?.right?.weakest_frequency ?: 1000)
                }
            }

        } else if (currentProgram == ProgramConstants.ProgramType.BASIC) {
            // Basic lists only LEFT and RIGHT, so LEFT2 and RIGHT2 return slot 1, score 0.
            // Frequencies map through the five-slot layout: a weakest frequency of 4000 gives slot
            // 3.
            when (sliderMode) {
                "LEFT" -> {
                    dbrScore = assessment?.left?.weakest_dbr
                    sliderType = freqToSliderTypeForBasic(
                        assessment?.left?.weakest_frequency ?: 1000
                    )
                }
                "RIGHT" -> {
                    dbrScore = assessment?.right?.weakest_dbr
                    sliderType = freqToSliderTypeForBasic(
                        assessment?.right?.weakest_frequency ?: 1000
                    )
                }
            }
        } else if (currentProgram == ProgramConstants.ProgramType.LOW) {
            // Fixed-band programs ignore the weakest fields: LEFT and RIGHT read 1000 Hz and the
            // second modes read 1500 Hz. The let on the ear only makes the slot null when that ear
            // is absent. Otherwise the slot is a constant: 1000 Hz is slot 1 and 1500 Hz is slot
            // 2.
            when (sliderMode) {
                "RIGHT2" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(1500)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("1500")
                }
                "LEFT" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(1000)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("1000")
                }
                "LEFT2" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(1500)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("1500")
                }
                "RIGHT" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(1000)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("1000")
                }
            }
        } else if (currentProgram == ProgramConstants.ProgramType.LOW_MID) {
            // Same shape, with 2000 Hz (slot 3) for the first mode and 3000 Hz (slot 4) for the
            // second.
            when (sliderMode) {
                "RIGHT2" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(3000)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("3000")
                }
                "LEFT" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(2000)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("2000")
                }
                "LEFT2" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(3000)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("3000")
                }
                "RIGHT" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(2000)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("2000")
                }
            }

        } else if (currentProgram == ProgramConstants.ProgramType.HIGH) {
            // Same shape, with 8000 Hz (slot 7) first and 12000 Hz (slot 8) second.
            when (sliderMode) {
                "RIGHT2" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(12000)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("12000")
                }
                "LEFT" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(8000)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("8000")
                }
                "LEFT2" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(12000)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("12000")
                }
                "RIGHT" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(8000)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("8000")
                }
            }
        } else if (currentProgram == ProgramConstants.ProgramType.MID_HIGH) {
            // Same shape, with 4000 Hz (slot 5) first and 6000 Hz (slot 6) second.
            when (sliderMode) {
                "RIGHT2" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(6000)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("6000")
                }
                "LEFT" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(4000)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("4000")
                }
                "LEFT2" -> {
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForPro(6000)
                    }
                    dbrScore = assessment?.left?.hearing_data?.get("6000")
                }
                "RIGHT" -> {
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForPro(4000)
                    }
                    dbrScore = assessment?.right?.hearing_data?.get("4000")
                }
            }
        } else if (currentProgram == ProgramConstants.ProgramType.FREQ_TARGETING) {
            // Reads the record's own targets, not the preferences that
            // getAssessmentForTargetedFrequency uses. The score is looked up by the target's
            // decimal string, so a target of 3000 reads hearing_data["3000"]. A target outside the
            // eight frequencies maps to slot 1, and its score is whatever hearing_data holds under
            // that string, or null if there is none.
            when (sliderMode) {
                "RIGHT2" -> {
                    sliderType = assessment?.right?.targeted_frequency_2?.let {
                        freqToSliderTypeForPro(it)
                    }
                    dbrScore = assessment?.right?.let {
                        assessment?.right?.hearing_data?.get(it.targeted_frequency_2.toString())
                    }
                }
                "LEFT" -> {
                    sliderType = assessment?.left?.targeted_frequency?.let {
                        freqToSliderTypeForPro(it)
                    }
                    dbrScore = assessment?.left?.let {
                        assessment?.left?.hearing_data?.get(it.targeted_frequency.toString())
                    }
                }
                "LEFT2" -> {
                    sliderType = assessment?.left?.targeted_frequency_2?.let {
                        freqToSliderTypeForPro(it)
                    }
                    dbrScore = assessment?.left?.let {
                        assessment?.left?.hearing_data?.get(it.targeted_frequency_2.toString())
                    }
                }
                "RIGHT" -> {
                    sliderType = assessment?.right?.targeted_frequency?.let {
                        freqToSliderTypeForPro(it)
                    }
                    dbrScore = assessment?.right?.let {
                        assessment?.right?.hearing_data?.get(it.targeted_frequency.toString())
                    }
                }
            }

        } else {
            // any other or no program falls back to the weakest frequency, as for basic
            when (sliderMode) {
                "LEFT" -> {
                    // Here the slot is null only when the ear is missing. weakest_frequency is
                    // used without the 1000 Hz fallback of the basic branch.
                    dbrScore = assessment?.left?.weakest_dbr
                    sliderType = assessment?.left?.let {
                        freqToSliderTypeForBasic(it.weakest_frequency)
                    }
                }
                "RIGHT" -> {
                    dbrScore = assessment?.right?.weakest_dbr
                    sliderType = assessment?.right?.let {
                        freqToSliderTypeForBasic(it.weakest_frequency)
                    }
                }
            }
        }

        // Both values must be present. A null in either gives slot 1, score 0, and a null
        // assessment produces that result in every branch.
        return if (sliderType == null || dbrScore == null)
            Assessment(1, 0)
        else
            Assessment(sliderType, dbrScore)
    }

    /**
     * Reads dbrValues, the copy saveDbrValue always writes and the record is built from. Returns 0
     * for unknown modes or an unset slot.
     */
    fun getDbrValue(sliderMode: String, sliderType: Int): Int {
        return dbrValues[sliderMode]?.get(sliderType) ?: 0
    }

    /**
     * Reverses the parse layouts and is used to key hearing_data on write. BASIC or no selected
     * program uses the five-slot list, anything else the eight-slot list, and an unknown slot
     * becomes 0. It reads only selectedProgram, not tentativeProgramType. Example: slot 3 is 4000
     * Hz under BASIC but 2000 Hz otherwise.
     */
    private fun sliderTypeToFreq(sliderType: Int): Int {
        var frequency = 0

        if (ProgramConstants.selectedProgram == ProgramConstants.ProgramType.BASIC || ProgramConstants.selectedProgram == null) {
            frequency = when (sliderType) {
                1 -> 1000
                2 -> 2000
                3 -> 4000
                4 -> 8000
                5 -> 12000
                else -> 0
            }
        } else {
            frequency = when (sliderType) {
                1 -> 1000
                2 -> 1500
                3 -> 2000
                4 -> 3000
                5 -> 4000
                6 -> 6000
                7 -> 8000
                8 -> 12000
                else -> 0
            }
        }

        return frequency
    }

    /**
     * Writes one score to both copies: the slot array for the mode and, for "left" or "right", the
     * loaded assessment's hearing_data under the slot's Hz string. An unknown mode changes
     * neither, and with no assessment loaded only dbrValues changes. Example: under BASIC,
     * saveDbrValue("left", 2, 35) sets left slot 2 and hearing_data["2000"] to 35.
     */
    fun saveDbrValue(sliderMode: String, sliderType: Int, dbrValue: Int) {
        dbrValues[sliderMode]?.put(sliderType, dbrValue)

        if (sliderMode == "left") {
            assessment?.left?.hearing_data?.put(sliderTypeToFreq(sliderType).toString(), dbrValue)
        } else if (sliderMode == "right") {
            assessment?.right?.hearing_data?.put(sliderTypeToFreq(sliderType).toString(), dbrValue)
        }
    }

    /**
     * Marks the assessment taken before checking the user, so the flag is set even with nobody
     * signed in. It then writes a record built from the current slots into the document named by
     * the current date, so a second save on the same date replaces that day's record. The write is
     * not awaited and its failure is not reported.
     */
    fun saveAssessmentValues(volumeUpperRange: Int, resetFrequency: Boolean) {
        HearingAssessmentHelper.setHearingAssessmentTaken(true)
        val currentUser = FirebaseAuth.getInstance().currentUser
        currentUser?.let {
            val db = FirebaseFirestore.getInstance()
            val currentDate = Utils.getCurrentDate()
            val record =
                getAssessmentPostData(it.uid, currentDate, volumeUpperRange, resetFrequency)
            db.collection("assessments")
                .document(it.uid)
                .collection("records")
                .document(currentDate)
                .set(record)
        }
    }

    private fun getAssessmentPostData(
        userId: String,
        currentDate: String,
        volumeUpperRange: Int,
        resetFrequency: Boolean
    ): HashMap<String, Any> {
        // Besides building the record, this stores volume_upper_range. Only an exact LOWER_VOLUME
        // counts as good hearing. Passing UPPER_VOLUME, or any other number, stores UPPER_VOLUME
        // and sets isGoodHearing to false.
        var isGoodHearing = false
        if (volumeUpperRange == HearingAssessmentConstants.LOWER_VOLUME) {
            EvviVikPref.put("volume_upper_range", HearingAssessmentConstants.LOWER_VOLUME)
            isGoodHearing = true
        } else {
            EvviVikPref.put("volume_upper_range", HearingAssessmentConstants.UPPER_VOLUME)
            isGoodHearing = false
        }
        val left = dbrValues["left"]
        val right = dbrValues["right"]
        // A reset retake saves no targets (0), so the next fetch clears frequency_targeted.
        val frequencyLeft = if (resetFrequency) 0 else EvviVikPref.getInt("left_frequency")
        val frequencyRight = if (resetFrequency) 0 else EvviVikPref.getInt("right_frequency")
        val frequencyLeft2 = if (resetFrequency) 0 else EvviVikPref.getInt("left_frequency_2")
        val frequencyRight2 = if (resetFrequency) 0 else EvviVikPref.getInt("right_frequency_2")

        // The record stores the program's string name, left empty when none is stored; a later
        // fetch passes this field to storeUserProgramType.
        val programName =
            if (EvviVikPref.getProgramType("userCurrentProgram") != null) {
                EvviVikPref.getProgramType("userCurrentProgram")?.getStringNameFromType().toString()
            } else {
                ""
            }

        // hearing_data uses the same program precedence as parsing. If the program is unchanged,
        // each slot goes back under the Hz key it was read from. A null slot array writes null
        // values.
        return hashMapOf(
            "date" to currentDate,
            "left" to mapOf(
                "hearing_data" to getModeAssessmentData(left),
                "targeted_frequency" to frequencyLeft,
                "targeted_frequency_2" to frequencyLeft2
            ),
            "program" to programName,
            "right" to mapOf(
                "hearing_data" to getModeAssessmentData(right),
                "targeted_frequency" to frequencyRight,
                "targeted_frequency_2" to frequencyRight2
            ),
            "user" to userId,
            "isGoodHearing" to isGoodHearing
        )
    }

    private fun getAssessmentPostDataWithFrequency(
        userId: String,
        currentDate: String,
        autoLeftFreq: Int,
        autoRightFreq: Int
    ): HashMap<String, Any> {
        var isGoodHearing = false
        if (EvviVikPref.getInt("volume_upper_range") == HearingAssessmentConstants.LOWER_VOLUME) {
            EvviVikPref.put("volume_upper_range", HearingAssessmentConstants.LOWER_VOLUME)
            isGoodHearing = true
        } else {
            EvviVikPref.put("volume_upper_range", HearingAssessmentConstants.UPPER_VOLUME)
            isGoodHearing = false
        }

        val left = dbrValues["left"]
        val right = dbrValues["right"]


        return hashMapOf(
            "date" to currentDate,
            "left" to mapOf(
                "hearing_data" to getModeAssessmentData(left),
                "targeted_frequency" to autoLeftFreq
            ),
            "right" to mapOf(
                "hearing_data" to getModeAssessmentData(right),
                "targeted_frequency" to autoRightFreq
            ),
            "user" to userId,
            "isGoodHearing" to isGoodHearing
        )
    }

    /**
     * Chooses the write layout with the same precedence as parseModeAssessmentData. The basic
     * layout writes five keys and drops slots 6–8.
     */
    private fun getModeAssessmentData(values: SparseIntArray?): Map<String, Int?> {
        // the tentative program takes precedence over the selected one
        if (ProgramConstants.tentativeProgramType != null) {
            if (ProgramConstants.tentativeProgramType == ProgramConstants.ProgramType.BASIC)
                return getBasicModeAssessmentData(values)
            else
                return getProModeAssessmentData(values)
        } else if (ProgramConstants.selectedProgram != null) {
            if (ProgramConstants.selectedProgram == ProgramConstants.ProgramType.BASIC)
                return getBasicModeAssessmentData(values)
            else
                return getProModeAssessmentData(values)
        } else
            return getBasicModeAssessmentData(values)
    }

    /**
     * Each value is null only when the array is null. A present array returns 0 for any slot that
     * was never set.
     */
    private fun getBasicModeAssessmentData(values: SparseIntArray?): Map<String, Int?> {
        return mapOf(
            "1000" to values?.get(1),
            "2000" to values?.get(2),
            "4000" to values?.get(3),
            "8000" to values?.get(4),
            "12000" to values?.get(5)
        )
    }

    private fun getProModeAssessmentData(values: SparseIntArray?): Map<String, Int?> {
        return mapOf(
            "1000" to values?.get(1),
            "1500" to values?.get(2),
            "2000" to values?.get(3),
            "3000" to values?.get(4),
            "4000" to values?.get(5),
            "6000" to values?.get(6),
            "8000" to values?.get(7),
            "12000" to values?.get(8)
        )
    }

    /**
     * Replaces the map rather than zeroing it, so a reference to the old map taken earlier keeps
     * the old scores.
     */
    fun resetDbrValues() {
        dbrValues = initializeArrayMap()
    }

    fun resetAssessment() {
        // Afterwards saveDbrValue updates only dbrValues, and getTherapySessionAssessment2 returns
        // slot 1, score 0 for every mode.
        assessment = null
    }

    /**
     * Each call removes the previous call's snapshot listener, so only the latest callback fires
     * on every change to the document. On a listener error the snapshot is null and the callback
     * gets null. A mapping exception also gives null.
     */
    fun getHearingScore(hearingScoreCallback: ((AssessmentModel?) -> Unit)) {
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            val db = FirebaseFirestore.getInstance()
            hearingScoreListener?.remove()
            // Listens on latest_assessments, a different collection from the records this class
            // reads and writes.
            hearingScoreListener = db.collection("latest_assessments").document(it.uid)
                .addSnapshotListener { snapshot, error ->
                    try {
                        hearingScoreCallback(
                            snapshot?.toObject(
                                AssessmentModel::class.java
                            )
                        )
                    } catch (error: Exception) {
                        hearingScoreCallback(null)
                    }
                }

        }
    }

    /**
     * Unknown frequencies map to slot 1, whereas targetedSliderType returns 0 for them.
     */
    private fun freqToSliderTypeForBasic(freq: Int): Int {
        return when (freq) {
            1000 -> 1
            2000 -> 2
            4000 -> 3
            8000 -> 4
            12000 -> 5
            else -> 1
        }
    }

    /**
     * Eight-slot counterpart. Again, anything unlisted, such as 0, maps to slot 1.
     */
    private fun freqToSliderTypeForPro(freq: Int): Int {
        return when (freq) {
            1000 -> 1
            1500 -> 2
            2000 -> 3
            3000 -> 4
            4000 -> 5
            6000 -> 6
            8000 -> 7
            12000 -> 8
            else -> 1
        }
    }
}
