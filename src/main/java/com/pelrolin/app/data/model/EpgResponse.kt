/*
 * The programmes sit under data.programs. Both levels default to null and success defaults to
 * false, so a reader must check each level before using it.
 */
package com.pelrolin.app.data.model

/**
 * Live EPG API response wrapper (/api/live/epg)
 */
data class EpgResponse(
    val success: Boolean = false,
    val data: Data? = null,
) {
    data class Data(
        val programs: List<EpgProgram>? = null,
    )
}
