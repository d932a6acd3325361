/*
 * Gson maps the JSON keys release_version and gray_versions onto these fields, and both default to
 * null.
 */
package app.update.model

import com.google.gson.annotations.SerializedName
import com.welbelix.supermancall.core.update.model.VersionInfo

data class UpdateConfig(
    @SerializedName("release_version") val releaseVersion: VersionInfo? = null,
    @SerializedName("gray_versions") val grayVersions: List<VersionInfo>? = null
)
