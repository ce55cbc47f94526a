/*
 * Captures the generic type Map<Int, String> so Gson can deserialize into it despite type erasure.
 */
package app.util

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<Int, String>>()
