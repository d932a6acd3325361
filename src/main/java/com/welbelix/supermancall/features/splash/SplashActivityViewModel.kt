/*
 * Empty view model; its only use is as the splash binding variable.
 */
package com.welbelix.supermancall.features.splash

import androidx.lifecycle.ViewModel

class SplashActivityViewModel : ViewModel() {
}
