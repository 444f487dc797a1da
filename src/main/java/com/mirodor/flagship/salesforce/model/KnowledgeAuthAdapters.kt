/*
 * Lets Moshi turn a parsed ApigeeKnowledgeDataDTO into ApigeeKnowledgeData, copying fields by
 * name.
 */
package com.mirodor.flagship.salesforce.model

import com.squareup.moshi.FromJson

class KnowledgeAuthAdapters {
    @FromJson fun deserializeToKnowledgeData(value: ApigeeKnowledgeDataDTO) = ApigeeKnowledgeData(value.communityUrl, value.accessToken, value.tokenType)
}
