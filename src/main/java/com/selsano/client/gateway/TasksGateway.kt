/*
 * Declares the task operations OnlineTaskGateway overrides, each returning a Flow of
 * ResponseWrapper states rather than a single result.
 */
package com.selsano.client.gateway

import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.network.requests.tasks.SubmitTaskRequest
import com.selsano.client.model.network.responses.tasks.BookingTask
import kotlinx.coroutines.flow.Flow

interface TasksGateway {

    fun getTasksFor(bid: String): Flow<ResponseWrapper<List<BookingTask>>>

    fun syncTask(submitTaskRequest: SubmitTaskRequest): Flow<ResponseWrapper<SubmitTaskRequest>>

}
