/*
 * Keeps the program type the user tapped, read from fragment arguments, and writes the stored
 * current program's name into today's Firestore assessment record. parseArguments must run before
 * programSelectedAction, which copies that type into shared ProgramConstants state and marks a
 * program switch in progress.
 */
package com.evvivik.programs.viewmodels

import android.os.Bundle
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class ProgramDetailsViewModel : BaseViewModel() {

    /**
     * Stays BASIC when parseArguments receives null arguments.
     */
    var programType = ProgramConstants.ProgramType.BASIC
        private set

    fun parseArguments(arguments: Bundle?) {
        arguments?.let {
            // Non-null arguments must carry a ProgramType under this key, because the result is
            // cast to a non-null type.
            programType = it.getSerializable(
                "userPressedProgram"
            ) as ProgramConstants.ProgramType
        }
    }

    val userCurrentProgram
        get() = EvviVikPref.getProgramType("userCurrentProgram")

    fun programSelectedAction() {
        ProgramConstants.tentativeProgramType = programType
        ProgramConstants.programSwitchFlow = true
    }

    fun saveProgram() {
        // Save user's current program to Firestore
        saveProgramToFireStore()
    }

    private fun saveProgramToFireStore() {
        // Nothing is written when no user is signed in.
        FirebaseAuth.getInstance().currentUser?.let { firebaseUser ->
            with(FirebaseFirestore.getInstance()) {
                val userRecordRef = collection("assessments").document(
                    firebaseUser.uid
                ).collection("records")
                // Records are keyed by the current date string, so each day has its own document
                // under the user's uid.
                val dateDoc = Utils.getCurrentDate()

                // create the map
                val program =
                    if (EvviVikPref.getProgramType("userCurrentProgram") != null)
                        EvviVikPref.getProgramType("userCurrentProgram")
                            ?.getStringNameFromType()
                            .toString() else ""
                val updates = hashMapOf(
                    "program" to program,
                )

                // update the document with new key/value pair
                userRecordRef.document(dateDoc).update(updates as Map<String, Any>)
            }
        }
    }
}
