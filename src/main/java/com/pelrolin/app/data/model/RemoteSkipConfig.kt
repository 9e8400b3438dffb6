package com.pelrolin.app.data.model

import com.google.gson.annotations.SerializedName

/** 跳过片头片尾配置对应的模型 */
data class RemoteSkipConfig(
    val enable: Boolean = false,
    @field:SerializedName("intro_time")
    val introTime: Int = 0,
    @field:SerializedName("outro_time")
    val outroTime: Int = 0
)
