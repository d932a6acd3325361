package app.tracking

/**
 * The value type of ExperienceLogger.samples: a time paired with a battery level.
 */
data class ServiceStartInfo(
    @JvmField val time: Long,
    @JvmField val batteryLevel: Float
)
