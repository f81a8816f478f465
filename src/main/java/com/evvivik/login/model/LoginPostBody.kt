/*
 * Carries four credential values, each nullable, so any of them may be left unset.
 */
package com.evvivik.login.model

data class LoginPostBody(val email: String?, val password: String?, val fbtoken : String?, val googletoken : String?)
