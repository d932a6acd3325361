package com.welbelix.supermancall.core.welsatix

import androidx.appcompat.app.AppCompatActivity

/**
 * The debug kit's IM UI kit test page (OpenUiKitAction opens it). Its buttons' listeners
 * (app.debug.kit.ui) open IM and map screens that don't compile yet; they are joined here when those do.
 */
class UIKitActivity : AppCompatActivity()
