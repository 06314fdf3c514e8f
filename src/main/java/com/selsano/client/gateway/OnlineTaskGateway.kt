/*
 * Turns NetworkService's callback-based TasksApi requests into Flows of ResponseWrapper. Each
 * method's callbackFlow emits Loading, starts one request, and maps the callback to a single
 * Success or Failure. It then stays open until the collector cancels.
 */
package com.selsano.client.gateway

import com.selsano.client.Log
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.network.api.TasksApi
import com.selsano.client.model.network.requests.tasks.SubmitTaskRequest
import com.selsano.client.model.network.responses.tasks.BookingTask
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class OnlineTaskGateway(networkService: NetworkService) : NetworkRequestable(networkService),
    TasksGateway {

    private val TAG = javaClass.simpleName

    private val api = networkService.create(TasksApi::class.java);

    /**
     * Not part of TasksGateway, so only callers holding this concrete type reach it. Unlike
     * getTasksFor, it passes the error's logMessage into Failure.
     */
    fun getTasks(): Flow<ResponseWrapper<List<BookingTask>>> {

        return callbackFlow {

            // trySend never suspends, so Loading is dropped rather than awaited if the channel
            // cannot accept it; the other methods use send.
            trySend(ResponseWrapper.Loading)

            // If the callback gets both arguments null, Loading is the only value emitted.
            networkService.makeNetworkRequest(api.getTasksAsync()) { response, error ->
                if (response != null) {
                    trySend(ResponseWrapper.Success(response))
                } else if (error != null) {
                    Log.e(TAG, "Failed to fetch tasks")
                    trySend(ResponseWrapper.Failure(error.logMessage))
                }
            }

            // callbackFlow fails if its block returns without awaitClose; this suspends until the
            // collector cancels.
            awaitClose {

            }
        }
    }

    override fun getTasksFor(bid: String): Flow<ResponseWrapper<List<BookingTask>>> {
        return callbackFlow<ResponseWrapper<List<BookingTask>>> {
            send(ResponseWrapper.Loading)

            networkService.makeNetworkRequest(api.getTasksForAsync(bid)) { result, error ->
                if (result != null) {
                    trySend(ResponseWrapper.Success(result))
                } else if (error != null) {
                    Log.e(TAG, "Error fetching tasks for bid: $bid")
                    trySend(ResponseWrapper.Failure())
                }
            }

            awaitClose { }
        }
    }

    override fun syncTask(submitTaskRequest: SubmitTaskRequest): Flow<ResponseWrapper<SubmitTaskRequest>> {
        return callbackFlow {

            send(ResponseWrapper.Loading)

            // The response body is ignored: any call without an error counts as success, and the
            // original request is echoed back as the Success value.
            networkService.makeNetworkRequest(
                api.submitTaskAsync(
                    submitTaskRequest.id,
                    submitTaskRequest
                )
            ) { _, error ->
                if (error != null) {
                    trySend(ResponseWrapper.Failure())
                    Log.e(TAG, "Unable to online sync task. tid ${submitTaskRequest.id}")
                } else {
                    trySend(ResponseWrapper.Success(submitTaskRequest))
                }
            }

            awaitClose { }
        }
    }

}
