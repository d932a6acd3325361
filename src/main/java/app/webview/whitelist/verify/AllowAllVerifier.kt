package app.webview.whitelist.verify

import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult

class AllowAllVerifier : UrlValidator {
    override suspend fun validate(
        whitelist: Set<String>,
        loadUrl: String,
        currentUrl: String?,
        firstLoadUrl: String?
    ): ValidateResult {
        // Ignores the whitelist and every URL, so every load gets ValidateResult.allowed().
        return ValidateResult.allowed()
    }
}
