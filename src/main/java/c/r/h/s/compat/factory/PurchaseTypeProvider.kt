/*
 * The constructor takes a string source and a remote config repository, and keeps neither as a
 * property.
 */
package c.r.h.s.compat.factory

import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.u.providers.StringSource

class PurchaseTypeProvider constructor(
    omniscriptRepository: StringSource,
    remoteConfigRepository: RemoteConfigRepository
)
