/*
 * Holds household details as plain immutable values: entry code, pets and their care, smoking,
 * wifi credentials, telephones, emergency readiness and free-text notes.
 */
package com.selsano.client.model.network.responses.careplan

data class HomeInfo (
	val entryCode: String,
	val dogsNum: Int,
	val catsNum: Int,
	val otherPets: String,
	val petsCare: Boolean,
	val petsWalk: Boolean,
	val petsFeed: Boolean,
	val petsNotes: String,
	val smoke: Boolean,
	val smoker: String,
	val smokeInhome: String,
	val wifi: Boolean,
	val wifiName: String,
	val wifiPassword: String,
	val t: String,
	val numberOfTels: String,
	val telLocations: String,
	val emergNumWritten: Boolean,
	val emergResponse: Boolean,
	val anythingElse: String
)
