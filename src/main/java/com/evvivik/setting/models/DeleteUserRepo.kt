/*
 * Sends the delete-user request with a token and a request body, and runs the API call on the IO
 * dispatcher.
 */
package com.evvivik.setting.models

import com.evvivik.shared.network.apis.ApiInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class DeleteUserRepo(private val apiInterface: ApiInterface) {
    suspend fun deleteUser(
        tokenId: String,
        body: HashMap<String, String>,
    ): Response<Void> = withContext(Dispatchers.IO) {
        // The Bearer prefix is added here, so callers pass the bare token.
        apiInterface.deleteUser("Bearer $tokenId", body)
    }

}
