/*
 * Records one signature slot with its signer, date and coordinates; because signatureFile is
 * @Transient, Java serialization skips it.
 */
package com.selsano.client.model.network.responses.form

import java.io.File
import java.io.Serializable
import java.util.Date

data class FormSignature(
    val signatureId: String,
    var signerName: String?,
    val signatureInstruction: String?,
    var signedDate: Date?,
    var coords: String? = "",
    @Transient var signatureFile: File? = null
) : Serializable
