/*
 * Base response built from its DTO, in which missing view tracking or action maps become empty
 * maps and are never null.
 */
package com.mirodor.flagship.core.model

abstract class NAResponse(respDto: NAResponseDTO) {

    val status = respDto.status
    lateinit var viewTracking: Map<String, Any?>
    lateinit var actionMaps: Map<String, ActionMapDef>

    init {
        viewTracking = respDto.viewTracking ?: mutableMapOf()
        actionMaps = respDto.actionMaps ?: mutableMapOf()
    }

}
