/*
 * Server site name and storage type, read from capitalised JSON keys by Gson.
 */
package com.pelrolin.app.data.model

import com.google.gson.annotations.SerializedName

data class ServerConfig(
    @SerializedName("SiteName") val siteName: String? = null,
    @SerializedName("StorageType") val storageType: String? = null
)
