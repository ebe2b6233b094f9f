package app.ui.extensions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Precise or approximate location: either lets the map show the user's position.
 */
fun Context.hasLocationPermission(): Boolean =
    hasFineLocationPermission(this) || ContextCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

/**
 * True when the permission is granted. Otherwise it is requested and false returned; the answer
 * reaches the activity's onRequestPermissionsResult under request code 124.
 */
fun checkOrRequestPermission(activity: Activity, permission: String): Boolean {
    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
        return true
    }
    ActivityCompat.requestPermissions(activity, arrayOf(permission), 124)
    return false
}

@JvmName("checkOrRequestPermissionExt")
fun Activity.checkOrRequestPermission(permission: String): Boolean = checkOrRequestPermission(this, permission)
