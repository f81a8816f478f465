/*
 * A ConstraintLayout that inflates the program details layout into itself when constructed and
 * holds a click callback that does nothing by default.
 */
package com.evvivik.programs.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvivik.R

class ProgramDetail(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.fragment_program_details, this)
    }

    var tileClickListener: (() -> Unit) = {}

}
