/*
 * Marker state emitted first, before the remote config request begins.
 */
package com.ralsavex.module.pelvavan.ipa

object StartGetConfig : IpaFileState()
