/*
 * Groups a client number with five nested sections: info, profile, home, medical and emergency
 * contact.
 */
package com.selsano.client.model.network.responses.careplan

data class Careplan(
    val clientnum: String,
    val info: CareplanInfo,
    val profile: ProfileInfo,
    val home: HomeInfo,
    val medical: MedicalInfo,
    val emergency: EmergencyContactInfo
)
