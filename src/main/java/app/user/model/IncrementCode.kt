/*
 * Verification code record with an expiry time and an admin ID, all stored as nullable strings.
 */
package app.user.model

data class IncrementCode(
    val expireTime: String? = null,
    val verificationCode: String? = null,
    val adminId: String? = null,
)
