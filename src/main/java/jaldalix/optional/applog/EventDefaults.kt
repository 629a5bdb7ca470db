/*
 * Defaults for events: the two keys convert always sets, and no metric values.
 */
package jaldalix.optional.applog

object EventDefaults {
    fun defaultRequiredKeys(): List<String> = listOf("metrics_category", "metrics_name")

    fun metricValues(): List<Number> = emptyList()
}
