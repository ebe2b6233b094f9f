package app.product

import android.Manifest
import androidx.core.app.ActivityCompat
import eu.ixmero.kompass.view.activity.products.ScanProductActivity
import permissions.dispatcher.PermissionUtils

private val cameraPermission = arrayOf(
    Manifest.permission.CAMERA
)

/**
 * Only request code 1 is handled; it must match the code used in requestCameraPermission.
 */
fun ScanProductActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        1 -> {
            // Check if the permission was granted or if the dialog was dismissed
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startScanner()
            } else {
                // No rationale to show: the permission is permanently denied
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermission)) {
                    showPermissionDialog()
                } else {
                    showCameraErrorToast()
                }
            }
        }
    }
}

/**
 * Starts the scanner at once when PermissionUtils.hasSelfPermissions returns true; otherwise the answer comes back through
 * onRequestPermissionsResult with code 1.
 */
fun ScanProductActivity.requestCameraPermission() {
    when {
        PermissionUtils.hasSelfPermissions(this, *cameraPermission) -> {
            startScanner()
        }

        else -> {
            ActivityCompat.requestPermissions(
                this,
                cameraPermission,
                1
            )
        }
    }

}
