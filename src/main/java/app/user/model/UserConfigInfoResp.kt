/*
 * Response model where every field is a nullable string that defaults to null, so any of them can
 * be left out; all fields except canStartCheck are named as URLs.
 */
package app.user.model

data class UserConfigInfoResp(
    val masterManagerUrl: String? = null,
    val judgeEntryUrl: String? = null,
    val zzSchoolUrl: String? = null,
    val engineerLevelUrl: String? = null,
    val goodsManagerUrl: String? = null,
    val feedbackUrl: String? = null,
    val settingsUrl: String? = null,
    val engineerRankUrl: String? = null,
    val routePlanningUrl: String? = null,
    val masterMainUrl: String? = null,
    val orderSearchUrl: String? = null,
    val morningMettingUrl: String? = null,
    val canStartCheck: String? = null,
    val scheduleUrl: String? = null,
)
