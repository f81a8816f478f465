/*
 * Shows program details. It reads the ProgramType passed under userPressedProgram in the launching
 * intent and places a ProgramDetailsFragment built from that type, without adding it to the back
 * stack.
 */
package com.evvivik.programs.views

import android.os.Build
import android.os.Bundle
import com.evvivik.databinding.ActivityProgramDetailBinding
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.views.BaseActivity

class ProgramDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(ActivityProgramDetailBinding.inflate(layoutInflater)) {
            setContentView(root)

            // From API 33 the typed getSerializableExtra overload returns null when the extra is
            // absent, which skips the fragment. Older versions cast the untyped result to a
            // non-null type.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(
                    "userPressedProgram",
                    ProgramConstants.ProgramType::class.java
                )
            } else intent.getSerializableExtra(
                "userPressedProgram"
            ) as ProgramConstants.ProgramType
        }?.let {
            replaceFragment(
                addToBackStack = false,
                fragment = ProgramDetailsFragment.newInstance(it),
                animate = true
            )
        }
    }
}
