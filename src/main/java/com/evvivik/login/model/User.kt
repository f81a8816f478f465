/*
 * Gson-mapped user record; only name reads from the JSON key "Name", and the other fields use
 * their property names.
 */
package com.evvivik.login.model

import com.google.gson.annotations.SerializedName

data class User(
  val id: String,
  @SerializedName("Name") val name: String,
  val gender: String,
  val age: Int,
  val created_on: Long,
  val token: String
)
