package com.selsano.client.bookings.checkinout

import android.content.Context

import com.selsano.client.R

/**
 * Enum containing the possible reason options
 */
enum class CheckInOutReason {
    EARLY,
    LATE,
    OUT_OF_FENCE;

    /**
     * Returns the type-specific message to prompt the user to enter the reason
     *
     * @param type the [CheckInOutType] involved
     * @return the prompt message that fits the specific type + reason
     */
    fun localizedPrompt(context: Context, type: CheckInOutType): String {
        // Both `when` expressions are exhaustive, so adding a type or reason will not compile
        // until it is given its own prompt.
        val resourceId =
            when (type) {
                CheckInOutType.CHECK_IN ->
                    when (this) {
                        EARLY -> R.string.check_in_early_reason_prompt
                        LATE -> R.string.check_in_late_reason_prompt
                        OUT_OF_FENCE -> R.string.check_in_out_of_fence_reason_prompt
                    }
                CheckInOutType.CHECK_OUT ->
                    when (this) {
                        EARLY -> R.string.check_out_early_reason_prompt
                        LATE -> R.string.check_out_late_reason_prompt
                        OUT_OF_FENCE -> R.string.check_out_out_of_fence_reason_prompt
                    }
            }

        // The text comes from the given context, so it follows that context's locale.
        return context.getString(resourceId)
    }
}
