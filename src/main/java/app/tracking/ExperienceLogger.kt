package app.tracking

import app.lego.client.LegoInitializer
import com.welbelix.supermancall.core.monitor.experience.BatteryLifeObserver
import java.util.HashMap

object ExperienceLogger {
    @JvmField
    val samples = HashMap<String, ServiceStartInfo>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var batteryObserver: BatteryLifeObserver

    fun logEvent(actionType: String, params: Map<String, String>?) {
        // When the client is null, only the println below runs.
        LegoInitializer.instance.client?.writeLog(
            "experience_improvement_logger",
            actionType,
            null, params
        )
        println("actionType = [$actionType], params = [$params]")
    }

}
