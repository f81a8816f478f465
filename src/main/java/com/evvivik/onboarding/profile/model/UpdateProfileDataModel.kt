/*
 * Immutable profile-update data in which every text field is nullable and age is required.
 */
package com.evvivik.onboarding.profile.model

data class UpdateProfileDataModel(
    val firstName: String?,
    val lastName: String?,
    val gender: String?,
    val age: Int,
    val email: String?,
)
