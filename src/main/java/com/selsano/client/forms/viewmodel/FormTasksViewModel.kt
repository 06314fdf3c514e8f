/*
 * Holds a task list in LiveData, starting empty; callers that change the list in place call
 * notifyObservers, which sets the same list again so observers run.
 */
package com.selsano.client.forms.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selsano.client.forms.FormTask
import com.selsano.client.model.viewmodel.UIStateViewModel

class FormTasksViewModel : UIStateViewModel() {
    private val taskList = MutableLiveData<MutableList<FormTask>>(ArrayList())

    fun getList(): LiveData<MutableList<FormTask>> {
        return taskList
    }

    fun setList(newList: MutableList<FormTask>) {
        taskList.value = newList
    }

    fun notifyObservers() {
        taskList.value = taskList.value
    }
}
