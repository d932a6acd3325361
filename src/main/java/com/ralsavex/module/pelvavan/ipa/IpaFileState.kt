/*
 * Sealed root of the IPA file states, so a when over it can be exhaustive.
 */
package com.ralsavex.module.pelvavan.ipa

sealed class IpaFileState
