package eu.ixmero.kompass.model

import java.io.File

/**
 * The stored ad image shown on the splash screen, the name logged for it and the link opened on a
 * tap.
 */
data class SplashImage(
    val file: File,
    val firebaseName: String?,
    val adLink: String?
)
