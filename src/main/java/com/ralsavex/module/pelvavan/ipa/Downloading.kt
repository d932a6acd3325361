/*
 * Carries a download's progress value as one IpaFileState variant.
 */
package com.ralsavex.module.pelvavan.ipa

data class Downloading(val progress: Int) : IpaFileState()
