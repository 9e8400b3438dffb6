package com.pelrolin.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Live channel model
 */
data class LiveChannel(
    val id: String? = null,
    val tvgId: String? = null,
    val name: String = "",
    val logo: String? = null,
    val group: String? = null,
    val url: String = "",
    val catchup: String? = null,
    @SerializedName("catchup-source")
    val catchupSource: String? = null,
)
