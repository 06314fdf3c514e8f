/*
 * Bottom sheet where the user picks the app language from three buttons; the button matching the
 * view model's current value is checked on open. Checking a button writes its language into
 * LanguageViewModel. Confirm has the view model save it, clears the host activity's view models,
 * recreates the activity and dismisses. Cancel only dismisses, so the saved settings stay
 * unchanged.
 */
package com.selsano.client.ui.settings.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.selsano.client.R
import com.selsano.client.common.base.BaseBottomSheetDialog
import com.selsano.client.databinding.DialogLanguageBinding
import com.selsano.client.model.consts.settings.Languages

class LanguageDialogFragment: BaseBottomSheetDialog<DialogLanguageBinding>() {

    private val vM: LanguageViewModel by viewModels()

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogLanguageBinding = DialogLanguageBinding::inflate

    override fun setStyle(style: Int, theme: Int) {
        // The theme argument is ignored, so any caller gets Theme_MaterialComponents_Light.
        super.setStyle(style, R.style.Theme_MaterialComponents_Light)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any Languages value not listed here leaves every button unchecked.
        when(vM.selectedLanguage) {
            Languages.DEFAULT -> binding.languageDefault.isChecked = true
            Languages.ENGLISH -> binding.languageEnglish.isChecked = true
            Languages.SPANISH -> binding.languageSpanish.isChecked = true
            else -> {}
        }

        // Confirm stays enabled only while some button in the group is checked.
        binding.radioGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            binding.confirmButton.isEnabled = binding.radioGroup.checkedButtonId != View.NO_ID
            // Only a check sets selectedLanguage: the uncheck of the previous choice may come after it.
            if (isChecked) when(checkedId) {
                binding.languageDefault.id -> onLanguageSelected(Languages.DEFAULT)
                binding.languageEnglish.id -> onLanguageSelected(Languages.ENGLISH)
                binding.languageSpanish.id -> onLanguageSelected(Languages.SPANISH)
            }
        }

        binding.confirmButton.setOnClickListener {
            confirmLanguage()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    private fun confirmLanguage() {
        // The choice is saved before the activity's view models are cleared and the activity is
        // recreated.
        vM.updateDeviceLanguage()
        activity?.let {
            // clear the activity's view models and recreate it
            it.viewModelStore.clear()

            it.recreate()
        }
        // State loss is allowed because the activity was just asked to recreate.
        dismissAllowingStateLoss()
    }

    private fun onLanguageSelected(selectedLanguage: Languages) {
        vM.selectedLanguage = selectedLanguage
    }
}
