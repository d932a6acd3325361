package com.ralsavex.zpm

/**
 * Gives a page (Activity or Fragment) its ZPM page id and its level in the page stack.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ZPMPage(val id: String, val level: Int = 0)
