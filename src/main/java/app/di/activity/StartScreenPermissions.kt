/*
 * Runtime permission flows for StartScreenActivity, keyed by request codes 2, 4 and 5, with a
 * result branch for code 3. Each request function first skips the prompt when the device runs
 * above API level R (30) or already holds the permissions, then continues directly. Otherwise it
 * asks through ActivityCompat, and the outcome comes back only when the activity forwards its
 * permission callback to onRequestPermissionsResult. That function routes each code to the
 * matching follow-up, splitting refusals by whether a rationale may still be shown.
 */
package app.di.activity

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import eu.ixmero.kompass.view.activity.StartScreenActivity
import permissions.dispatcher.PermissionUtils

/**
 * Fine location plus external-storage read, asked for and checked under code 2.
 */
private val locationAndStoragePermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * The storage read permission only, used for the rationale check of code 3.
 */
private val storagePermission = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * The same two permissions as the code 2 set, kept under its own name for the code 4 flow.
 */
private val mapPermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * The code 5 set, used by requestGpsPermissions and its result branch.
 */
private val gpsAndStoragePermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * Nothing is started here: above R, or with permissions held, the call ends, and only a refusal
 * under code 2 causes a visible reaction.
 */
fun StartScreenActivity.requestLocation() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {

        doNothing()
    } else {
        if (PermissionUtils.hasSelfPermissions(this, *locationAndStoragePermissions)) {
            doNothing()
        } else {
            ActivityCompat.requestPermissions(
                this,
                locationAndStoragePermissions,
                2
            )
        }
    }
}

/**
 * Above Android R, or when PermissionUtils.hasSelfPermissions returns true, this goes straight to onStorageAccessGranted;
 * otherwise the prompt uses code 4, which leads to the same call on success.
 */
fun StartScreenActivity.requestStorageAccess() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        onStorageAccessGranted()
    } else {
        if (PermissionUtils.hasSelfPermissions(this, *mapPermissions)) {
            onStorageAccessGranted()
        } else {
            ActivityCompat.requestPermissions(this, mapPermissions, 4)
        }
    }
}

/**
 * requestCode picks the flow, and codes other than 2, 3, 4 and 5 are ignored. verifyPermissions
 * passes only when every entry in grantResults is granted. Each refusal then goes one of two ways,
 * depending on the rationale check.
 */
fun StartScreenActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // A grant under code 2 needs no follow-up.
        2 -> {
            // Check if the permission was granted or if the dialog was dismissed
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                doNothing()
            } else {
                // No rationale to show: the permission is permanently denied
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *locationAndStoragePermissions)) {

                    onLocationPromptDismissed()
                } else {
                    onLocationPromptCancelled()
                }
            }
        }

        // A grant continues the same way requestStorageAccess does when access is already held.
        4 -> {
            // Check if the permission was granted or if the dialog was dismissed
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onStorageAccessGranted()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *mapPermissions)) {
                    onLocationPromptDismissed()
                } else {
                    onLocationPromptCancelled()
                }
            }
        }

        // A grant refreshes the map fragment, and a refusal picks one of two toasts by the storage
        // rationale check.
        3 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                refreshMapFragment()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermission)) {
                    showToast()
                } else {
                    showToastMessage()
                }
            }
        }

        // A grant resumes startScheduledStart, the same call requestGpsPermissions makes when no
        // prompt is needed.
        5 -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            startScheduledStart()
        } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *gpsAndStoragePermissions)) {
                onLocationPromptDismissed()
            } else {
                onLocationPromptCancelled()
            }
        }
    }
}

/**
 * Above R, or with both permissions held, this starts at once; otherwise the prompt uses code 5,
 * which leads to the same call on success.
 */
fun StartScreenActivity.requestGpsPermissions() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        startScheduledStart()
    } else {
        if (PermissionUtils.hasSelfPermissions(this, *gpsAndStoragePermissions)) {
            startScheduledStart()
        } else {
            ActivityCompat.requestPermissions(this, gpsAndStoragePermissions, 5)
        }
    }
}
