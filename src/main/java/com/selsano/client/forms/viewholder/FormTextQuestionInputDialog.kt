/*
 * A dialog that asks for one answer in a field prefilled with the current value. onCreate inflates
 * the layout and wires everything: the title text, the optional number input type, the cursor
 * position, both buttons and the keyboard focus.
 */
package com.selsano.client.forms.viewholder

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.Window
import com.selsano.client.common.ext.showKeyboardWithFocus
import com.selsano.client.databinding.DialogFormTextQuestionInputBinding

/**
 * Asks for a TEXT or NUMBER answer. Done hands the typed text to onAnswer and closes; cancel
 * closes without answering.
 */
class FormTextQuestionInputDialog(
    activity: Activity,
    private val title: String,
    private val value: String?,
    private val numeric: Boolean,
    private val onAnswer: (String) -> Unit
) : Dialog(activity) {

    /**
     * Set in onCreate, which runs when the dialog is first shown; nothing reads it before that.
     */
    private lateinit var binding: DialogFormTextQuestionInputBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogFormTextQuestionInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.dialogFormTextQuestionInputDescription.text = title
        if (numeric) {
            // Without numeric the field keeps whatever input type the layout gives it.
            binding.dialogFormTextQuestionInputValue.inputType = InputType.TYPE_CLASS_NUMBER
        }
        binding.dialogFormTextQuestionInputValue.setText(value)
        // This puts the cursor after the existing text, so a value of "42" leaves it at index 2. A
        // null value gives an empty field with the cursor at 0.
        binding.dialogFormTextQuestionInputValue.setSelection(binding.dialogFormTextQuestionInputValue.text.length)

        binding.dialogFormTextQuestionInputCancelButton.setOnClickListener { dismiss() }
        binding.dialogFormTextQuestionInputDoneButton.setOnClickListener {
            onAnswer(binding.dialogFormTextQuestionInputValue.text.toString())
            dismiss()
        }
        binding.dialogFormTextQuestionInputValue.showKeyboardWithFocus()
    }
}
