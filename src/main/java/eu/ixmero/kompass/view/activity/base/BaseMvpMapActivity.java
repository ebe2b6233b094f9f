package eu.ixmero.kompass.view.activity.base;

import com.mapbox.mapboxsdk.maps.n_2;

import v4.BaseMvpActivity;
import v4.MvpPresenter;
import v4.MvpView;

abstract public class BaseMvpMapActivity<V extends MvpView, P extends MvpPresenter> extends BaseMvpActivity implements n_2.c_2, n_2.e_2, n_2.o_2 {

}
