package com.pelrolin.app.data.model

import m2.b_2

/** 跳过片头片尾配置对应的模型 */
data class RemoteSkipConfig(
    val enable: Boolean = false,
    @field:b_2("intro_time")
    val introTime: Int = 0,
    @field:b_2("outro_time")
    val outroTime: Int = 0
)
