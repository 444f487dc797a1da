/*
 * Maps SIM type strings to enum values by exact, case-sensitive match; unmatched strings give
 * UNKNOWN_SIM.
 */
package com.mirodor.flagship.ice.ui

enum class SimType(val simType: String = "") {
    COLD_SIM_TYPE("ColdSIM"),
    ESIM_TYPE("E-SIM"),
    UNKNOWN_SIM;

    companion object {
        fun findBySimType(simType: String): SimType {
            return values().find { simType == it.simType } ?: UNKNOWN_SIM
        }
    }
}
