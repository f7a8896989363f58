/*
 * Thin extensions on ConnectivityManager and NetworkCapabilities that pass straight through to
 * platform calls.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.networkCapabilitiesOf(network: Network?): NetworkCapabilities? {
    return getNetworkCapabilities(network)
}

/**
 * A member function always wins over an extension in Kotlin, so the inner call goes to the
 * platform method and does not recurse.
 */
fun NetworkCapabilities.hasCapability(capability: Int): Boolean {
    return hasCapability(capability)
}

fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    this.unregisterNetworkCallback(networkCallback)
}
