package com.quatador.mobile.shadowfax;

/**
 * The body of a registration request, serialized with Gson; the task attaches no client details to
 * it, so it serializes as an empty object.
 */
class RegistrationPayload {
}
