package com.evvivik.onboarding.models

/**
 * One checklist row for GetStartedAdapter: a label and an icon. iconResId is a drawable, or a raw
 * GIF resource when isGif is true (the adapter then loads it through Glide so it animates).
 */
data class GetStartedItem(
    val stringResId: Int,
    val iconResId: Int,
    val isGif: Boolean = false
)
