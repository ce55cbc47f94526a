package k.n.a.ui

import com.google.gson.reflect.TypeToken

/**
 * StringList 类型
 */
class StringListTypeToken : TypeToken<List<String?>?>()
