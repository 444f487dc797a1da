/*
 * Reads a JSON object of seventeen string-valued path keys into a BasePathsDto and writes one back
 * out with the same keys. fromJson matches each name against a fixed options table, keeps the
 * values in locals, then builds the object through a cached reflective constructor that takes the
 * seventeen strings, an int bit mask and a marker. Sixteen keys are required. cashpayment may be
 * left out, and the mask tells the constructor to use its own default for it.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * One instance can be reused for every conversion, because fromJson keeps all parsed values in
 * locals and the only shared field is the lazily cached constructor.
 */
@Suppress(
    "DEPRECATION", "UNCHECKED_CAST", "RedundantVisibilityModifier", "LocalVariableName",
    "RedundantExplicitType", "LongLine", "UNUSED_ANONYMOUS_PARAMETER"
)
public class BasePathsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BasePathsDto>() {
  /**
   * selectName returns each name's position here, so the numbered branches in fromJson depend on
   * this order, and inserting or reordering a name means renumbering them. The key appconfig feeds
   * the property appConfig.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account", "appconfig", "auth",
      "cart", "faq", "feedbacks", "inventory", "payment", "places", "port", "products",
      "referral", "device", "nativeapp", "ship", "group", "cashpayment")

  /**
   * A single String adapter serves all seventeen keys, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "account")

  /**
   * This is filled on the first fromJson call and reused afterwards. Volatile makes the stored
   * reference visible to other threads, and two threads racing on the first call only repeat the
   * same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BasePathsDto>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BasePathsDto").append(')')
  }

  /**
   * Throws JsonDataException when a known key holds null or a required key is absent. If a key
   * appears twice, the later value wins.
   */
  override fun fromJson(reader: JsonReader): BasePathsDto {
    var account: String? = null
    var appConfig: String? = null
    var auth: String? = null
    var cart: String? = null
    var faq: String? = null
    var feedbacks: String? = null
    var inventory: String? = null
    var payment: String? = null
    var places: String? = null
    var port: String? = null
    var products: String? = null
    var referral: String? = null
    var device: String? = null
    var nativeapp: String? = null
    var ship: String? = null
    var group: String? = null
    var cashpayment: String? = null
    // All bits start set, meaning every defaultable parameter should take its default. Supplying
    // cashpayment clears bit 16, leaving 0xfffeffff, which is -65537.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
                "account", reader)
        }
        1 -> {
            appConfig = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appConfig",
                "appconfig", reader)
        }
        2 -> {
            auth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("auth", "auth",
                reader)
        }
        3 -> {
            cart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cart", "cart",
                reader)
        }
        4 -> {
            faq = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("faq", "faq", reader)
        }
        5 -> {
            feedbacks = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedbacks",
                "feedbacks", reader)
        }
        6 -> {
            inventory = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inventory",
                "inventory", reader)
        }
        7 -> {
            payment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payment",
                "payment", reader)
        }
        8 -> {
            places = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("places", "places",
                reader)
        }
        9 -> {
            port = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port",
                reader)
        }
        10 -> {
            products = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
                "products", reader)
        }
        11 -> {
            referral = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referral",
                "referral", reader)
        }
        12 -> {
            device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device",
                reader)
        }
        13 -> {
            nativeapp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nativeapp",
                "nativeapp", reader)
        }
        14 -> {
            ship = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ship", "ship",
                reader)
        }
        15 -> {
            group = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group",
                reader)
        }
        16 -> {
            cashpayment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cashpayment",
                "cashpayment", reader)
            // Clear the seventeenth parameter's bit in the mask: its value was supplied.
            mask0 = mask0 and 0xfffeffff.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // skipValue consumes the whole value, including a nested object or array, so parsing
            // resumes at the next name.
            reader.skipValue()
        }
      }
    }
    // Missing keys are checked only after the closing brace, so a malformed tail fails here before
    // any missing-property error.
    reader.endObject()

    // The lookup uses seventeen String parameters followed by the int mask and the marker type. If
    // BasePathsDto gains, loses or reorders a constructor parameter, this signature and the array
    // below must change with it.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<BasePathsDto> = this.constructorRef ?:
        BasePathsDto::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }

    val localArguments = arrayOfNulls<Any?>(19).apply {
        // Required keys are checked in array order, so if both account and auth are absent, the
        // error names account.
        this[0] = account ?: throw Util.missingProperty("account", "account", reader)
        this[1] = appConfig ?: throw Util.missingProperty("appConfig", "appconfig", reader)
        this[2] = auth ?: throw Util.missingProperty("auth", "auth", reader)
        this[3] = cart ?: throw Util.missingProperty("cart", "cart", reader)
        this[4] = faq ?: throw Util.missingProperty("faq", "faq", reader)
        this[5] = feedbacks ?: throw Util.missingProperty("feedbacks", "feedbacks",
                reader)
        this[6] = inventory ?: throw Util.missingProperty("inventory", "inventory", reader)
        this[7] = payment ?: throw Util.missingProperty("payment", "payment", reader)
        this[8] = places ?: throw Util.missingProperty("places", "places", reader)
        this[9] = port ?: throw Util.missingProperty("port", "port", reader)
        this[10] = products ?: throw Util.missingProperty("products", "products", reader)
        this[11] = referral ?: throw Util.missingProperty("referral", "referral", reader)
        this[12] = device ?: throw Util.missingProperty("device", "device", reader)
        this[13] = nativeapp ?: throw Util.missingProperty("nativeapp", "nativeapp", reader)
        this[14] = ship ?: throw Util.missingProperty("ship", "ship", reader)
        this[15] = group ?: throw Util.missingProperty("group", "group", reader)
        // No check here. When cashpayment is absent this slot stays null and its mask bit stays
        // set, so the constructor substitutes its default.
        this[16] = cashpayment
        this[17] = mask0
        // The marker slot is passed as null, and its type is used only in the constructor lookup
        // above.
        this[18] = null
    }
    // If the constructor itself throws, newInstance reports it as an InvocationTargetException
    // rather than the original exception.
    return localConstructor.newInstance(*localArguments)
  }

  /**
   * Rejects a null value instead of writing JSON null, and each property is passed to
   * stringAdapter as it is.
   */
  override fun toJson(writer: JsonWriter, value: BasePathsDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in this fixed order, matching the options table, and all seventeen appear
    // even when cashpayment came from a default.
    writer.beginObject()
    writer.name("account")
    stringAdapter.toJson(writer, value.account)
    writer.name("appconfig")
    stringAdapter.toJson(writer, value.appConfig)
    writer.name("auth")
    stringAdapter.toJson(writer, value.auth)
    writer.name("cart")
    stringAdapter.toJson(writer, value.cart)
    writer.name("faq")
    stringAdapter.toJson(writer, value.faq)
    writer.name("feedbacks")
    stringAdapter.toJson(writer, value.feedbacks)
    writer.name("inventory")
    stringAdapter.toJson(writer, value.inventory)
    writer.name("payment")
    stringAdapter.toJson(writer, value.payment)
    writer.name("places")
    stringAdapter.toJson(writer, value.places)
    writer.name("port")
    stringAdapter.toJson(writer, value.port)
    writer.name("products")
    stringAdapter.toJson(writer, value.products)
    writer.name("referral")
    stringAdapter.toJson(writer, value.referral)
    writer.name("device")
    stringAdapter.toJson(writer, value.device)
    writer.name("nativeapp")
    stringAdapter.toJson(writer, value.nativeapp)
    writer.name("ship")
    stringAdapter.toJson(writer, value.ship)
    writer.name("group")
    stringAdapter.toJson(writer, value.group)
    writer.name("cashpayment")
    stringAdapter.toJson(writer, value.cashpayment)
    writer.endObject()
  }
}
