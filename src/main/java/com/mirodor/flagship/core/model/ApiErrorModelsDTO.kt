/*
 * Holds sample error bodies as raw-string constants, showing the fault shape the error models
 * read: a user message, a detail with an error code, and extra fields whose types vary from sample
 * to sample.
 */
package com.mirodor.flagship.core.model

/**
 * Each "${"name"}" template yields just the quoted name, so the text reads as plain JSON. This
 * sample starts at the fault key with no outer braces, and it nests a second fault with its own
 * detail under errorContent.
 */
private const val EXAMPLE_ERROR_RESPONSE = """
"${"fault"}": {
    "${"faultstring"}": "An internal server error occurred.",
    "${"userErrorMessage"}": "Something went wrong, we are working hard to fix it.",
    "${"detail"}": {
        "errorcode": "internalServerError"
    },
    "${"systemMessage"}": "Execution of Transform-DueDate-Response failed with error: Javascript runtime error: ",
    "${"errorContent"}": {
        "${"fault"}": {
            "faultstring": "Execution of Transform-DueDate-Response failed with error: Javascript runtime error: \"TypeError: Cannot read property \"5\" from undefined. (TransformDueDateResponse.js:7)\"",
            "detail": {
                "errorcode": "steps.javascript.ScriptExecutionFailed"
            }
        }
    }
}
"""

/**
 * Here targetSystemPayload is an object that carries the downstream status code and message, with
 * null ids.
 */
private const val EXAMPLE_ACCOUNT_REGISTRATION_ERROR_RESPONSE = """
{
    "${"fault"}": {
        "${"faultstring"}": "An internal server error occurred.",
        "${"userErrorMessage"}": "Something went wrong, we are working hard to fix it.",
        "${"detail"}": {
            "errorcode": "internalServerError"
        },
        "${"systemMessage"}": "Received non success response code",
        "${"targetUrl"}": "https://cs8.salesforce.com/services/apexrest/v1/Account/createAccount",
        "${"targetSystem"}": "",
        "${"targetSystemPayload"}": {
            "statusCode": "400",
            "message": "Account name cannot be empty",
            "id": null,
            "globalkey": null,
            "customernumber": null
        }
    }
}
"""

/**
 * In this sample errorContent and targetSystemPayload hold empty strings rather than objects, so
 * any reader that calls beginObject on those values throws.
 */
private const val EXAMPLE_ERROR_RESPONSE_BREAKING_PARSING = """
{
    "${"fault"}": {
        "${"faultstring"}": "An internal server error occurred.",
        "${"userErrorMessage"}": "Something went wrong, we are working hard to fix it.",
        "${"detail"}": {
            "errorcode": "internalServerError"
        },
        "${"systemMessage"}": "Raising fault. Fault name : RaiseFaultMandatoryDataNoPresent",
        "${"errorContent"}": "",
        "${"targetSystem"}": "",
        "${"targetUrl"}": "",
        "${"targetSystemPayload"}": ""
    }
}
"""
