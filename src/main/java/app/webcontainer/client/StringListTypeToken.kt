package app.webcontainer.client

import com.google.gson.reflect.TypeToken

/**
 * Type token for a list of strings.
 */
class StringListTypeToken : TypeToken<List<String?>?>()
