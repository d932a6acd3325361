package app.voice

import app.network.call.RespCall
import com.welbelix.supermancall.core.hardware.voice.VoiceConfig
import retrofit2.http.GET

interface VoiceConfigApi {
    /**
     * Takes no parameters. The leading slash makes Retrofit resolve this path from the host root
     * of the base URL.
     */
    @GET("/zzopen/recycle_superman/getEngineerVoiceSettings")
    fun fetchVoiceConfig(): RespCall<VoiceConfig>
}
