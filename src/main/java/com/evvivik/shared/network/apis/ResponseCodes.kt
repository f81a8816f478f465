/*
 * Gives names to four HTTP status codes as plain Int constants.
 */
package com.evvivik.shared.network.apis

object ResponseCodes {

    const val SUCCESS_CODE = 200
    const val PARTIAL_CONTENT_CODE = 206
    const val INVALID_TOKEN_CODE = 401
    const val NOT_ACCEPTABLE = 406

}
