/*
 * Checks the organization step of AuthActivity. A name typed with extra spaces and different
 * letter case (" Sun rise ") still leads to the Sunrise login screen, a blank name is refused on
 * the field itself, and an unknown name shows a not-found dialog. Unlike the other auth tests,
 * launch does not reset the server, and these tests only look organizations up.
 */
package com.selsano.client.ui.auth

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrganizationSelectionTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private lateinit var activity: AuthActivity

    @After
    fun close() = AppTestSupport.closeActivities()

    @Before
    fun launch() {
        AppTestSupport.startApp()
        activity = AppTestSupport.launch(AuthActivity::class.java)
    }

    /**
     * Sets the text and clicks the views directly instead of using the type and tap helpers. It
     * waits only for the field to exist, so callers wait for the outcome themselves.
     */
    private fun chooseOrganization(name: String) {
        waitUntil("the organization screen") { activity.findViewById<EditText>(R.id.organization_text) != null }
        activity.findViewById<EditText>(R.id.organization_text)!!.setText(name)
        activity.findViewById<TextView>(R.id.confirm_button)!!.performClick()
    }

    @Test
    fun knownOrganizationLeadsToItsLoginScreen() {
        chooseOrganization(" Sun rise ")
        waitUntil("the login screen with the organization's name") {
            activity.findViewById<TextView>(R.id.organization_name)?.text == "Sunrise Home Care Ltd."
        }
    }

    @Test
    fun blankNameIsRefusedOnTheField() {
        chooseOrganization("   ")
        // The error is read right after the click with no wait, so the click itself is expected to
        // set it on the TextInputLayout.
        val container = activity.findViewById<TextInputLayout>(R.id.organization_container)!!
        assertEquals(activity.getString(R.string.error_field_required), container.error)
    }

    @Test
    fun unknownOrganizationShowsNotFound() {
        chooseOrganization("nowhere")
        // The wait accepts any dialog; the message check that follows is what ties it to the
        // not-found text.
        waitUntil("the not-found dialog") { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!
        assertEquals(activity.getString(R.string.organization_not_found_message), message.text)
    }
}
