/*
 * Declares a ViewModel subclass that adds no state or behaviour of its own.
 */
package com.ralsavex.zpm.appstart

import androidx.lifecycle.ViewModel

class ActivityLaunchViewModel : ViewModel()
