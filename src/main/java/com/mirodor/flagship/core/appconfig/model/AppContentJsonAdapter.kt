/*
 * Reads and writes AppContent as a JSON object with the single device_lost_stolen key, matching
 * names through a prebuilt options table and handing the string value to Moshi's String adapter.
 * fromJson records which fields were present in a bit mask and builds the result through the data
 * class's default-argument constructor, looked up by reflection once and then cached.
 */
package com.mirodor.flagship.core.appconfig.model

class AppContentJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<AppContent>() {

  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
      "device_lost_stolen")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "deviceLost")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<AppContent>? = null

  override fun toString() = kotlin.text.buildString(32) {
      append("GeneratedJsonAdapter(").append("AppContent").append(')') }

  override fun fromJson(reader: com.squareup.moshi.JsonReader): AppContent {
    var deviceLost: String? = null
    // Bit 0 stays set while deviceLost is absent, so the default value is used
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for device_lost_stolen and -1 for any other name.
      when (reader.selectName(options)) {
        0 -> {
          deviceLost = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("deviceLost", "device_lost_stolen", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask tells the constructor which defaults to apply: with no key, mask stays -1 and
    // deviceLost takes its default; with the key, mask becomes -2 (0xfffffffe) and the read value
    // is used.
    val localConstructor: java.lang.reflect.Constructor<AppContent> = this.constructorRef
        ?: AppContent::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        deviceLost,
        mask0,
        null
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: AppContent?) {
    if (value == null) {
      throw kotlin.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_lost_stolen")
    stringAdapter.toJson(writer, value.deviceLost)
    writer.endObject()
  }
}
