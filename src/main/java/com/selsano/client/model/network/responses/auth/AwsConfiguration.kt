/*
 * Holds an AWS access key pair and a bucket name.
 */
package com.selsano.client.model.network.responses.auth

data class AwsConfiguration(
    val accessKeyId: String,
    val secretAccessKey: String,
    val bucket: String
)
