package com.selsano.client.model.network.responses.form

import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.forms.FormTask
import com.selsano.client.forms.ICD10Code
import com.selsano.client.forms.Person
import com.selsano.client.forms.viewholder.medication.MedicationOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import java.io.Serializable

/**
 * Data class modelling a form Question from the API
 */

data class Question(
    @Json(name = "_id")val questionId: String,
    var questionValue: String?,
    val questionText: String,
    @Json(name = "required") val isRequired: Boolean,
    @Json(name = "hidden") var isHidden: Boolean,
    val questionType: QuestionType,
    val questionOptions: List<QuestionOption>,
    var placeId: String?, // Location place ID, sent as the answer for ADDRESS questions
    val conditions: List<QuestionConditional>,
    val questionModel: String?
) : Serializable {

    /** Returns true if the question has been answered, false otherwise */
    val isComplete: Boolean get() {
        // Determine the logic to check this based on the question type...
        return when (questionType) {
            // A blank value such as "  " is treated as unanswered.
            QuestionType.TEXT, QuestionType.NUMBER -> {
                // Text/Number: Ensure the questionValue field is not null or blank
                !questionValue.isNullOrBlank()
            }
            // Instructions need no input, so they never block completion.
            QuestionType.INSTRUCTION -> {
                true
            }
            // Only the isSelected flags decide completion for these types. questionValue is not
            // consulted.
            QuestionType.CHECKBOX, QuestionType.RADIO -> {
                // Checkbox/Radio: Ensure at least one of the options is selected
                hasSelectedAnOption()
            }
            // An emptied list is stored as "[]" rather than null, because the delete methods
            // re-serialise whatever is left. So a value of "[]" must count as unanswered. For
            // OBJECT this only rejects null.
            QuestionType.MED_LIST, QuestionType.ICD10_LIST, QuestionType.CLIENT_TASK, QuestionType.OBJECT -> {
                // List: Ensure "[]" is not stored in the questionValue
                // Object: Ensure the object is populated (not null)
                questionValue != null && questionValue != "[]"
            }
            // Only null counts as unanswered here, so an empty string passes for DATE, TIME, DAY
            // and ADDRESS.
            QuestionType.DATE, QuestionType.TIME, QuestionType.DAY, QuestionType.ADDRESS -> {
                // Date/Time/Day/Address: Ensure the questionValue is not null
                questionValue != null
            }
        }
    }

    /**
     * Returns answer, which is a container for either the question selectedOptionIds answer ([QuestionAnswer.selectedOptionIds]),
     * a single value answer ([QuestionAnswer.value]) or a place id answer ([QuestionAnswer.placeId]).
     */
    fun getAnswer() : QuestionAnswer? {
        // A CHECKBOX answer is returned even when nothing is ticked, with an empty
        // selectedOptionIds list. A RADIO with no selection returns no answer at all.
        when (questionType) {
            // Return a list of options
            QuestionType.CHECKBOX -> {
                return QuestionAnswer(
                    id = questionId,
                    value = "",
                    selectedOptionIds = getSelectedOptionIds(),
                    placeId = null
                )
            }
            // Return a list of length one, or nothing
            QuestionType.RADIO -> {
                val selectedOptionIds = getSelectedOptionIds()
                return if (selectedOptionIds.isEmpty()) {
                    null
                } else {
                    QuestionAnswer(
                        id = questionId,
                        value = "",
                        selectedOptionIds = selectedOptionIds,
                        placeId = null
                    )
                }
            }
            // Return an instruction, nothing
            QuestionType.INSTRUCTION -> return null
            // Return the address place id reference
            QuestionType.ADDRESS -> {
                // Only return an API answer if the place id is set
                return placeId?.let {
                    // For ADDRESS, only placeId is sent. questionValue is not part of the answer,
                    // and value is left empty because QuestionAnswer.value cannot be null.
                    QuestionAnswer(
                        id = questionId,
                        value = "",
                        selectedOptionIds = null,
                        placeId = it
                    )
                }
            }
            // For all other types...
            else -> {
                // Return nothing if the questionValue field is null
                return questionValue?.let {
                    // Otherwise return it as the answer value
                    QuestionAnswer(
                        id = questionId,
                        value = it,
                        selectedOptionIds = null,
                        placeId = null
                    )
                }
            }
        }
    }

    /**
     * Returns a list of the option Ids selected by the user for the CHECKBOX or RADIO question types.
     *
     * @return A list of selected option Ids
     */
    fun getSelectedOptionIds() : List<String> {
        // Ids come out in the same order as questionOptions, not the order in which they were
        // selected.
        val selectedOptionIds = ArrayList<String>()

        // Loop through options...
        questionOptions.forEach { option ->
            // If option is selected, add it to the returned list
            if (option.isSelected) {
                selectedOptionIds.add(option.optionId)
            }
        }

        // Finally return output list
        return selectedOptionIds
    }

    /**
     * Method to add or update a medication option to the questionValue string of the question. The [index]
     * will be negative if the option should be added, and zero or greater if the option should be replaced
     * at the index in the questionValue list.
     */
    fun addOrUpdateMedicationOption(index: Int, medicationOption: MedicationOption) {
        // Ensure the question is a medication list question type
        if (questionType != QuestionType.MED_LIST) {
            // A call on any other question type is ignored and leaves questionValue unchanged.
            return
        }

        // Retrieve the list of medication options stored in the question value, and then replace
        // or add the new medication option to it
        val medicationOptionList = getQuestionValueAsMedicationOptionList()
        // Any index of zero or more replaces the item at that position, so it must be below the
        // list size or set() throws. Pass a negative index to append.
        if (index >= 0) {
            // Update existing value
            medicationOptionList[index] = medicationOption
        } else {
            // Add new option
            medicationOptionList.add(medicationOption)
        }

        // Convert the medicationOptionList back into JSON and store it as the questionValue
        questionValue = SelsanoApplication.moshi
            .adapter(List::class.java)
            .toJson(medicationOptionList)
    }

    /**
     * Method to delete a given medication option from the question value, stored in the question value.
     * This method returns the list of medicationOptions contained with in the question value (if the input
     * is valid).
     */
    fun deleteMedicationOption(index: Int) : List<MedicationOption>? {
        // Return nothing if the question is not a medication list
        if (questionType != QuestionType.MED_LIST) {
            // Null here means the question is the wrong type. An empty list means there are no
            // medications left.
            return null
        }

        // Retrieve the list of medication options stored in the question value, and remove it
        val medicationOptionList = getQuestionValueAsMedicationOptionList()
        // An index outside the list throws here. When questionValue is null or fails to parse, the
        // list is empty and every index throws.
        medicationOptionList.removeAt(index)

        // Convert the medicationOptionList back into JSON and store it as the questionValue
        questionValue = SelsanoApplication.moshi
            .adapter(List::class.java)
            .toJson(medicationOptionList)

        // This is the same list that was just serialised into questionValue.
        return medicationOptionList
    }

    /**
     * Returns a list of [MedicationOption] objects stored in the questionValue (if the question is
     * indeed a MED_LIST question) or an empty list.
     */
    fun getQuestionValueAsMedicationOptionList() : MutableList<MedicationOption> {
        // Ensure it is a medication list question, and convert to medication option list (or null)
        return if (questionType != QuestionType.MED_LIST || questionValue == null) {
            // Initialise to an empty list
            ArrayList()
        } else {
            // The element type is given through Types.newParameterizedType because
            // List::class.java alone carries no element type, and Moshi would then not build
            // MedicationOption objects.
            val medicationOptionAdapter = SelsanoApplication.moshi
                .adapter<MutableList<MedicationOption>>(
                    Types.newParameterizedType(List::class.java, MedicationOption::class.java)
                )
            // Only JsonDataException is caught. A value whose shape does not match the list type
            // is logged and treated as empty, so a later add replaces the stored value with a
            // one-item list.
            try {
                // The `!!` is needed because questionValue is a var and cannot be smart-cast, even
                // though the condition above already rules out null.
                questionValue!!.let {
                    medicationOptionAdapter.fromJson(it)
                }
            } catch (e : JsonDataException) {
                Log.e(TAG, "Failed to parse question ${questionId} value as medication option list: ${e.message}")
                null
            } ?: ArrayList()
        }
    }

    /**
     * Method to add or update a ICD10 code to the questionValue string of the question. The [index]
     * will be negative if the code should be added, and zero or greater if the code should be replaced
     * at the index in the questionValue list.
     */
    fun addOrUpdateICD10Code(index: Int, icd10Code: ICD10Code) {
        // Ensure the question is a ICD10 code list question type
        if (questionType != QuestionType.ICD10_LIST) {
            return
        }

        // Retrieve the list of ICD10 codes stored in the question value, and then replace
        // or add the new ICD10 code to it
        val icd10CodeList = getQuestionValueAsICD10CodeList()
        // As with medications, an index of zero or more must be below the list size, or set()
        // throws.
        if (index >= 0) {
            // Update existing value
            icd10CodeList[index] = icd10Code
        } else {
            // Add new code
            icd10CodeList.add(icd10Code)
        }

        // Convert the icd10CodeList back into JSON and store it as the questionValue
        questionValue = SelsanoApplication.moshi
            .adapter(List::class.java)
            .toJson(icd10CodeList)
    }

    /**
     * Method to delete a given ICD10 code from the question value, stored in the question value.
     * This method returns the list of ICD10 codes contained with in the question value (if the input
     * is valid).
     */
    fun deleteICD10Code(index: Int) : List<ICD10Code>? {
        // Return nothing if the question is not an ICD10 code list
        if (questionType != QuestionType.ICD10_LIST) {
            return null
        }

        // Retrieve the list of ICD10 codes stored in the question value, and remove it
        val icd10CodeList = getQuestionValueAsICD10CodeList()
        // An index outside the list throws. When questionValue is null, the list is empty and
        // every index throws.
        icd10CodeList.removeAt(index)

        // Convert the icd10CodeList back into JSON and store it as the questionValue
        questionValue = SelsanoApplication.moshi
            .adapter(List::class.java)
            .toJson(icd10CodeList)

        return icd10CodeList
    }

    /**
     * Returns a list of [ICD10Code] objects stored in the questionValue (if the question is
     * indeed an ICD10_LIST question) or an empty list.
     */
    fun getQuestionValueAsICD10CodeList() : MutableList<ICD10Code> {
        // Ensure it is an ICD10 code list question, and convert to ICD10 code list (or null)
        return if (questionType != QuestionType.ICD10_LIST || questionValue == null) {
            // Initialise to an empty list
            ArrayList()
        } else {
            val icd10CodeAdapter = SelsanoApplication.moshi
                .adapter<MutableList<ICD10Code>>(
                    Types.newParameterizedType(List::class.java, ICD10Code::class.java)
                )
            // Only JsonDataException falls back to an empty list. The bad value is logged and is
            // overwritten on the next add.
            try {
                questionValue!!.let {
                    icd10CodeAdapter.fromJson(it)
                }
            } catch (e : JsonDataException) {
                Log.e(TAG, "Failed to parse question $questionId value as ICD10 code list: ${e.message}")
                null
            } ?: ArrayList()
        }
    }

    /** Adds or updates a [FormTask] to the CLIENT_TASK question value list */
    fun addOrUpdateTask(task: FormTask, index: Int = -1) {
        // Ensure question is a client task list question type
        if (questionType != QuestionType.CLIENT_TASK) {
            return
        }

        // Retrieve current task list from question value and then add new task or update it if index exists
        val taskList = getQuestionValueAsTaskList()
        // The default of -1 appends. An index of zero or more must already exist in the list.
        if (index >= 0) {
            // Update existing task
            taskList[index] = task
        } else {
            // Add new task
            taskList.add(task)
        }

        // Convert modified task list back into JSON string and store in question value
        questionValue = SelsanoApplication.moshi
            .adapter(List::class.java)
            .toJson(taskList)
    }

    /**
     * Method to delete a given task from the question value, stored in the question value.
     * This method returns the list of tasks contained with in the question value (if the input
     * is valid).
     */
    fun deleteTask(index: Int) : List<FormTask>? {
        // Return nothing if the question is not a client task list
        if (questionType != QuestionType.CLIENT_TASK) {
            return null
        }

        // Retrieve the list of tasks stored in the question value, and remove it
        val taskList = getQuestionValueAsTaskList()
        // An index outside the list throws. When questionValue is null, the list is empty and
        // every index throws.
        taskList.removeAt(index)

        // Convert the taskList back into JSON and store it as the questionValue
        questionValue = SelsanoApplication.moshi
            .adapter(List::class.java)
            .toJson(taskList)

        return taskList
    }

    /**
     * Returns a list of [FormTask] objects stored in the questionValue (if the question is
     * indeed a CLIENT_TASK question) or an empty list.
     */
    fun getQuestionValueAsTaskList() : MutableList<FormTask> {
        // Ensure it is a client task list question, and convert to task list (or null)
        return if (questionType != QuestionType.CLIENT_TASK || questionValue == null) {
            // Initialise to an empty list
            ArrayList()
        } else {
            val taskListAdapter = SelsanoApplication.moshi
                .adapter<MutableList<FormTask>>(
                    Types.newParameterizedType(List::class.java, FormTask::class.java)
                )
            // Only JsonDataException falls back to an empty list. The bad value is logged and is
            // overwritten on the next add.
            try {
                questionValue!!.let {
                    taskListAdapter.fromJson(it)
                }
            } catch (e : JsonDataException) {
                Log.e(TAG, "Failed to parse question $questionId value as task list: ${e.message}")
                null
            } ?: ArrayList()
        }
    }

    /**
     * Sets the question value as the specified [person] object. When set in the questionValue,
     * this is converted into a serialised JSON string format
     */
    fun setQuestionValueAsPerson(person: Person) {
        // Ensure the question type is object
        if (questionType != QuestionType.OBJECT) {
            // A call on any other question type is ignored and leaves questionValue unchanged.
            return
        }

        // Convert the person object to a JSON string and store it in the question value
        questionValue = SelsanoApplication.moshi
            .adapter(Person::class.java)
            .toJson(person)
    }

    /**
     * Returns a Person object stored in the questionValue (if the question is
     * indeed an OBJECT question) or null.
     */
    fun getQuestionValueAsPerson() : Person? {
        // Ensure it is a object question
        return if (questionType != QuestionType.OBJECT) {
            // Return null if not the correct type
            null
        } else {
            // A null questionValue yields null without logging. Only a parse failure is logged.
            questionValue?.let {
                // Convert the questionValue from a JSON string (if set) an object
                val personAdapter = SelsanoApplication.moshi.adapter(Person::class.java)
                try {
                    personAdapter.fromJson(it)
                } catch (e : JsonDataException) {
                    Log.e(TAG, "Failed to parse question $questionId value as person: ${e.message}")
                    null
                }
            }
        }
    }

    /** If this function is called and the option is a RADIO button, it sets the option isSelected flags */
    fun setRadioOptionSelected(index: Int) {
        // A call on any other question type changes no flags.
        if (questionType != QuestionType.RADIO) {
            // This function should only be called for RADIO questionType fields
            return
        }

        // Set the correct questionOption isSelected field to true, and the rest to false
        if (index < 0 || index >= questionOptions.size) {
            // Given index is invalid
            return
        }

        // Set option isSelected flag
        // Loop through questionOptions...
        for (questionOption in questionOptions) {
            // Every flag is cleared before one is set, so at most one radio option stays selected.
            // An out-of-range index returns above, before this point, so the previous selection is
            // kept.
            questionOption.isSelected = false
        }
        // Update ticked questionOption
        questionOptions[index].isSelected = true
    }

    /**
     * Utility function to check if the question has a true isSelected property in questionOptions,
     * that is if the user has selected this radio/checkbox button.
     */
    private fun hasSelectedAnOption() : Boolean {
        // Loop through options...
        questionOptions.forEach { option ->
            // If any option is selected, return true
            if (option.isSelected) {
                // This returns from hasSelectedAnOption itself, not just the lambda, because
                // forEach is inline. The loop stops at the first selected option.
                return true
            }
        }
        // Otherwise return false
        return false
    }

    /**
     * TAG is used to label the parse-failure log lines in this class.
     */
    companion object {
        private const val TAG = "Question"
    }
}
