/*
 * Carries the number of completed tasks alongside the total task count.
 */
package com.selsano.client.model.local.dto.tasks

data class TasksChartDto(val completedTasks: Int, val totalTasks: Int)
