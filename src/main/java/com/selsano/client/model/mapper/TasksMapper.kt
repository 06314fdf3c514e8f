/*
 * Converts between BookingTask objects and RealmTask rows. Each row keeps the whole task as Moshi
 * JSON in contents, with id and bid copied alongside.
 */
package com.selsano.client.model.mapper

import com.selsano.client.SelsanoApplication
import com.selsano.client.model.network.responses.tasks.BookingTask
import com.selsano.client.model.realm.RealmTask

object TasksMapper {
    /**
     * Tasks with null contents, or whose JSON parses to null, are dropped, so the output list can
     * be shorter than the input.
     */
    fun convertOfflineTasksToDto(realmTasks: List<RealmTask>): List<BookingTask> =
            realmTasks.mapNotNull { task -> task.contents?.let { SelsanoApplication.moshi.adapter(BookingTask::class.java).fromJson(it) } }

    fun convertTaskToRealmEntity(bookingTask: BookingTask): RealmTask {
        val taskAsJsonString = SelsanoApplication.moshi.adapter(BookingTask::class.java).toJson(bookingTask)
        return RealmTask(
                id = bookingTask.id,
                bid = bookingTask.bid,
                contents = taskAsJsonString
        )
    }
}
