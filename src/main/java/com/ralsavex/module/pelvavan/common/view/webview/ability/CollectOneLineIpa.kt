/*
 * Runs the checked IPA file flow through the companion collector, which installs only a successful
 * file.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import com.ralsavex.module.pelvavan.ipa.IpaFilesManager

internal suspend fun collectOneLineIpa() {
    IpaFilesManager.getIpaFileWithCheck().collect(IpaFileStateCollector)
}
