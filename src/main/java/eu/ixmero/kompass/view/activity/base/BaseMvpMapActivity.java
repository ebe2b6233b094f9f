/*
 * Declares an abstract activity base, generic over a view type and a presenter type, that receives
 * the map's camera-idle, camera-move and map-click callbacks.
 */
package eu.ixmero.kompass.view.activity.base;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import app.base.BaseActivity;
import app.base.BasePresenter2;
import app.base.BaseView;

abstract public class BaseMvpMapActivity<V extends BaseView, P extends BasePresenter2> extends BaseActivity implements MapboxMap.OnCameraIdleListener, MapboxMap.OnCameraMoveListener, MapboxMap.OnMapClickListener {

}
