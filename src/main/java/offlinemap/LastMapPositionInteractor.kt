/*
 * Takes no parameters: execute ignores its argument and returns the repository's Observable, so
 * the choice between the stored and the default camera happens there.
 */
package offlinemap

import app.repository.MapRepository
import app.usecase.CompletableUseCase
import com.mapbox.mapboxsdk.camera.CameraPosition
import io.reactivex.Observable

/**
 * The camera at the map's last position and zoom, or at the configured default when none is
 * stored.
 */
class LastMapPositionInteractor(private val mapRepository: MapRepository) : CompletableUseCase() {

    override fun execute(params: Any?): Observable<CameraPosition> = mapRepository.getCameraPosition()
}
