/*
 * Registers a one-way conversion with Moshi. A DeviceConditionsDataDTO read from JSON is turned
 * into the DeviceConditionsData domain model, and private helpers map each nested DTO.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DeviceConditionsAdapters {

    /** Moshi takes an adapter class only with both directions; the app never writes the data. */
    @ToJson
    fun serialize(value: DeviceConditionsData): DeviceConditionsDataDTO = throw UnsupportedOperationException()

    /**
     * A null DTO gives Answers with both values null.
     */
    private fun toAnswers(answersDTO: AnswersDTO?): Answers =
        Answers(answersDTO?.yes, answersDTO?.no)

    private fun toDetail(detailDTO: DetailDTO?): Detail =
        Detail(ConditionStatus.findByStatus(detailDTO?.errorcode))

    /**
     * A missing fault still yields a Fault, with null strings and a Detail built from a null error
     * code.
     */
    private fun toFault(faultDTO: FaultDTO?): Fault =
        Fault(
            faultDTO?.faultstring,
            faultDTO?.userErrorMessage,
            toDetail(faultDTO?.detail)
        )

    /**
     * Takes a non-null DTO; only elements of a present questions list reach it.
     */
    private fun toQuestion(questionDTO: QuestionDTO): Question =
        Question(
            questionDTO.questionId,
            questionDTO.questionType,
            questionDTO.questionImage,
            questionDTO.questionText,
            questionDTO.unique,
            toAnswers(questionDTO.answers)
        )


    /**
     * A null questions list becomes an empty list, so the model never holds null there.
     */
    @FromJson
    fun deserialize(deviceConditionsDataDTO: DeviceConditionsDataDTO): DeviceConditionsData =
        DeviceConditionsData(
            deviceConditionsDataDTO.header,
            deviceConditionsDataDTO.desc,
            deviceConditionsDataDTO.questions?.map { toQuestion(it) } ?: listOf(),
            deviceConditionsDataDTO.footer,
            deviceConditionsDataDTO.cta,
            toFault(deviceConditionsDataDTO.fault)
        )

}
