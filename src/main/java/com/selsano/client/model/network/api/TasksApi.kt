/*
 * Retrofit declarations for fetching caregiver tasks and for submitting tasks and task reports.
 * Each submit and report endpoint appears twice: as Deferred for coroutine callers and as Call for
 * blocking execute, with the same path and body. Paths start with a slash, so Retrofit resolves
 * them from the host root and drops any path in the base URL.
 */
package com.selsano.client.model.network.api

import com.selsano.client.model.network.requests.tasks.SubmitTaskRequest
import com.selsano.client.model.network.requests.tasks.TaskReportRequest
import com.selsano.client.model.network.responses.tasks.BookingTask
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TasksApi {

    @GET("/api/mobile/caregiver/tasks/")
    fun getTasksAsync(): Deferred<Response<List<BookingTask>>>

    /**
     * bookingId fills {bid}; for example, "42" yields /api/mobile/caregiver/tasks/for/booking/42.
     */
    @GET("/api/mobile/caregiver/tasks/for/booking/{bid}")
    fun getTasksForAsync(@Path("bid") bookingId: String): Deferred<Response<List<BookingTask>>>

    @POST("/api/mobile/caregiver/tasks/{id}/submit")
    fun submitTaskAsync(@Path("id") taskId: String, @Body submitTaskRequest: SubmitTaskRequest): Deferred<Response<Void>>

    @POST("/api/mobile/caregiver/tasks/{id}/submit")
    fun submitTaskBlocking(@Path("id") taskId: String, @Body submitTaskRequest: SubmitTaskRequest): Call<Void>

    /**
     * Report submission and report update differ only in the final path segment; both post a
     * TaskReportRequest keyed by task id.
     */
    @POST("/api/mobile/caregiver/tasks/report/{id}/submit")
    fun submitTaskReportAsync(@Path("id") taskId: String, @Body requestBody: TaskReportRequest): Deferred<Response<Void>>

    @POST("/api/mobile/caregiver/tasks/report/{id}/update")
    fun updateTaskReportAsync(@Path("id") taskId: String, @Body requestBody: TaskReportRequest): Deferred<Response<Void>>

    @POST("/api/mobile/caregiver/tasks/report/{id}/submit")
    fun submitTaskReportBlocking(@Path("id") taskId: String, @Body requestBody: TaskReportRequest): Call<Void>

    @POST("/api/mobile/caregiver/tasks/report/{id}/update")
    fun updateTaskReportBlocking(@Path("id") taskId: String, @Body requestBody: TaskReportRequest): Call<Void>
}
