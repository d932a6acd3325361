/*
 * Final state carrying the usable package file, either local or freshly downloaded.
 */
package com.ralsavex.module.pelvavan.ipa

import java.io.File

data class Success(
    val file: File
) : IpaFileState()
