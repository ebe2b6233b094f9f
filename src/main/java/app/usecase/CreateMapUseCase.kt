/*
 * Forwards a map name and a list of maps to MapRepository.createMap and returns that Observable
 * unchanged. CreateMapParams can only be built through CreateMapParamsFactory.create, because its
 * constructor is private.
 */
package app.usecase

import io.reactivex.Observable
import app.repository.MapRepository

/**
 * Use case for creating a map.
 */
class CreateMapUseCase(private val mapRepository: MapRepository): CompletableUseCase() {
    override fun execute(param: Any?): Observable<*> = executeWith((param as CreateMapParams))

    protected fun executeWith(params: CreateMapParams): Observable<*>
             = mapRepository.createMap(params.name, params.maps)

    /**
     * maps is typed List<*>, so its element type is not checked here.
     */
    class CreateMapParams private constructor(val name: String, val maps: List<*>) {
        companion object CreateMapParamsFactory {
            fun create(name: String, maps: List<*>): CreateMapParams = CreateMapParams(name, maps)
        }
    }
}
