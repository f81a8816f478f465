/*
 * Shows past assessments as an expandable list: each group is one date with a View/Hide button,
 * and each group has exactly one child row holding that date's per-ear scores. Every constructor
 * list is read by group position, so all of them must line up with assessmentDates. The lists
 * ending in 2 are read only for rows whose isPro flag is true. getChildView picks the pro or basic
 * layout, splits the scores into a left half and a right half, and sends each score to
 * highlightItem. highlightItem pairs the score with a text view and a frequency by the same index,
 * and either highlights the cell or draws it with colored text on white.
 */
package com.evvivik.progress.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evvivik.EvviVikApp
import com.evvivik.R

/**
 * assessmentDetails maps each date string to its scores, left ear first and then right ear; a pro
 * row needs 16 scores and a basic row 10, to match the text views and frequencies built further
 * down.
 */
class HistoricalAssessmentListAdapter(
    private val context: Context,
    private val assessmentDates: List<String>,
    private val assessmentDetails: HashMap<String, List<String>>,
    private val leftWeakFreq: List<Int>,
    private val rightWeakFreq: List<Int>,
    private val leftWeakFreq2: List<Int>,
    private val rightWeakFreq2: List<Int>,
    private val leftWeakDbr: List<String>,
    private val rightWeakDbr: List<String>,
    private val leftWeakDbr2: List<String>,
    private val rightWeakDbr2: List<String>,

    private val isPro: List<Boolean>
) : BaseExpandableListAdapter() {


    /**
     * Child view type ids; the framework expects them to lie in 0 until getChildTypeCount(), which
     * is why there are two types with the values 0 and 1.
     */
    private var VIEW_TYPE_PRO = 0
    private val VIEW_TYPE_BASIC = 1

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any? {
        // Returns the whole score list for the group's date and ignores expandedListPosition,
        // since each group has one child; the result is null when the date is not a key of the
        // map.
        return assessmentDetails[assessmentDates[listPosition]]
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun getChildTypeCount(): Int {
        return 2 // Returns the number of types of Views that will be created
    }

    override fun getChildView(
        listPosition: Int, expandedListPosition: Int,
        isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        // The cast throws when the date has no entry in the map or when the stored list is not an
        // ArrayList.
        val assessmentScores = getChild(listPosition, expandedListPosition) as ArrayList<*>
        var convertedView = convertView

        // A recycled view is used as it is; the list hands back views matching getChildType, so a
        // pro row gets a pro layout, and every cell is rewritten below.
        if (convertedView == null) {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            convertedView =
                if (getChildType(listPosition, expandedListPosition) == VIEW_TYPE_PRO) {
                    layoutInflater.inflate(
                        R.layout.layout_historical_record_assessment_detail_pro,
                        null
                    )
                } else {
                    layoutInflater.inflate(R.layout.layout_historical_record_assessment_detail, null)
                }
        }

        setRightAndLeftEarScores(convertedView, listPosition, assessmentScores)

        return convertedView
    }

    /**
     * The type comes only from isPro at the group position; childPosition plays no part because
     * each group has a single child.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        var type: Int = VIEW_TYPE_BASIC
        if (isPro[groupPosition]) {
            type = VIEW_TYPE_PRO

        }
        return type
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // One child per group, which is the whole detail panel for that date.
        return 1
    }


    private fun setRightAndLeftEarScores(
        convertedView: View?,
        listPosition: Int,
        assessmentScores: ArrayList<*>
    ) {
        // The weakest-point values for this date; the dBr value is a string and is compared
        // directly with the score elements.
        val leftWeakDbr: String = leftWeakDbr[listPosition]
        val rightWeakDbr: String = rightWeakDbr[listPosition]
        val leftWeakFreq: Int = leftWeakFreq[listPosition]
        val rightWeakFreq: Int = rightWeakFreq[listPosition]
        val isPro: Boolean = isPro[listPosition]

        val leftWeakDbr2: String?
        val rightWeakDbr2: String?

        val leftWeakFreq2: Int
        val rightWeakFreq2: Int

        // Basic rows fill the second-target values with empty and zero, but the loops below read
        // them only inside their isPro checks.
        if(isPro){
            leftWeakDbr2 = this.leftWeakDbr2[listPosition]
            rightWeakDbr2 = this.rightWeakDbr2[listPosition]

            leftWeakFreq2 = this.leftWeakFreq2[listPosition]
            rightWeakFreq2 = this.rightWeakFreq2[listPosition]
        }else{
            leftWeakDbr2 = ""
            rightWeakDbr2 = ""
            leftWeakFreq2 = 0
            rightWeakFreq2 = 0
        }

        //  leftScores and rightScores are simple divisions of scores for display.
        val leftEndPosition: Int = assessmentScores.size / 2
        // Integer division splits the list. For example, 16 pro scores give left indices 0..7 and
        // right 8..15, and 10 basic scores give 0..4 and 5..9; each index also picks the text view
        // and frequency, so the score order must follow the on-screen order.
        val rightStartPosition: Int = (assessmentScores.size / 2)
        val endPosition = assessmentScores.size - 1


        // Left cells use the blue highlight; when the first target misses, a pro row tries the
        // second target, and that second call rewrites the same cell, either highlighting it or
        // leaving it white with blue text.
        for (i in 0..leftEndPosition - 1) {
            var highlighted = highlightItem(leftWeakFreq,convertedView,leftWeakDbr, isPro, assessmentScores[i], R.drawable.button_rounded_bg_blue, i)

            if(!highlighted){
                // if there was not match, check for second match
                if(isPro){
                     highlightItem(leftWeakFreq2,convertedView,leftWeakDbr2, true,assessmentScores[i], R.drawable.button_rounded_bg_blue, i)
                }
            }
        }

        // Right cells use the red highlight and isRight, which switches the unmatched text to the
        // orange color scheme.
        for (i in rightStartPosition..endPosition) {
                var highlighted =  highlightItem(rightWeakFreq,convertedView, rightWeakDbr, isPro,assessmentScores[i], R.drawable.button_rounded_bg_red, i, isRight = true)
            if(!highlighted){
                // if there was not match, check for second match
                if(isPro){
                    highlightItem(rightWeakFreq2,convertedView,rightWeakDbr2, true,assessmentScores[i], R.drawable.button_rounded_bg_red, i, isRight = true)
                }
            }
        }
    }


    /**
     * Right-ear styling for an unmatched cell: colors the first character with the dialog button
     * color, and the text from index 2 to the end grey.
     */
    private fun setScoreColorOrange(score: SpannableString) {
        score.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.dialog_button_color)), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        score.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey)),
            2, score.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Left-ear counterpart of setScoreColorOrange, using cornflower blue for the first character
     * and grey from index 2.
     */
    private fun setScoreColorBlue(score: SpannableString) {
        score.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.cornflower_blue)), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        score.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey)),
            2, score.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    /**
     * Builds the cell text by appending " dBr" to the score and shrinks everything from index 2 to
     * 80 percent; for a score of 25 the text is "25 dBr" and the shrunk part is " dBr".
     */
    private fun addDBRtoText(assessmentScore: Any?): SpannableString {
        return SpannableString("$assessmentScore dBr").apply {
            this.setSpan(RelativeSizeSpan(0.80f), 2, this.length, 0) // set size
        }
    }


    /**
     * Draws the cell at index and returns true only when it matched and was highlighted, so the
     * caller knows whether to try the second target.
     */
    private fun highlightItem(
        weakestFreq: Int,
        convertedView: View?,
        dbr: String?,
        isPro: Boolean,
        assessmentScore: Any?,
        backgroundResource: Int,
        index: Int,
        isRight: Boolean = false
    ): Boolean {

        // Both lists are rebuilt on every call, and their orders must agree so that index i names
        // one text view and its frequency.
        var textViewList = populateTvList(convertedView,isPro)
        val freqTvList = populateFreqTvList(isPro)
        val score = addDBRtoText(assessmentScore)
        // A match needs both the score equal to the dbr string and the frequency at the same index
        // equal to weakestFreq; for example pro index 9 is the right ear's 1500 cell.
        if (dbr == assessmentScore && weakestFreq == freqTvList[index]) {

            // A highlighted cell gets white text on the ear's background, with the size span but
            // no color spans.
            textViewList[index].setBackgroundResource(backgroundResource)

            textViewList[index].setTextColor(ContextCompat.getColor(context, R.color.white))

            textViewList[index].text = score



            // Returning true stops the caller from trying the second target on this cell.
            return true
        } else {

            if(isRight){
                setScoreColorOrange(score)
            }else{
                setScoreColorBlue(score)
            }
            // set background of other values to white
            textViewList[index].setBackgroundResource(R.drawable.button_rounded_bg_white)
            textViewList[index].text =  score
        }

        return false


    }

        // function to return a list text view, in the order they're placed on the screen (left to right)

        private fun populateTvList(convertedView: View?, isPro: Boolean): ArrayList<TextView> {
        // With no view the list stays empty, so the indexing in highlightItem would throw.
        val list: ArrayList<TextView> = ArrayList()
        if (convertedView != null) {
            // Pro layouts have eight cells per ear and basic layouts five; the order, left 1..n
            // then right 1..n, mirrors populateFreqTvList.
            if (isPro) {

                // LEFT-EAR
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar1))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar2))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar3))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar4))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar5))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar6))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar7))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar8))

                // RIGHT-EAR
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar1))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar2))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar3))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar4))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar5))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar6))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar7))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar8))
            } else {

                // LEFT-EAR
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar1))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar2))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar3))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar4))
                list.add(convertedView.findViewById<TextView>(R.id.tvLeftEar5))

                // RIGHT-EAR
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar1))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar2))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar3))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar4))
                list.add(convertedView.findViewById<TextView>(R.id.tvRightEar5))
            }
        }

        return list
    }

    private fun populateFreqTvList(isPro: Boolean): ArrayList<Int> {
        val list: ArrayList<Int> = ArrayList<Int>()
        val freq_12000 = 12000
        val freq_8000 = 8000
        val freq_4000 = 4000
        val freq_2000 = 2000
        val freq_1000 = 1000
        val freq_1500 = 1500
        val freq_3000 = 3000
        val freq_6000 = 6000

        // Pro rows add 1500, 3000 and 6000 between the basic frequencies. The right ear repeats
        // the left sequence, so pro index 8+k and basic index 5+k share the frequency of index k.
        if (isPro) {
            list.add(freq_1000)
            list.add(freq_1500)
            list.add(freq_2000)
            list.add(freq_3000)
            list.add(freq_4000)
            list.add(freq_6000)
            list.add(freq_8000)
            list.add(freq_12000)
            // Right Ear
            list.add(freq_1000)
            list.add(freq_1500)
            list.add(freq_2000)
            list.add(freq_3000)
            list.add(freq_4000)
            list.add(freq_6000)
            list.add(freq_8000)
            list.add(freq_12000)
        } else {
            list.add(freq_1000)
            list.add(freq_2000)
            list.add(freq_4000)
            list.add(freq_8000)
            list.add(freq_12000)
            // Right Ear
            list.add(freq_1000)
            list.add(freq_2000)
            list.add(freq_4000)
            list.add(freq_8000)
            list.add(freq_12000)
        }
        return list
    }

    override fun getGroup(listPosition: Int): Any? {
        // The date string is the group object and also the key into assessmentDetails.
        return assessmentDates[listPosition]
    }

    override fun getGroupCount(): Int {
        return assessmentDates.size
    }

    override fun getGroupId(listPosition: Int): Long {
        // Ids are plain positions, which is why hasStableIds reports false.
        return listPosition.toLong()
    }

    override fun getGroupView(
        listPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val assessmentDate = getGroup(listPosition) as String

        var convertedView = convertView

        if (convertedView == null) {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            convertedView =
                layoutInflater.inflate(R.layout.layout_historical_record_assessment, null)
        }

        // The group layout must contain assessmentData and viewButton; the casts throw if either
        // is missing.
        val assessmentDateTextView: TextView = convertedView?.findViewById<View>(R.id.assessmentData) as TextView
        val viewButton: Button = convertedView.findViewById<View>(R.id.viewButton) as Button
        // A new ViewHolder is made on each bind and replaces the button's click listener; the
        // button tag carries the current group position so a recycled row acts on the right group.
        convertedView.tag = ViewHolder(viewButton, parent)
        (convertedView.tag as ViewHolder).viewButton.tag = listPosition
        // A recycled row may come from a group in the other state, so the label the next tap reads,
        // the icon and the background are set from isExpanded.
        viewButton.text = context.getString(if (isExpanded) R.string.hide else R.string.view)
        viewButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isExpanded) R.drawable.arrow_up_white_24dp else R.drawable.arrow_down_white_24dp, 0)
        viewButton.setBackgroundResource(if (isExpanded) R.drawable.button_rounded_bg_blue else R.drawable.button_rounded_bg_grey)
        assessmentDateTextView.text = assessmentDate

        return convertedView
    }

    override fun hasStableIds(): Boolean {
        // Ids come from positions, so they change when the list contents change.
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        // Child rows accept selection, although nothing in this adapter reacts to it.
        return true
    }

    /**
     * The click handler chooses between collapse and expand by comparing the button label with the
     * hide string, so the label has to track the group's state; it then flips the label, arrow and
     * background itself, and it needs parent to be the ExpandableListView.
     */
    private class ViewHolder(button: Button, parent: ViewGroup) {
        var viewButton: Button = button

        init {
            button.setOnClickListener {
                if (button.text == EvviVikApp.appContext.getString(R.string.hide)) {
                    (parent as ExpandableListView).collapseGroup((button.tag) as Int)
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_white_24dp, 0)
                    button.text = EvviVikApp.appContext.getString(R.string.view)
                    button.setBackgroundResource(R.drawable.button_rounded_bg_grey)
                } else {
                    (parent as ExpandableListView).expandGroup((button.tag) as Int, true)
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_white_24dp, 0)
                    button.setBackgroundResource(R.drawable.button_rounded_bg_blue)
                    button.text = EvviVikApp.appContext.getString(R.string.hide)
                }
            }
        }
    }


}
