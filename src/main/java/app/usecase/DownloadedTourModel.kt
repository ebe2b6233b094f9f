/*
 * Pairs a tour ID with whether that tour's map is downloaded.
 */
package app.usecase

data class DownloadedTourModel(val isTourMapDownloaded: Boolean, val tourId: String)
