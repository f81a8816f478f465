/*
 * Holds fixed values for the settings screens: support links, notification kinds, and gender
 * labels with their short codes.
 */
package com.evvivik.setting.models

object SettingsConstant {
    const val FAQ_URL = "https://app-support.example/faq?tscappfaq=true"

    const val ONE_LINK: String = "http://onelink.to/placeholder"
    enum class NotificationType {
        PUSH_NOTIFICATION,
        VOICE_NOTIFICATION
    }

    /**
     * These are display labels, unlike the one-letter codes in Gender.
     */
    val GENDERS = arrayOf("Male", "Female")

    object Gender{
        const val MALE = "M"
        const val FEMALE = "F"
    }

}
