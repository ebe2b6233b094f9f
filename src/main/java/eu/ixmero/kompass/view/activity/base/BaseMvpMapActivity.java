package eu.ixmero.kompass.view.activity.base;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import v4.BaseMvpActivity;
import v4.MvpPresenter;
import v4.MvpView;

abstract public class BaseMvpMapActivity<V extends MvpView, P extends MvpPresenter> extends BaseMvpActivity implements MapboxMap.OnCameraIdleListener, MapboxMap.OnCameraMoveListener, MapboxMap.OnMapClickListener {

}
