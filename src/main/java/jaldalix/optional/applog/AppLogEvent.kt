package jaldalix.optional.applog

import org.json.JSONObject

/**
 * An event of the host's event log, with the keys it must carry.
 */
interface AppLogEvent {
    val category: String
    val eventName: String
    val version: Int
    val requiredKeys: List<String>
    val eventType: Int
    val metricValues: List<Number>

    fun toJson(): JSONObject

    fun fillParams(params: JSONObject)
}
