/*
 * Shows three user testimonials with selected passages in bold, then moves onboarding forward. The
 * accept button replaces this screen with the notification-permission step in the hosting
 * BaseActivity, and the back arrow pops the fragment back stack.
 */
package com.evvivik.onboarding.views

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evvivik.R
import com.evvivik.databinding.FragmentTestimonialsBinding
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment

class TestimonialsFragment : BaseFragment<FragmentTestimonialsBinding>() {
    companion object {
        fun newInstance() =
            TestimonialsFragment()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTestimonialsBinding = FragmentTestimonialsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setText()
        binding.btnAccept.setOnClickListener {
            showNotificationPermissionFragment()
        }
        binding.ivBack.setOnClickListener {
            fragmentManager?.popBackStack()
        }
    }

    /**
     * Bold ranges are fixed character offsets into each string resource, with exclusive ends, so
     * editing or translating a review's text shifts what gets bolded. An end beyond the string's
     * length makes setSpan throw.
     */
    private fun setText() {
        val boldFont = StyleSpan(Typeface.BOLD)
        val allisonReview = SpannableString(getString(R.string.review_allison))
        allisonReview.setSpan(boldFont, 119, 170, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.allisonReview.text = allisonReview

        val bobReview = SpannableString(getString(R.string.review_bob))
        bobReview.setSpan(boldFont, 117, 155, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.bobReview.text = bobReview

        val donReview = SpannableString(getString(R.string.review_don))
        // Two separate passages are bolded in this review, characters 15 to 78 and 185 to 217.
        donReview.setSpan(boldFont, 15, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        donReview.setSpan(StyleSpan(Typeface.BOLD), 185, 218, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.donReview.text = donReview
    }

    /**
     * The cast assumes the host is a BaseActivity, and any other host throws ClassCastException.
     */
    private fun showNotificationPermissionFragment() {
        (activity as BaseActivity).replaceFragment(false,NotificationPermissionFragment.newInstance(), true)
    }
}
