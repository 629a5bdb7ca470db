/*
 * One shared converter turns an event into params: the five metrics fields first, then the event's
 * own fields, then a check of its required keys.
 */
package jaldalix.optional.applog

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the params of an event; a required key the event leaves out fails the conversion.
 */
class EventJsonConverter private constructor() {
    companion object {
        @JvmStatic
        val instance = EventJsonConverter()
    }

    fun convert(event: AppLogEvent): JSONObject {
        val params = JSONObject()
        params.put("metrics_category", event.category)
        params.put("metrics_name", event.eventName)
        params.put("metrics_version", event.version)
        params.put("metrics_type", event.eventType)
        params.put("metrics_values", JSONArray(event.metricValues))
        // Runs after the base fields, so an event can overwrite them.
        event.fillParams(params)
        for (key in event.requiredKeys) {
            // require throws IllegalArgumentException when a key is missing.
            require(params.has(key)) { "event ${event.eventName} misses $key" }
        }
        return params
    }
}
