/*
 * Groups name, email, password and two token strings, all nullable.
 */
package com.evvivik.onboarding.models

data class SignupPostBody(
    val name: String?,
    val email: String?,
    val password: String?,
    val googletoken : String?,
    val fbtoken : String?
)
