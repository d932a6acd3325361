/*
 * Adds File-taking overloads for installing and reinstalling an iOS app to QualityInspectionTools;
 * each passes an empty string and the file's absolute path to the matching four-argument member.
 */
@file:JvmName("ExtKt")

package com.ralsavex.module.pelvavan.init

import android.content.Context
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.listener.InstallAppListener
import java.io.File

fun QualityInspectionTools.installIOSApp(
    context: Context,
    file: File,
    listener: InstallAppListener
) {
    installIOSApp(context, "", file.absolutePath, listener)
}

fun QualityInspectionTools.reInstallIOSAPP(
    context: Context,
    file: File,
    listener: InstallAppListener
) {
    reInstallIOSAPP(context, "", file.absolutePath, listener)
}
