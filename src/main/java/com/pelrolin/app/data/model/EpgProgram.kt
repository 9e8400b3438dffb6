package com.pelrolin.app.data.model

/**
 * One programme of a channel's guide; start and end are XMLTV times such as "20240101200000 +0800"
 */
data class EpgProgram(
    val start: String = "",
    val end: String = "",
    val title: String = "",
)
