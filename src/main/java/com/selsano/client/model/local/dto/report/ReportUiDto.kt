/*
 * Holds one booking subtask for the report screen, with its report type, visibility, divider flag
 * and optional error message.
 */
package com.selsano.client.model.local.dto.report

import com.selsano.client.model.consts.tasks.ReportType
import com.selsano.client.model.network.responses.tasks.BookingSubTask

data class ReportUiDto(var subtask: BookingSubTask, val reportType: ReportType, var isVisible: Boolean, var hasDivider: Boolean = true, var errorMessage: String? = null)
