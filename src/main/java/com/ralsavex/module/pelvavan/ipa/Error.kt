/*
 * Wraps a thrown failure as the IpaFileState variant that reports an error.
 */
package com.ralsavex.module.pelvavan.ipa

data class Error(val throwable: Throwable) : IpaFileState()
