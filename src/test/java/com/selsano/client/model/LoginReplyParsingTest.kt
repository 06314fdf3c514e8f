/*
 * Checks how the app's Moshi adapter reads a sign-in reply into ApplicationConfiguration: the
 * token, its expiry date and the user role that determineUserRole() reports. reply() builds the
 * JSON text from an expiry string and an optional caregiver block, so each test varies only those
 * two parts.
 */
package com.selsano.client.model

import com.selsano.client.SelsanoApplication
import com.selsano.client.model.network.responses.auth.ApplicationConfiguration
import com.selsano.client.model.network.responses.auth.UserRole
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LoginReplyParsingTest {

    /**
     * Uses the application's own Moshi instance, so the adapters it holds also parse the dates
     * here.
     */
    private val adapter = SelsanoApplication.moshi.adapter(ApplicationConfiguration::class.java)

    /**
     * The caregiver text is pasted directly after awsConfiguration, so a non-empty block must
     * start with a comma.
     */
    private fun reply(expiry: String, caregiver: String) = """
        {"authenticationToken": {"token": "t-1", "expirationDate": "$expiry"},
         "userConfiguration": {"userId": "u1", "hasResetPassword": false, "phoneNumber": "555", "firstName": "Ann",
           "lastName": "Lee", "email": "ann@example.com", "enabledNotifications": {"email": true, "phone": true},
           "fullName": "Ann Lee"},
         "awsConfiguration": {"accessKeyId": "a", "secretAccessKey": "s", "bucket": "b"}
         $caregiver}
    """.trimIndent()

    @Test
    fun caregiverReplyKeepsTokenExpiryAndRole() {
        val config = adapter.fromJson(reply("2030-05-01T13:00:00.000Z",
            """, "caregiverConfiguration": {"caregiverId": "c1", "caregiverNumber": "7", "avatarUrl": null, "isClinicalManager": false}"""))!!
        assertEquals("t-1", config.authenticationToken.token)
        // The expected millisecond count is the given string read as UTC, so the trailing Z is
        // honoured.
        assertEquals(1903870800000L, config.authenticationToken.expirationDate.time)
        assertEquals(UserRole.CAREGIVER, config.determineUserRole())
    }

    @Test
    fun familyReplyWithoutCaregiverBlockIsCarelead() {
        // An offset of +02:00 also parses. With no caregiverConfiguration key the field is null
        // and the role is CARELEAD.
        val config = adapter.fromJson(reply("2030-05-01T13:00:00+02:00", ""))!!
        assertNull(config.caregiverConfiguration)
        assertEquals(UserRole.CARELEAD, config.determineUserRole())
    }

    @Test(expected = JsonDataException::class)
    fun malformedExpiryDateIsRefused() {
        // An unreadable expiry makes parsing throw instead of producing a null date.
        adapter.fromJson(reply("next tuesday", ""))
    }
}
