/*
 * Lets an object render itself as a JSONObject, as withData expects.
 */
package com.soltefen.mobile.eventjson;

import org.json.JSONObject;

public interface JsonConvertible {
    JSONObject toJson();
}
