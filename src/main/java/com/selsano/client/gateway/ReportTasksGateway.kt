/*
 * Declares two Flow-returning operations on RealmTaskReportData: one takes a list plus a single
 * entity and emits one entity, the other takes a list and emits a list.
 */
package com.selsano.client.gateway

import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.realm.RealmTaskReportData
import kotlinx.coroutines.flow.Flow

interface ReportTasksGateway {
    fun submitReport(
        updateReportEntities: List<RealmTaskReportData>,
        submitReportEntity: RealmTaskReportData
    ): Flow<ResponseWrapper<RealmTaskReportData>>

    fun saveReport(updateReportEntities: List<RealmTaskReportData>): Flow<ResponseWrapper<List<RealmTaskReportData>>>
}
