/*
 * Builds the app's object graph through hand-wired getters: shared objects (stores, HTTP clients,
 * Retrofit services, repositories, location sources) are created once and cached, while
 * presenters, use cases and adapters made with new are built afresh each time a screen is
 * injected. Android components reach it through DispatchingAndroidInjector maps, keyed by class,
 * that inject() sets on KompassApp; their factories fill the fields of the activity, fragment,
 * service or receiver. Shared objects are made lazily through SwitchingProvider ids wrapped in
 * DoubleCheck, so the first use fixes the instance and pulls in its dependencies then, e.g. the
 * first session client brings in the logged-in user and the token authenticator. Builder.build
 * needs the Application first, since every Context here is that Application.
 */
package app.component;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;

import app.data.AppDataDao;
import app.data.SettingsStore;
import app.di.ApiClientFactory;
import app.di.UserModule;
import app.di.account.LoginActivityInjector;
import app.di.account.RegistrationActivityInjector;
import app.di.activity.SplashActivityInjector;
import app.offlinemaps.AccountRepositoryFactory;
import app.offlinemaps.AppRepositoryFactory;
import app.offlinemaps.OfflineMapRepositoryFactory;
import app.presenter.LoginPresenter;
import app.presenter.LoginPresenterFactory;
import app.presenter.SplashPresenter;
import app.presenter.SplashPresenterFactory;
import app.remote.AccountService;
import app.remote.ApiService;
import app.remote.AppApi;
import app.remote.CompositeConverterFactory;
import app.remote.ErrorMessageResolver;
import app.remote.ErrorMessageResolverFactory;
import app.remote.GeoCodingApi;
import app.remote.LoginService;
import app.remote.MapStyleApi;
import app.remote.TokenAuthenticator;
import app.remote.TourApi;
import app.remote.UserAgentInterceptor;
import app.repository.MapRepository;
import app.repository.PublicRepository;
import app.repository.UserRepository;
import app.storage.FileStorage;
import app.storage.Preferences;
import app.usecase.CheckLoginUseCase;
import app.usecase.DownloadProfileImageTask;
import app.usecase.LoadAdUseCase;
import app.usecase.ProductFetchUseCase;
import app.usecase.ResetPasswordUseCase;
import app.usecase.SaveImageTask;
import app.usecase.SaveImageTaskFactory;
import app.usecase.SaveUserUseCase;
import app.usecase.SplashImageUseCase;
import app.usecase.UpgradeCheckTask;
import app.usecase.UpgradeCheckTaskFactory;
import app.util.BitmapProcessor;
import app.util.FacebookLoginHandler;
import app.util.WhiteConfigLoader;

import auth.EmailLoginUseCase;
import auth.FacebookLoginUseCase;
import auth.RegisterUseCase;
import auth.SocialLoginUseCase;
import auth.TokenLoginUseCase;

import com.mapbox.mapboxsdk.offline.OfflineManager;

import eu.ixmero.kompass.KompassApp;
import eu.ixmero.kompass.KompassApp_MembersInjector;
import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.WhiteConfigFile;
import eu.ixmero.kompass.view.activity.SplashActivity;
import eu.ixmero.kompass.view.activity.account.LoginActivity;
import eu.ixmero.kompass.view.activity.account.RegistrationActivity;

import offlinemap.DeleteMapFromMapBoxInteractor;
import offlinemap.GetStoredOfflineMapsUseCase;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import app.base.BasePresenterInjector;
import app.presenter.ListenerInjector;
import app.presenter.SettingsMemberSetters;
import app.presenter.TourPresenter;
import app.presenter.StartScreenPresenter;
import app.presenter.ViewModelInjector;
import app.usecase.CachedStartScreenTrailsUseCase;
import app.usecase.FetchStartScreenProductsUseCase;
import app.usecase.FetchStartScreenTourCollectionsUseCase;
import app.usecase.FetchSystemNotificationsUseCase;
import app.usecase.GetSystemNotificationsUseCase;
import app.usecase.LocationSearchInteractor;
import app.usecase.StartScreenNewsUseCase;
import app.usecase.StartScreenProductsUseCase;
import app.usecase.StartScreenToursUseCase;
import app.usecase.StartScreenTrailsUseCase;
import app.usecase.StartScreenUseCase;
import app.usecase.UploadProfileImageTask;
import app.usecase.GetSavedTourIdsOfUserUseCase;
import app.usecase.GetTourDetailsUseCase;
import app.usecase.SaveMapsUseCase;
import app.usecase.TourWaypointsImageUseCase;
import com.bumptech.glide.load.model.LazyHeaders;
import eu.ixmero.kompass.view.activity.tours.GeneralTourActivity;
import evlarix.DeleteStoredTourInteractor;
import evlarix.DeleteTourFromProfileInteractor;
import evlarix.LikeTourInteractor;
import offlinemap.GetRedownloadedMapsCount;

// Products, scan, unlock and purchase
import android.view.inputmethod.InputMethodManager;
import app.presenter.MainScreenFactory;
import app.presenter.ProductFragmentFactory;
import app.presenter.ProductScanPresenter;
import app.usecase.GetLoggedUserUseCase;
import app.usecase.GetUserMapsInteractor;
import app.usecase.ProductByIsbnUseCase;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;
import app.usecase.UnlockProductUseCase;
import eu.ixmero.kompass.view.activity.products.ActivateProductActivity;
import eu.ixmero.kompass.view.activity.products.ProductActivationResultActivity;
import eu.ixmero.kompass.view.activity.products.ScanProductActivity;
import offlinemap.GetOfflineMapsDbInteractor;
import app.billing.BillingManager;
import app.billing.BillingManagerFactory;
import app.di.payment.PaymentActivityInjector;
import app.presenter.PresenterFactory2;
import app.repository.AuthRepository;
import app.usecase.GetUnsentPurchasesUseCase;
import app.usecase.PurchaseSyncTask;
import app.usecase.SavePurchaseUseCase;
import eu.ixmero.kompass.view.activity.payment.PaymentActivity;
import app.di.billing.BillingModule;
import app.presenter.ReceiptDialogFactory;
import app.usecase.DownloadMapUseCase;
import app.usecase.GetUnlockedProductByIdUseCase;
import eu.ixmero.kompass.view.activity.products.MapProductDetailsActivity;
import app.presenter.ProductToursPresenter;
import app.usecase.CollectionItemsUseCase;
import app.usecase.TourDetailsUseCase;
import eu.ixmero.kompass.view.activity.products.UnlockedProductDetailsActivity;

import app.base.BasePresenterFieldSetters;
import app.cards.DailyWeatherAdapter;
import app.cards.HourlyWeatherAdapter;
import app.di.billing.MapSymbolManager;
import app.presenter.FilterToursPresenter;
import app.presenter.ListPresenterFieldSetters;
import app.presenter.MapFieldSetters;
import app.presenter.MapPresenterFactory;
import app.presenter.ProfileScreenFactory;
import app.presenter.TourDetailsPresenter;
import app.presenter.TourDetailsPresenter2;
import app.presenter.TourMapPresenter;
import app.usecase.ReverseGeoCodingInteractor;
import offlinemap.LastMapPositionInteractor;
import app.tour.ui.CheckPointsAdapter;
import app.tour.ui.TourTagsAdapter;
import app.usecase.IsTourDownloadedUseCase;
import app.usecase.SearchToursUseCase;
import eu.ixmero.kompass.view.activity.tours.FilterToursActivity;
import eu.ixmero.kompass.view.activity.tours.TourDetailsActivity;
import eu.ixmero.kompass.view.activity.tours.TourWeatherActivity;
import evlarix.FetchSavedTourDetailsInteractor;
import evlarix.TagsInteractor;
import evlarix.TourWeatherInteractor;

import app.presenter.ContextInjector;
import app.presenter.InjectorHelper;
import app.presenter.MainInjector;
import app.presenter.MapPresenter2;
import app.routing.GpxService;
import app.routing.RoutingService;
import app.service.DownloadMapService;
import app.usecase.CreateMapUseCase;
import app.usecase.FetchAccountTaskFactory;
import app.usecase.GetOfflineMapsInteractor;
import app.usecase.LiveTrackingImagesTaskFactory;
import app.usecase.MapDownloadSizeInteractor;
import app.usecase.TourMapAreaUseCase;
import app.usecase.UpdateTourUseCase;
import evlarix.FetchAltitudeInteractor;
import evlarix.FetchNavigatedTourDetailsInteractor;
import evlarix.SimpleTourInteractor;
import evlarix.TourInProgressInteractor;
import offlinemap.GetUserOfflineMaps;
import offlinemap.OfflineRegionMapsUseCase;
import offlinemap.GetUserMapsLayerUseCase;
import offlinemap.SaveMapStyleUseCase;
import offlinemap.SendBoundariesInteractor;
import velvovo.TourSession;

import android.app.Service;

import eu.ixmero.kompass.services.MapDownloadingService;
import eu.ixmero.kompass.services.EvlaRixService;
import eu.ixmero.kompass.services.LiveTrackingService;
import eu.ixmero.kompass.services.RecordTourService;
import eu.ixmero.kompass.services.ServiceFieldSetters;

import app.location.LiveLocationService;
import app.usecase.EmptyStateBinding;
import app.usecase.LiveTrackingUseCase;
import app.usecase.SendLocationUseCase;

import evlarix.PhotoUploaderFactory;
import evlarix.TourUploader;
import eu.ixmero.kompass.view.activity.tours.RecordTourReportActivity;
import eu.ixmero.kompass.view.activity.tours.SaveTourActivity;

import app.cards.PhotosAdapter;
import app.cards.TourBadgesAdapter;
import app.presenter.SaveTourPresenter;
import evlarix.TourSaver;

import app.cards.RecordTourReportAdapter;
import app.location.LocationService;
import app.location.TourRecorder;


// Profile and account screens
import app.di.account.EditProfileActivityInjector;
import app.presenter.AccountPresenter;
import app.presenter.OfferScreenFactory;
import app.usecase.ChangeEmailUseCase;
import app.usecase.ChangePasswordUseCase;
import app.usecase.ChangeUsernameUseCase;
import app.usecase.DeleteUserAccountUseCase;
import app.usecase.UploadProfileImageTaskFactory;
import app.util.ImagePartFactory;
import eu.ixmero.kompass.view.activity.WebViewActivity;
import eu.ixmero.kompass.view.activity.account.EditProfileActivity;
import app.presenter.InjectorFieldSetters;
import app.presenter.TourFavouritesPresenter;
import app.usecase.FetchUserTourFavouritesUseCase;
import app.usecase.GetDownloadedFavouriteToursOfUserUseCase;
import app.usecase.GetSavedFavouriteToursOfUserUseCase;
import evlarix.UpdateTourLikeDatabaseInteractor;
import eu.ixmero.kompass.view.activity.account.UserFavouritesActivity;
import app.di.account.UserProductsActivityInjector;
import app.presenter.ProductMapsPresenter;
import app.presenter.SessionPresenterFactory;
import app.usecase.GetDatabaseUnlockedProductsUseCase;
import app.usecase.UnlockedProductsUseCase;
import eu.ixmero.kompass.view.activity.account.UserProductsActivity;
import app.binding2.UserToursFragment;
import app.di.account.UserDownloadsManagementActivityInjector;
import app.maps.ui.UserMapsFragment;
import app.presenter.AccountPresenter2;
import app.presenter.NoopPresenterFactory;
import app.presenter.OfflineMapsPresenter;
import app.presenter.PaymentScreenSetters;
import app.presenter.PlaceholderFactory;
import app.presenter.ServiceInjector;
import app.presenter.SessionFieldSetters;
import app.presenter.ToursPresenter;
import app.profile.ProfileFragment;
import app.usecase.FetchUserDetailsUseCase;
import app.usecase.FetchUserStatisticsTask;
import app.usecase.GetSavedToursOfUserUseCase;
import app.usecase.LoginUseCase;
import app.usecase.PlannedAndImportedToursUseCase;
import app.usecase.PurchaseHistoriesUseCase;
import app.usecase.SendVoucherToServerInteractor;
import app.usecase.UserToursUseCase;
import eu.ixmero.kompass.view.activity.account.UserDownloadsManagementActivity;
import eu.ixmero.kompass.view.activity.account.UserToursActivity;
import evlarix.UpdateTourPrivacyInteractor;
import offlinemap.SendNewMapNameToServerInteractor;

import app.base.BasePresenter;
import app.binding2.FieldSetters;
import app.binding2.FilterToursResultFragment;
import app.di.activity.StartScreenActivityInjector;
import app.interactor.FetchProductsByCategoryInteractor;
import app.interactor.FetchUnlockedUserProductsByCategoryInteractor;
import app.interactor.SaveTrailsProductsInteractor;
import app.map.TourPlanningFragment;
import app.presenter.ProductCategoriesPresenter;
import app.presenter.ProductPresenterFragment;
import app.presenter.ProductsPresenter;
import app.presenter.SubscriptionPresenterFragment;
import app.products.CategoriesAdapter;
import app.products.categories.ProductsCategoriesFragment;
import app.profile.StartScreenFragment;
import app.usecase.GetDatabaseUnlockedProductsByCategoryIdUseCase;
import app.usecase.GetDatabaseUserCategoriesUseCase;
import app.usecase.ProductCategoriesUseCase;
import app.usecase.SaveProductCategoriesUseCase;
import app.util.MapAttribution;
import eu.ixmero.kompass.view.activity.StartScreenActivity;
import eu.ixmero.kompass.view.activity.products.ProductsActivity;
import products.categories.CategoriesFragment;
import products.categories.LoggedOutCategoriesFragment;
import products.categories.ProductsTabsFragment;
import app.presenter.RepositoryInjector;
/**
 * The application's component, written in the form Dagger generates (fast-init mode: one
 * SwitchingProvider per binding, DoubleCheck for the singletons). It holds the repositories and
 * stores, the HTTP clients, Retrofits and APIs, the use cases and presenters of the start and
 * sign-in screens, and the injectors of those screens.
 */
public final class DaggerKompassComponent implements KompassComponent {
  /**
   * The Application from the Builder; getContext returns it, so every Context this component hands
   * out, to stores, services and presenters alike, is the application context and never an
   * activity.
   */
  private final Application application;

  /**
   * Both module objects are made fresh by Builder.build and live as long as the component; most
   * shared bindings in SwitchingProvider.get come from their provide and create methods, while a
   * few of apiClientFactory's getters (host, credentials, image headers) are asked again on every
   * use.
   */
  private final UserModule userModule;

  private final ApiClientFactory apiClientFactory;

  /**
   * Only the three sign-in screens keep their factory provider in a field; the other activity
   * entries are built inline each time the activity map is built.
   */
  private volatile Provider<Object> splashActivitySubcomponentFactoryProvider;

  private volatile Provider<Object> loginActivitySubcomponentFactoryProvider;

  private volatile Provider<Object> registrationActivitySubcomponentFactoryProvider;

  /**
   * Each volatile provider field starts null and is filled on the first call of its getter, mostly
   * with a DoubleCheck around a SwitchingProvider; from then on every getter call uses that
   * provider and so the one instance it holds. Volatile makes a provider stored by one thread
   * visible to the others.
   */
  private volatile Provider<Preferences> preferencesProvider;

  private volatile Provider<AppDataDao> appDataDaoProvider;

  private volatile Provider<LoggedInUser> loggedInUserProvider;

  private volatile Provider<WhiteConfigFile> whiteConfigFileProvider;

  private volatile Provider<FileStorage> fileStorageProvider;

  private volatile Provider<SettingsStore> settingsStoreProvider;

  private volatile Provider<OfflineManager> offlineManagerProvider;

  private volatile Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private volatile Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private volatile Provider<OkHttpClient> sessionClientProvider;

  private volatile Provider<OkHttpClient> userClientProvider;

  private volatile Provider<OkHttpClient> loggedClientProvider;

  private volatile Provider<OkHttpClient> apiClientProvider;

  private volatile Provider<CompositeConverterFactory> compositeConverterFactoryProvider;

  private volatile Provider<Retrofit> apiRetrofitProvider;

  private volatile Provider<ApiService> apiServiceProvider;

  private volatile Provider<TourApi> tourApiProvider;

  private volatile Provider<GeoCodingApi> geoCodingApiProvider;

  private volatile Provider<MapStyleApi> mapStyleApiProvider;

  private volatile Provider<ErrorMessageResolver> errorMessageResolverProvider;

  private volatile Provider<AppApi> appApiProvider;

  private volatile Provider<AccountService> accountServiceProvider;

  private volatile Provider<LoginService> loginServiceProvider;

  private volatile Provider<PublicRepository> publicRepositoryProvider;

  private volatile Provider<MapRepository> mapRepositoryProvider;

  private volatile Provider<UserRepository> userRepositoryProvider;

  /**
   * Private, so instances come only from Builder.build, which always passes a new UserModule and
   * ApiClientFactory.
   */
  private DaggerKompassComponent(Application application, UserModule userModule,
      ApiClientFactory apiClientFactory) {
    this.application = application;
    this.userModule = userModule;
    this.apiClientFactory = apiClientFactory;
  }

  /**
   * The only way to make a component; application must be set before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new map on each call, keyed by activity class; DispatchingAndroidInjector finds an
   * activity's factory by its class, and an activity with no entry fails to inject. Entries that
   * name a nested factory class create that class on each get, the lambda entries set fields right
   * in place, and the three sign-in screens reuse their cached providers.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // For a lambda entry, the provider's get returns a factory whose create(activity) returns an
    // injector; that injector ignores the activity it was created with and fills the instance
    // passed to inject, which DispatchingAndroidInjector makes the same activity.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
        .put(SplashActivity.class, (Provider) getSplashActivitySubcomponentFactoryProvider())
        .put(LoginActivity.class, (Provider) getLoginActivitySubcomponentFactoryProvider())
        .put(RegistrationActivity.class, (Provider) getRegistrationActivitySubcomponentFactoryProvider())
        .put(ScanProductActivity.class, (Provider) (Provider<Object>) ScanProductActivitySubcomponentFactory::new)
        .put(ProductActivationResultActivity.class, (Provider) (Provider<Object>) ProductActivationResultActivitySubcomponentFactory::new)
        .put(ActivateProductActivity.class, (Provider) (Provider<Object>) ActivateProductActivitySubcomponentFactory::new)
        .put(PaymentActivity.class, (Provider) (Provider<Object>) PaymentActivitySubcomponentFactory::new)
        .put(MapProductDetailsActivity.class, (Provider) (Provider<Object>) MapProductDetailsActivitySubcomponentFactory::new)
        .put(UnlockedProductDetailsActivity.class, (Provider) (Provider<Object>) UnlockedProductDetailsActivitySubcomponentFactory::new)
        .put(FilterToursActivity.class, (Provider) (Provider<Object>) FilterToursActivitySubcomponentFactory::new)
        .put(TourDetailsActivity.class, (Provider) (Provider<Object>) TourDetailsActivitySubcomponentFactory::new)
        .put(TourWeatherActivity.class, (Provider) (Provider<Object>) TourWeatherActivitySubcomponentFactory::new)
        .put(RecordTourReportActivity.class, (Provider) (Provider<Object>) RecordTourReportActivitySubcomponentFactory::new)
        .put(SaveTourActivity.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<SaveTourActivity>)
            activity -> instance -> {
              // The save screen's presenter is built with new on each injection rather than
              // through a factory: TourSaver gets a new BitmapProcessor, the tag and
              // reverse-geocoding interactors share the public repository, and FileStorage comes
              // from its DoubleCheck provider, so it is the one instance every other user of
              // FileStorage has.
              instance.saveTourPresenter = new SaveTourPresenter(getContext(), getUserRepository(),
                  new TourSaver(getUserRepository(), new BitmapProcessor(getContext())), new TagsInteractor(getPublicRepository()),
                  new ReverseGeoCodingInteractor(getPublicRepository()), getFileStorageProvider().get());
              // New adapters for each injection, made with new although their constructors are
              // @Inject, so each save screen starts with empty photo and badge lists until it
              // fills them.
              instance.photosAdapter = new PhotosAdapter();
              instance.tourBadgesAdapter = new TourBadgesAdapter();
            })
        .put(WebViewActivity.class, (Provider) (Provider<Object>) WebViewActivitySubcomponentFactory::new)
        .put(EditProfileActivity.class, (Provider) (Provider<Object>) EditProfileActivitySubcomponentFactory::new)
        .put(UserFavouritesActivity.class, (Provider) (Provider<Object>) UserFavouritesActivitySubcomponentFactory::new)
        .put(UserProductsActivity.class, (Provider) (Provider<Object>) UserProductsActivitySubcomponentFactory::new)
        .put(UserDownloadsManagementActivity.class, (Provider) (Provider<Object>) UserDownloadsManagementActivitySubcomponentFactory::new)
        .put(UserToursActivity.class, (Provider) (Provider<Object>) UserToursActivitySubcomponentFactory::new)
        .put(RecordTourReportActivity.class, (Provider) (Provider<Object>) RecordTourReportActivitySubcomponentFactory::new)
        .put(GeneralTourActivity.class, (Provider) (Provider<Object>) GeneralTourActivitySubcomponentFactory::new)
        .put(StartScreenActivity.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<StartScreenActivity>)
            activity -> instance -> {
              // The activity receives its own support-fragment injector, a map built fresh by
              // getDispatchingAndroidInjectorOfFragment2; fragments injected through it get new
              // presenters but the shared location sources and stores.
              StartScreenActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
              // The three location sources are the component-wide instances made by the
              // double-checked getters further down, so this activity, TourPlanningFragment,
              // ProfileFragment and the recording and live-tracking services all hold the same
              // recorder and the same live-location service.
              StartScreenActivityInjector.injectLiveLocationService(instance, getLiveLocationService());
              StartScreenActivityInjector.injectLocationService(instance, getLocationService());
              StartScreenActivityInjector.injectSharedPrefsData(instance, getPreferences());
              StartScreenActivityInjector.injectTourLocationService(instance, getTourRecorder());
              StartScreenActivityInjector.injectSettingsStore(instance, getSettingsStore());
              // The upgrade check comes from a new UpgradeCheckTaskFactory on each injection;
              // nothing here caches it.
              StartScreenActivityInjector.injectUpgradeCheckInteractor(instance, getUpgradeCheckTask());
            })
        .put(ProductsActivity.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<ProductsActivity>)
            activity -> instance -> {
              // A second support-fragment injector from the same getter, so this activity's
              // fragments are injected from a map separate from StartScreenActivity's but with the
              // same entries.
              instance.fragmentDispatchingAndroidInjector = (DispatchingAndroidInjector) getDispatchingAndroidInjectorOfFragment2();
              // Only the user repository is set on the new ProductPresenterFragment
              // (withUserRepository); no other field of it is filled here.
              instance.productsActivityPresenter = withUserRepository(new ProductPresenterFragment());
            })
        .build();
  }

  /**
   * Handed to KompassApp once per injectKompassApp call; its string-keyed map is empty, so
   * activities are looked up by class alone, e.g. an injected SaveTourActivity resolves to the
   * SaveTourActivity lambda.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Has no factories, so injecting any framework android.app.Fragment through it finds none and
   * fails.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfFragment2(
      ) {
    // Support-library fragments by class, eight entries, rebuilt on each call; every lambda entry
    // fills the fragment's fields at once from the getters below. Presenters come new each time,
    // while the white-label config, the location sources and the repositories inside the
    // presenters are the shared instances.
    return DispatchingAndroidInjector_Factory.newInstance(MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(9)
        .put(ProfileFragment.class, (Provider) (Provider<Object>) ProfileFragmentSubcomponentFactory::new)
        .put(TourPlanningFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<TourPlanningFragment>)
            fragment -> instance -> {
              // TourPlanningFragment gets a new MapPresenter2 and all three location sources; the
              // recorder and the live-location service are the same objects StartScreenActivity
              // and the services hold.
              instance.whiteConfigFile = getWhiteConfigFile();
              instance.mapBoxPresenter = getMapPresenter2();
              instance.locationService = getLocationService();
              instance.tourLocationService = getTourRecorder();
              instance.liveLocationService = getLiveLocationService();
              // getMapSymbolManager fills the manager's context and imageUtils before it is
              // stored; a new MapAttribution is made per fragment.
              instance.appSymbolManager = getMapSymbolManager();
              instance.attributionFactory = new MapAttribution();
            })
        .put(StartScreenFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<StartScreenFragment>)
            fragment -> instance -> {
              // A new StartScreenPresenter and newly built image headers per fragment.
              instance.startScreenPresenter = getStartScreenPresenter();
              instance.lazyHeaders = getLazyHeaders();
            })
        .put(FilterToursResultFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<FilterToursResultFragment>)
            fragment -> instance -> {
              // FilterToursResultFragment's presenter is a TourMapPresenter, new per injection,
              // and its symbol manager comes from getMapSymbolManager like TourPlanningFragment's.
              FieldSetters.setPresenter(instance, getTourMapPresenter());
              FieldSetters.setAppSymbolManager(instance, getMapSymbolManager());
            })
        .put(ProductsTabsFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<ProductsTabsFragment>)
            fragment -> instance -> instance.productsBasePresenter = withUserRepository(new SubscriptionPresenterFragment()))
        .put(CategoriesFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<CategoriesFragment>)
            fragment -> instance -> {
              // CategoriesFragment and LoggedOutCategoriesFragment are filled the same way, each
              // with its own new ProductCategoriesPresenter and CategoriesAdapter; they share
              // neither.
              instance.productsCategoriesPresenter = getProductCategoriesPresenter();
              instance.categoriesAdapter = new CategoriesAdapter();
            })
        .put(LoggedOutCategoriesFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<LoggedOutCategoriesFragment>)
            fragment -> instance -> {
              instance.productsCategoriesPresenter = getProductCategoriesPresenter();
              instance.categoriesAdapter = new CategoriesAdapter();
            })
        .put(ProductsCategoriesFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<ProductsCategoriesFragment>)
            fragment -> instance -> instance.productsCategoriesPresenter = getProductsPresenter())
        .build(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private Provider<Object> getSplashActivitySubcomponentFactoryProvider() {
    // Reads the volatile field once into a local, so the null check and the return see the same
    // value even if another thread stores meanwhile.
    Object local = splashActivitySubcomponentFactoryProvider;
    if (local == null) {
      // Id 0 makes a new SplashActivitySubcomponentFactory on every get, so what is cached here is
      // the provider, not the factory; ids 1 and 2 below work the same for login and registration.
      local = new SwitchingProvider<>(0);
      splashActivitySubcomponentFactoryProvider = (Provider<Object>) local;
    }
    return (Provider<Object>) local;
  }

  private Provider<Object> getLoginActivitySubcomponentFactoryProvider() {
    Object local = loginActivitySubcomponentFactoryProvider;
    if (local == null) {
      local = new SwitchingProvider<>(1);
      loginActivitySubcomponentFactoryProvider = (Provider<Object>) local;
    }
    return (Provider<Object>) local;
  }

  private Provider<Object> getRegistrationActivitySubcomponentFactoryProvider() {
    Object local = registrationActivitySubcomponentFactoryProvider;
    if (local == null) {
      local = new SwitchingProvider<>(2);
      registrationActivitySubcomponentFactoryProvider = (Provider<Object>) local;
    }
    return (Provider<Object>) local;
  }

  /**
   * AppModule is not in the build yet (its other bindings need the billing, routing and tour
   * classes), so the four bindings the start path needs from it are built here as its methods
   * build them: the Application as Context, the white-label configuration, the map SDK's offline
   * manager and the bitmap helper.
   */
  private Context getContext() {
    return application;
  }

  /**
   * A new SwitchingProvider(3) on each call, neither cached nor wrapped in DoubleCheck; every get
   * still returns the same Application, so ErrorMessageResolverFactory and BillingManagerFactory
   * see one context.
   */
  private Provider<Context> getContextProvider() {
    return new SwitchingProvider<>(3);
  }

  /**
   * Unwraps the cached provider; the first call anywhere makes the store.
   */
  private Preferences getPreferences() {
    return getPreferencesProvider().get();
  }

  private Provider<Preferences> getPreferencesProvider() {
    Object local = preferencesProvider;
    if (local == null) {
      // DoubleCheck runs SwitchingProvider(4).get(), that is userModule.provideAuthStore, at most
      // once and returns that result ever after, so the LoggedInUser, the repositories, the map
      // presenter, StartScreenActivity and the connectivity receiver share one Preferences.
      local = DoubleCheck.provider(new SwitchingProvider<Preferences>(4));
      preferencesProvider = (Provider<Preferences>) local;
    }
    return (Provider<Preferences>) local;
  }

  private AppDataDao getAppDataDao() {
    return getAppDataDaoProvider().get();
  }

  private Provider<AppDataDao> getAppDataDaoProvider() {
    Object local = appDataDaoProvider;
    if (local == null) {
      // Id 5, userModule.provideUserStorage, takes no arguments; the LoggedInUser, the token
      // authenticator and the public, map and user repositories share the one AppDataDao.
      local = DoubleCheck.provider(new SwitchingProvider<AppDataDao>(5));
      appDataDaoProvider = (Provider<AppDataDao>) local;
    }
    return (Provider<AppDataDao>) local;
  }

  private LoggedInUser getLoggedInUser() {
    return getLoggedInUserProvider().get();
  }

  private Provider<LoggedInUser> getLoggedInUserProvider() {
    Object local = loggedInUserProvider;
    if (local == null) {
      // Id 6 builds the LoggedInUser from AppDataDao and Preferences, so its first get also makes
      // those two if they are not there yet; the authenticator, the API-host and tour-host
      // clients, AppApi, AccountService and the map and user repositories then share it.
      local = DoubleCheck.provider(new SwitchingProvider<LoggedInUser>(6));
      loggedInUserProvider = (Provider<LoggedInUser>) local;
    }
    return (Provider<LoggedInUser>) local;
  }

  private WhiteConfigFile getWhiteConfigFile() {
    return getWhiteConfigFileProvider().get();
  }

  private Provider<WhiteConfigFile> getWhiteConfigFileProvider() {
    Object local = whiteConfigFileProvider;
    if (local == null) {
      // WhiteConfigLoader.load runs once (id 7); the interceptor, the token authenticator, the
      // API-host and tour-host clients, the public and map repositories, the splash presenter and
      // several screens all read this one config.
      local = DoubleCheck.provider(new SwitchingProvider<WhiteConfigFile>(7));
      whiteConfigFileProvider = (Provider<WhiteConfigFile>) local;
    }
    return (Provider<WhiteConfigFile>) local;
  }

  private Provider<FileStorage> getFileStorageProvider() {
    Object local = fileStorageProvider;
    if (local == null) {
      // FileStorage (id 8) is built once with its own BitmapProcessor; the save screen's presenter
      // and the public and user repositories get this instance.
      local = DoubleCheck.provider(new SwitchingProvider<FileStorage>(8));
      fileStorageProvider = (Provider<FileStorage>) local;
    }
    return (Provider<FileStorage>) local;
  }

  private SettingsStore getSettingsStore() {
    return getSettingsStoreProvider().get();
  }

  private Provider<SettingsStore> getSettingsStoreProvider() {
    Object local = settingsStoreProvider;
    if (local == null) {
      // Id 9 builds the SettingsStore with userModule.provideLogger, once; KompassApp,
      // StartScreenActivity, RecordTourService and the user repository share it.
      local = DoubleCheck.provider(new SwitchingProvider<SettingsStore>(9));
      settingsStoreProvider = (Provider<SettingsStore>) local;
    }
    return (Provider<SettingsStore>) local;
  }

  private Provider<OfflineManager> getOfflineManagerProvider() {
    Object local = offlineManagerProvider;
    if (local == null) {
      // Id 10 asks OfflineManager.getInstance with the Application; DoubleCheck keeps what it
      // returns for the map repository and MapDownloadingService.
      local = DoubleCheck.provider(new SwitchingProvider<OfflineManager>(10));
      offlineManagerProvider = (Provider<OfflineManager>) local;
    }
    return (Provider<OfflineManager>) local;
  }

  private String getApiHost() {
    // Not cached: apiClientFactory is asked again on each call, here by the token authenticator,
    // the session client and the API Retrofit when they are first built.
    return apiClientFactory.getApiHost(getContext());
  }

  private String getBasicAuthCredentials() {
    // Also asked on each call; besides the token authenticator and the session client, the image
    // headers of getLazyHeaders, TourDetailsActivity and UnlockedProductDetailsActivity are built
    // from it.
    return apiClientFactory.getBasicAuthCredentials();
  }

  private UserAgentInterceptor getUserAgentInterceptor() {
    // Unlike the getters above, this one and most below it return the instance, not the provider;
    // the provider is still kept in its field, so DoubleCheck hands out one interceptor for all
    // four clients.
    Object local = userAgentInterceptorProvider;
    if (local == null) {
      local = DoubleCheck.provider(new SwitchingProvider<UserAgentInterceptor>(11));
      userAgentInterceptorProvider = (Provider<UserAgentInterceptor>) local;
    }
    return ((Provider<UserAgentInterceptor>) local).get();
  }

  private TokenAuthenticator getTokenAuthenticator() {
    Object local = tokenAuthenticatorProvider;
    if (local == null) {
      // One TokenAuthenticator (id 12) for the session, tour-host and map-style clients and for
      // createAndRegisterService, so all of them hold the same object.
      local = DoubleCheck.provider(new SwitchingProvider<TokenAuthenticator>(12));
      tokenAuthenticatorProvider = (Provider<TokenAuthenticator>) local;
    }
    return ((Provider<TokenAuthenticator>) local).get();
  }

  /**
   * The client of the API host: it adds the access token to the requests for that host and
   * refreshes it on a 401. The application shares it (HttpClientProvider).
   */
  private OkHttpClient getSessionClient() {
    // On a cold start the first call runs id 13, whose arguments Java evaluates left to right: the
    // LoggedInUser (making AppDataDao, then Preferences), the TokenAuthenticator (reading the host
    // and credentials and loading the white-label config), the host and credentials again, the now
    // cached config, the Application and finally the user-agent interceptor. Each of these is then
    // cached for the other clients.
    Object local = sessionClientProvider;
    if (local == null) {
      local = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(13));
      sessionClientProvider = (Provider<OkHttpClient>) local;
    }
    return ((Provider<OkHttpClient>) local).get();
  }

  private OkHttpClient getUserClient() {
    Object local = userClientProvider;
    if (local == null) {
      // The tour host's client (id 14) shares the LoggedInUser, authenticator and interceptor with
      // the session client but is a separate OkHttpClient; only TourApi uses it.
      local = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(14));
      userClientProvider = (Provider<OkHttpClient>) local;
    }
    return ((Provider<OkHttpClient>) local).get();
  }

  private OkHttpClient getLoggedClient() {
    Object local = loggedClientProvider;
    if (local == null) {
      // The geocoder's client (id 15) takes only the interceptor and the context, with no
      // LoggedInUser or token authenticator; only GeoCodingApi uses it.
      local = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(15));
      loggedClientProvider = (Provider<OkHttpClient>) local;
    }
    return ((Provider<OkHttpClient>) local).get();
  }

  private OkHttpClient getApiClient() {
    Object local = apiClientProvider;
    if (local == null) {
      // The map-style client (id 16) has the authenticator and interceptor but no LoggedInUser;
      // only MapStyleApi uses it.
      local = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(16));
      apiClientProvider = (Provider<OkHttpClient>) local;
    }
    return ((Provider<OkHttpClient>) local).get();
  }

  private CompositeConverterFactory getCompositeConverterFactory() {
    Object local = compositeConverterFactoryProvider;
    if (local == null) {
      // One converter factory (id 17), made from a lenient Gson and an XML converter factory,
      // serves all four Retrofits.
      local = DoubleCheck.provider(new SwitchingProvider<CompositeConverterFactory>(17));
      compositeConverterFactoryProvider = (Provider<CompositeConverterFactory>) local;
    }
    return ((Provider<CompositeConverterFactory>) local).get();
  }

  private Retrofit getApiRetrofit() {
    // Besides this getter, ErrorMessageResolverFactory receives the cached provider itself.
    return getApiRetrofitProvider().get();
  }

  private Provider<Retrofit> getApiRetrofitProvider() {
    Object local = apiRetrofitProvider;
    if (local == null) {
      // The only Retrofit held as a binding (id 18); the tour, geocoder and map-style Retrofits
      // are built inside their service's case and kept only through the service made from them.
      local = DoubleCheck.provider(new SwitchingProvider<Retrofit>(18));
      apiRetrofitProvider = (Provider<Retrofit>) local;
    }
    return (Provider<Retrofit>) local;
  }

  private ApiService getApiService() {
    Object local = apiServiceProvider;
    if (local == null) {
      // ApiService (id 19) comes from the API Retrofit and is passed the token authenticator too,
      // once; AppApi, AccountService and LoginService all receive this instance.
      local = DoubleCheck.provider(new SwitchingProvider<ApiService>(19));
      apiServiceProvider = (Provider<ApiService>) local;
    }
    return ((Provider<ApiService>) local).get();
  }

  private TourApi getTourApi() {
    Object local = tourApiProvider;
    if (local == null) {
      // TourApi (id 20): a Retrofit from buildHttpsRetrofitWithAdapter on the tour client and
      // getTourHost, then createService; AppApi and AccountService share the result.
      local = DoubleCheck.provider(new SwitchingProvider<TourApi>(20));
      tourApiProvider = (Provider<TourApi>) local;
    }
    return ((Provider<TourApi>) local).get();
  }

  private GeoCodingApi getGeoCodingApi() {
    Object local = geoCodingApiProvider;
    if (local == null) {
      // GeoCodingApi (id 21) uses buildRetrofit, not one of the Https builders, on the geocoder
      // client and getPhotonHost; only AppApi receives it.
      local = DoubleCheck.provider(new SwitchingProvider<GeoCodingApi>(21));
      geoCodingApiProvider = (Provider<GeoCodingApi>) local;
    }
    return ((Provider<GeoCodingApi>) local).get();
  }

  private MapStyleApi getMapStyleApi() {
    Object local = mapStyleApiProvider;
    if (local == null) {
      // MapStyleApi (id 22) uses buildHttpsRetrofitWithConverter with getMapConfigUrl as base;
      // only AccountService receives it, so the map-style client is first built together with
      // AccountService.
      local = DoubleCheck.provider(new SwitchingProvider<MapStyleApi>(22));
      mapStyleApiProvider = (Provider<MapStyleApi>) local;
    }
    return ((Provider<MapStyleApi>) local).get();
  }

  private ErrorMessageResolver getErrorMessageResolver() {
    return getErrorMessageResolverProvider().get();
  }

  private Provider<ErrorMessageResolver> getErrorMessageResolverProvider() {
    Object local = errorMessageResolverProvider;
    if (local == null) {
      // Not a SwitchingProvider: ErrorMessageResolverFactory gets the cached API-Retrofit provider
      // and a context provider rather than the objects, and DoubleCheck keeps the one resolver it
      // makes; many presenters here receive it.
      local = DoubleCheck.provider(ErrorMessageResolverFactory.create(getApiRetrofitProvider(), getContextProvider()));
      errorMessageResolverProvider = (Provider<ErrorMessageResolver>) local;
    }
    return (Provider<ErrorMessageResolver>) local;
  }

  private Provider<AppApi> getAppApiProvider() {
    Object local = appApiProvider;
    if (local == null) {
      // AppApi (id 23) bundles ApiService, TourApi, GeoCodingApi, the error resolver and the
      // LoggedInUser, so its first get builds whichever of those are not there yet, which can be
      // most of the remote stack at once.
      local = DoubleCheck.provider(new SwitchingProvider<AppApi>(23));
      appApiProvider = (Provider<AppApi>) local;
    }
    return (Provider<AppApi>) local;
  }

  private Provider<AccountService> getAccountServiceProvider() {
    Object local = accountServiceProvider;
    if (local == null) {
      // AccountService (id 24) takes the same ApiService, resolver, TourApi and LoggedInUser as
      // AppApi plus MapStyleApi; the map and user repositories and DeleteUserAccountUseCase use
      // it.
      local = DoubleCheck.provider(new SwitchingProvider<AccountService>(24));
      accountServiceProvider = (Provider<AccountService>) local;
    }
    return (Provider<AccountService>) local;
  }

  private Provider<LoginService> getLoginServiceProvider() {
    Object local = loginServiceProvider;
    if (local == null) {
      // LoginService (id 25) needs only ApiService and the error resolver, and only the user
      // repository receives it.
      local = DoubleCheck.provider(new SwitchingProvider<LoginService>(25));
      loginServiceProvider = (Provider<LoginService>) local;
    }
    return (Provider<LoginService>) local;
  }

  private PublicRepository getPublicRepository() {
    // Unwraps the cached provider; many use cases built in this component take this instance.
    return getPublicRepositoryProvider().get();
  }

  private Provider<PublicRepository> getPublicRepositoryProvider() {
    Object local = publicRepositoryProvider;
    if (local == null) {
      // The repository factories take providers, not instances, so the public repository's
      // dependencies are fetched only when the factory asks for them; DoubleCheck around the
      // factory keeps the one PublicRepository.
      local = DoubleCheck.provider((Provider) AppRepositoryFactory.create(getAppApiProvider(), getFileStorageProvider(), getPreferencesProvider(), getWhiteConfigFileProvider(), getAppDataDaoProvider()));
      publicRepositoryProvider = (Provider<PublicRepository>) local;
    }
    return (Provider<PublicRepository>) local;
  }

  private MapRepository getMapRepository() {
    // Unwraps the cached provider; the tour, map and product use cases built below take this
    // instance.
    return getMapRepositoryProvider().get();
  }

  private Provider<MapRepository> getMapRepositoryProvider() {
    Object local = mapRepositoryProvider;
    if (local == null) {
      // SwitchingProvider(26) goes in bare, without DoubleCheck, so each get the map repository
      // makes on it calls userModule.provideTokenStore again; the other six providers are the
      // cached ones.
      local = DoubleCheck.provider((Provider) OfflineMapRepositoryFactory.create(getPreferencesProvider(), getWhiteConfigFileProvider(), getOfflineManagerProvider(), getAppDataDaoProvider(), new SwitchingProvider<>(26), getLoggedInUserProvider(), getAccountServiceProvider()));
      mapRepositoryProvider = (Provider<MapRepository>) local;
    }
    return (Provider<MapRepository>) local;
  }

  private UserRepository getUserRepository() {
    // Unwraps the cached provider; most presenters below get this instance through their injector.
    return getUserRepositoryProvider().get();
  }

  private Provider<UserRepository> getUserRepositoryProvider() {
    Object local = userRepositoryProvider;
    if (local == null) {
      // Given the same cached MapRepository and AccountService providers, so the user repository
      // and the map repository see one MapRepository and one AccountService.
      local = DoubleCheck.provider((Provider) AccountRepositoryFactory.create(getLoginServiceProvider(), getAccountServiceProvider(), getAppDataDaoProvider(), getSettingsStoreProvider(), getFileStorageProvider(), getLoggedInUserProvider(), getPreferencesProvider(), getMapRepositoryProvider()));
      userRepositoryProvider = (Provider<UserRepository>) local;
    }
    return (Provider<UserRepository>) local;
  }

  private SplashPresenter getSplashPresenter() {
    // Lambdas stand in as providers, so each use case is made only when the factory calls get on
    // it, and each such call makes a new one bound to the single repositories; the cached
    // providers (user, map and public repository, config) are passed as they are.
    return SplashPresenterFactory.create(getUserRepositoryProvider(), () -> new CheckLoginUseCase(getUserRepository()), () -> new SplashImageUseCase(getPublicRepository()), () -> new LoadAdUseCase(getPublicRepository()), SaveImageTaskFactory.create(getPublicRepositoryProvider()), getMapRepositoryProvider(), () -> new DeleteMapFromMapBoxInteractor(getMapRepository()), () -> new GetStoredOfflineMapsUseCase(getUserRepository()), getWhiteConfigFileProvider(), getPublicRepositoryProvider(), () -> new SaveUserUseCase(getUserRepository())).get();
  }

  private UpgradeCheckTask getUpgradeCheckTask() {
    // A new factory on each call over the cached public-repository provider; SplashActivity,
    // StartScreenActivity and ProfileFragment each get their check from here.
    return UpgradeCheckTaskFactory.create(getPublicRepositoryProvider()).get();
  }

  private LoginPresenter getLoginPresenter() {
    // Login and registration screens both get their presenter from here; FacebookLoginHandler::new
    // makes a new handler per get, and the twelve other providers are the cached repositories, the
    // resolver or lambdas making new use cases.
    return LoginPresenterFactory.create(getUserRepositoryProvider(), () -> new DownloadProfileImageTask(getPublicRepository(), getUserRepository()), () -> new FacebookLoginUseCase(getUserRepository()), FacebookLoginHandler::new, () -> new ResetPasswordUseCase(getUserRepository()), () -> new ProductFetchUseCase(getUserRepository()), () -> new TokenLoginUseCase(getUserRepository()), () -> new EmailLoginUseCase(getUserRepository()), getErrorMessageResolverProvider(), getPublicRepositoryProvider(), () -> new RegisterUseCase(getUserRepository()), () -> new SocialLoginUseCase(getUserRepository()), () -> new SaveUserUseCase(getUserRepository())).get();
  }

  @Override
  public void inject(KompassApp application) {
    // The component's only inject method; everything else reaches screens, services and receivers
    // through the injectors it sets on KompassApp.
    injectKompassApp(application);
  }

  private KompassApp injectKompassApp(KompassApp instance) {
    // The activity, framework-fragment and support-fragment injectors are built fresh on this
    // call; their entries create nothing until a component is injected.
    KompassApp_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    KompassApp_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    KompassApp_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
    // The first shared object this call actually builds is the session client, with the chain
    // traced in getSessionClient; the public repository and the settings store follow.
    KompassApp_MembersInjector.injectHttpClient(instance, getSessionClient());
    KompassApp_MembersInjector.injectAppPrefs(instance, getPublicRepository());
    KompassApp_MembersInjector.injectDatabaseModule(instance, getSettingsStore());
    // The service map (four services) and the receiver map (one receiver) are built here as well.
    KompassApp_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    KompassApp_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    return instance;
  }

  public static final class Builder implements KompassComponent.Builder {
    /**
     * Set only through application(); build checks it.
     */
    private Application application;

    private Builder() {
    }

    @Override
    public Builder application(Application application) {
      // Rejects null at once: Preconditions.checkNotNull throws NullPointerException.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public KompassComponent build() {
      // Throws IllegalStateException if application() was never called; the two modules need no
      // input and are always new.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerKompassComponent(application, new UserModule(), new ApiClientFactory());
    }
  }

  private final class SplashActivitySubcomponentFactory implements AndroidInjector.Factory<SplashActivity> {
    @Override
    public AndroidInjector<SplashActivity> create(SplashActivity arg0) {
      // create only checks the activity for null; the injector it returns keeps nothing of it.
      Preconditions.checkNotNull(arg0);
      return new SplashActivitySubcomponentImpl(arg0);
    }
  }

  private final class SplashActivitySubcomponentImpl implements AndroidInjector<SplashActivity> {
    /**
     * The activity argument is dropped, so the injector holds no state and each inject asks
     * getSplashPresenter and getUpgradeCheckTask again.
     */
    private SplashActivitySubcomponentImpl(SplashActivity arg0) {
    }

    @Override
    public void inject(SplashActivity arg0) {
      injectSplashActivity(arg0);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivityInjector.injectSplashActivityPresenter(instance, getSplashPresenter());
      SplashActivityInjector.injectUpgradeCheckInteractor(instance, getUpgradeCheckTask());
      return instance;
    }
  }

  private final class LoginActivitySubcomponentFactory implements AndroidInjector.Factory<LoginActivity> {
    @Override
    public AndroidInjector<LoginActivity> create(LoginActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new LoginActivitySubcomponentImpl(arg0);
    }
  }

  private final class LoginActivitySubcomponentImpl implements AndroidInjector<LoginActivity> {
    /**
     * Holds nothing; each inject asks getLoginPresenter anew.
     */
    private LoginActivitySubcomponentImpl(LoginActivity arg0) {
    }

    @Override
    public void inject(LoginActivity arg0) {
      injectLoginActivity(arg0);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivityInjector.injectViewModel(instance, getLoginPresenter());
      return instance;
    }
  }

  private final class RegistrationActivitySubcomponentFactory implements AndroidInjector.Factory<RegistrationActivity> {
    @Override
    public AndroidInjector<RegistrationActivity> create(RegistrationActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RegistrationActivitySubcomponentImpl(arg0);
    }
  }

  private final class RegistrationActivitySubcomponentImpl implements AndroidInjector<RegistrationActivity> {
    private RegistrationActivitySubcomponentImpl(RegistrationActivity arg0) {
    }

    @Override
    public void inject(RegistrationActivity arg0) {
      injectRegistrationActivity(arg0);
    }

    private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
      // Registration shares the login screen's builder, getLoginPresenter, and so the same set of
      // use cases.
      RegistrationActivityInjector.injectViewModel(instance, getLoginPresenter());
      return instance;
    }
  }

  /**
   * One class serves every id: get switches on the id fixed at construction, so a new binding
   * needs a new case and a new id, and an id without a case throws AssertionError. It holds no
   * instance itself; caching is left to the DoubleCheck wrapped around it, and where there is
   * none, as for ids 3 and 26, every get runs the case again.
   */
  private final class SwitchingProvider<T> implements Provider<T> {
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    /**
     * Each case's result is cast to T unchecked, so a getter has to pair its field type with the
     * id whose case returns that type, e.g. Preferences with 4.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // dagger.android.AndroidInjector.Factory<SplashActivity>
        // Ids 0 to 2 return a new subcomponent factory on every get; only their providers are
        // cached.
        return (T) new SplashActivitySubcomponentFactory();

        case 1: // dagger.android.AndroidInjector.Factory<LoginActivity>
        return (T) new LoginActivitySubcomponentFactory();

        case 2: // dagger.android.AndroidInjector.Factory<RegistrationActivity>
        return (T) new RegistrationActivitySubcomponentFactory();

        case 3: // android.content.Context
        // The Application itself, the only Context this component provides.
        return (T) getContext();

        case 4: // app.storage.Preferences
        // Ids 4 to 10 build the stores, each wrapped in DoubleCheck by its getter, so each case
        // body runs once per component.
        return (T) userModule.provideAuthStore(getContext());

        case 5: // app.data.AppDataDao
        return (T) userModule.provideUserStorage();

        case 6: // eu.ixmero.kompass.model.LoggedInUser
        // Arguments run left to right, so on first use AppDataDao is made before Preferences.
        return (T) userModule.provideLoggedInUser(getAppDataDao(), getPreferences(), getContext());

        case 7: // eu.ixmero.kompass.model.WhiteConfigFile
        return (T) WhiteConfigLoader.load(getContext());

        case 8: // app.storage.FileStorage
        return (T) userModule.provideLocalDb(getContext(), new BitmapProcessor(getContext()));

        case 9: // app.data.SettingsStore
        return (T) userModule.provideLogger();

        case 10: // com.mapbox.mapboxsdk.offline.OfflineManager
        return (T) OfflineManager.getInstance(getContext());

        case 11: // app.remote.UserAgentInterceptor
        // The interceptor needs only the white-label config, so its first use also loads that
        // config if needed.
        return (T) apiClientFactory.createApiKeyInterceptor(getWhiteConfigFile());

        case 12: // app.remote.TokenAuthenticator
        // The host and credentials are read from apiClientFactory when this case runs, which
        // DoubleCheck limits to once.
        return (T) apiClientFactory.createUserSession(getLoggedInUser(), getAppDataDao(), getApiHost(), getBasicAuthCredentials(), getWhiteConfigFile(), getContext());

        case 13: // okhttp3.OkHttpClient of the API host
        // Traced in getSessionClient; every argument but the host and credentials is a cached
        // instance.
        return (T) apiClientFactory.createSessionClient(getLoggedInUser(), getTokenAuthenticator(), getApiHost(), getBasicAuthCredentials(), getWhiteConfigFile(), getContext(), getUserAgentInterceptor());

        case 14: // okhttp3.OkHttpClient of the tour host
        // No host here: the tour host is read in case 20, where this client's Retrofit is built.
        return (T) apiClientFactory.createUserClient(getLoggedInUser(), getContext(), getWhiteConfigFile(), getTokenAuthenticator(), getUserAgentInterceptor());

        case 15: // okhttp3.OkHttpClient of the geocoder
        // The only client built without the LoggedInUser and the token authenticator.
        return (T) apiClientFactory.createLoggedClient(getUserAgentInterceptor(), getContext());

        case 16: // okhttp3.OkHttpClient of the map styles
        return (T) apiClientFactory.createApiClient(getContext(), getTokenAuthenticator(), getUserAgentInterceptor());

        case 17: // app.remote.CompositeConverterFactory
        // Both converters are made inside this case, so they exist only within the combined
        // factory it returns.
        return (T) apiClientFactory.createConverterFactory(apiClientFactory.createLenientGson(), apiClientFactory.createXmlConverterFactory());

        case 18: // retrofit2.Retrofit of the API host
        // ApiService calls go out on the session client to getApiHost, through the shared
        // converter factory.
        return (T) apiClientFactory.buildHttpsRetrofit(getSessionClient(), getCompositeConverterFactory(), getApiHost());

        case 19: // app.remote.ApiService
        // createAndRegisterService receives the token authenticator besides the Retrofit; this
        // case runs once per component.
        return (T) apiClientFactory.createAndRegisterService(getApiRetrofit(), getTokenAuthenticator());

        case 20: // app.remote.TourApi
        // The tour Retrofit is made inline and not kept apart; only the TourApi built from it is
        // cached.
        return (T) apiClientFactory.createService(apiClientFactory.buildHttpsRetrofitWithAdapter(getUserClient(), getCompositeConverterFactory(), apiClientFactory.getTourHost(getContext())));

        case 21: // app.remote.GeoCodingApi
        // Same for the geocoder: only GeoCodingApi outlives this case.
        return (T) apiClientFactory.createPhotonService(apiClientFactory.buildRetrofit(getLoggedClient(), getCompositeConverterFactory(), apiClientFactory.getPhotonHost(getContext())));

        case 22: // app.remote.MapStyleApi
        // And for the map styles: only MapStyleApi is kept.
        return (T) apiClientFactory.createMapService(apiClientFactory.buildHttpsRetrofitWithConverter(getApiClient(), getCompositeConverterFactory(), apiClientFactory.getMapConfigUrl(getContext())));

        case 23: // app.remote.AppApi
        // When none of these exists yet, Java's left-to-right argument order makes ApiService
        // first, then TourApi, then GeoCodingApi, then the resolver.
        return (T) userModule.provideUserSession(getApiService(), getTourApi(), getGeoCodingApi(), getErrorMessageResolver(), getLoggedInUser());

        case 24: // app.remote.AccountService
        // AccountService gets the same ApiService, resolver, TourApi and LoggedInUser objects
        // AppApi got, since each comes from its DoubleCheck.
        return (T) userModule.provideScreenState(getApiService(), getErrorMessageResolver(), getMapStyleApi(), getTourApi(), getLoggedInUser());

        case 25: // app.remote.LoginService
        return (T) userModule.provideSessionManager(getApiService(), getErrorMessageResolver());

        case 26: // the offline map store
        // Reached only through the bare SwitchingProvider handed to the map repository, so it runs
        // again on each of that provider's gets.
        return (T) userModule.provideTokenStore();

        // An id with no case fails at once, e.g. new SwitchingProvider<>(27).get() throws
        // AssertionError(27).
        default: throw new AssertionError(id);
      }
    }
  }

  // Products, scan, unlock and purchase

  private DispatchingAndroidInjector<Object> getEmptyDispatchingAndroidInjector() {
    // Holds no factories; ScanProductActivity uses it as its fragment injector, so none of its
    // fragments can be injected through it.
    return DispatchingAndroidInjector_Factory.newInstance(Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * ProductScanPresenter as its factory (PresenterFactory) builds it; that factory waits for the
   * planner presenter its members injector also names.
   */
  private ProductScanPresenter getProductScanPresenter() {
    // A new scan presenter on each call, filled by hand: user repository first through
    // BasePresenterInjector, then the ISBN lookup and the shared public repository as plain
    // fields.
    ProductScanPresenter instance = new ProductScanPresenter();
    BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    instance.findProductInteractor = new ProductByIsbnUseCase(getUserRepository());
    instance.publicRepository = getPublicRepository();
    return instance;
  }

  private final class ScanProductActivitySubcomponentFactory implements AndroidInjector.Factory<ScanProductActivity> {
    @Override
    public AndroidInjector<ScanProductActivity> create(ScanProductActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // The injector ignores arg0 and fills the instance passed to inject, which
      // DispatchingAndroidInjector makes the same activity.
      return instance -> {
        instance.fragmentDispatchingAndroidInjector = getEmptyDispatchingAndroidInjector();
        instance.scanHikingMapProductPresenter = getProductScanPresenter();
        // The input method manager is the Application's system service, not one taken from the
        // activity being injected.
        instance.inputMethodManager = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
      };
    }
  }

  private final class ProductActivationResultActivitySubcomponentFactory implements AndroidInjector.Factory<ProductActivationResultActivity> {
    @Override
    public AndroidInjector<ProductActivationResultActivity> create(ProductActivationResultActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // MainScreenFactory gets nine providers: the cached user-repository and resolver providers
      // and seven lambdas, each making a new use case when asked.
      return instance -> instance.productActivationResultPresenter = MainScreenFactory.create(getUserRepositoryProvider(),
          () -> new GetUserMapsInteractor(getMapRepository()), () -> new GetOfflineMapsDbInteractor(getMapRepository()),
          getErrorMessageResolverProvider(), () -> new GetLoggedUserUseCase(getUserRepository()),
          () -> new UnlockProductUseCase(getUserRepository(), getMapRepository()), () -> new SendProductMapToServerUseCase(getMapRepository()),
          () -> new SaveUserMapUseCase(getMapRepository()), () -> new GetRedownloadedMapsCount(getMapRepository())).get();
    }
  }

  private final class ActivateProductActivitySubcomponentFactory implements AndroidInjector.Factory<ActivateProductActivity> {
    @Override
    public AndroidInjector<ActivateProductActivity> create(ActivateProductActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // Two lambdas give the activation presenter a new unlock and logged-user use case whenever
      // ProductFragmentFactory asks.
      return instance -> instance.activateProductPresenter = ProductFragmentFactory.create(getUserRepositoryProvider(),
          () -> new UnlockProductUseCase(getUserRepository(), getMapRepository()), () -> new GetLoggedUserUseCase(getUserRepository())).get();
    }
  }

  private BillingManager getBillingManager() {
    // A new BillingManagerFactory on each call over the context and user-repository providers;
    // PurchaseSyncTask, PaymentActivity and ProfileFragment each ask here separately.
    return BillingManagerFactory.create(getContextProvider(), getUserRepositoryProvider()).get();
  }

  private PurchaseSyncTask getPurchaseSyncTask() {
    // Each call builds a new task with its own billing manager and unsent-purchases use case; the
    // start screen, the payment screen and the account presenter each get their own.
    return new PurchaseSyncTask(getUserRepository(), getBillingManager(), new GetUnsentPurchasesUseCase(getUserRepository()));
  }

  /**
   * The login state as a stream (AuthRepository): the user repository's current state.
   */
  private AuthRepository getAuthRepository() {
    // The user repository is looked up at subscribe time, not when this lambda is made, and each
    // subscribe call subscribes the observer to getLoginState anew.
    return observer -> getUserRepository().getLoginState().subscribe(observer);
  }

  private final class PaymentActivitySubcomponentFactory implements AndroidInjector.Factory<PaymentActivity> {
    @Override
    public AndroidInjector<PaymentActivity> create(PaymentActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        // Payment takes the billing manager as its navigator; the presenter from PresenterFactory2
        // is cast to BillingPresenterContract, so that factory has to produce an implementation of
        // it or the cast throws ClassCastException.
        PaymentActivityInjector.injectNavigator(instance, getBillingManager());
        PaymentActivityInjector.injectViewModel(instance, (app.contract.BillingPresenterContract) PresenterFactory2.create(getUserRepositoryProvider(),
            DaggerKompassComponent.this::getPurchaseSyncTask, DaggerKompassComponent.this::getAuthRepository,
            () -> new SavePurchaseUseCase(getUserRepository()), getPublicRepositoryProvider()).get());
      };
    }
  }

  // Tour search, filter, details and weather

  private final class FilterToursActivitySubcomponentFactory implements AndroidInjector.Factory<FilterToursActivity> {
    @Override
    public AndroidInjector<FilterToursActivity> create(FilterToursActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> instance.searchToursPresenter = getFilterToursPresenter();
    }
  }

  private FilterToursPresenter getFilterToursPresenter() {
    // newFilterToursPresenter returns the presenter directly, with no get(); the tag and search
    // use cases come from lambdas, new per request.
    return ProfileScreenFactory.newFilterToursPresenter(getUserRepositoryProvider(),
        () -> new TagsInteractor(getPublicRepository()), () -> new SearchToursUseCase(getPublicRepository()),
        getErrorMessageResolverProvider(), getMapRepositoryProvider());
  }

  private final class TourDetailsActivitySubcomponentFactory implements AndroidInjector.Factory<TourDetailsActivity> {
    @Override
    public AndroidInjector<TourDetailsActivity> create(TourDetailsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        instance.tourDetailsPresenter = getTourDetailsPresenter();
        // navigationHelper receives the basic-auth image headers, built from the credentials as
        // getLazyHeaders builds them.
        instance.navigationHelper = apiClientFactory.createBasicAuthHeaders(getBasicAuthCredentials());
        // New list adapters on every injection, so two detail screens open at once never share
        // rows.
        instance.dailyWeatherListAdapter = new DailyWeatherAdapter();
        instance.tourWaypointsAdapter = new CheckPointsAdapter();
        instance.tourTagKeysAdapter = new TourTagsAdapter();
        instance.appSymbolManager = getMapSymbolManager();
        instance.whiteConfigFile = getWhiteConfigFile();
      };
    }
  }

  /**
   * The symbols of a tour map; their images are drawn with the app's context.
   */
  private MapSymbolManager getMapSymbolManager() {
    // BillingModule.provideBillingClientBuilder hands out the manager and its context and
    // imageUtils fields are then filled here, with a new BitmapProcessor on each call;
    // TourDetailsActivity, TourPlanningFragment and FilterToursResultFragment use this getter.
    MapSymbolManager manager = BillingModule.provideBillingClientBuilder();
    manager.context = getContext();
    manager.imageUtils = new BitmapProcessor(getContext());
    return manager;
  }

  private TourDetailsPresenter getTourDetailsPresenter() {
    // Shared tour fields first, then the four detail-only interactors through MapFieldSetters,
    // each new for this presenter.
    TourDetailsPresenter instance = new TourDetailsPresenter();
    injectTourPresenterBase(instance);
    MapFieldSetters.injectDeleteMapFromMapBoxInteractor(instance, new DeleteMapFromMapBoxInteractor(getMapRepository()));
    MapFieldSetters.injectFetchSavedTourDetailsInteractor(instance, new FetchSavedTourDetailsInteractor(getUserRepository()));
    MapFieldSetters.injectTourDownloadedInteractor(instance, new IsTourDownloadedUseCase(getUserRepository()));
    MapFieldSetters.injectTourWeatherInteractor(instance, new TourWeatherInteractor(getPublicRepository()));
    return instance;
  }

  /**
   * BaseTourPresenter's (TourDetailsPresenter2's) fields, the same for each tour screen's presenter.
   */
  private void injectTourPresenterBase(TourDetailsPresenter2<?> instance) {
    // Eleven setters, each with a new use case except the shared repositories, context and error
    // resolver; TourDetailsPresenter, TourMapPresenter, ProductToursPresenter and ToursPresenter
    // all pass through here.
    BasePresenterFieldSetters.injectUserRepository(instance, getUserRepository());
    ListenerInjector.injectContext(instance, getContext());
    ListenerInjector.injectDeleteStoredTourInteractor(instance, new DeleteStoredTourInteractor(getUserRepository()));
    ListenerInjector.injectDeleteTourFromProfileInteractor(instance, new DeleteTourFromProfileInteractor(getUserRepository()));
    ListenerInjector.injectRedownloadedMapsCount(instance, new GetRedownloadedMapsCount(getMapRepository()));
    ListenerInjector.injectImageUtils(instance, new BitmapProcessor(getContext()));
    ListenerInjector.injectLikeTourInteractor(instance, new LikeTourInteractor(getUserRepository()));
    ListenerInjector.injectMapRepository(instance, getMapRepository());
    ListenerInjector.injectNetworkErrorHandler(instance, getErrorMessageResolver());
    ListenerInjector.injectTourDetailsInteractor(instance, new GetTourDetailsUseCase(getUserRepository()));
    ListenerInjector.injectTourWaypointsImageInteractor(instance, new TourWaypointsImageUseCase(getPublicRepository()));
  }

  /**
   * The tour search's presenter (FilterToursResultFragment's): BaseTourPresenter's fields, then its
   * own.
   */
  private TourMapPresenter getTourMapPresenter() {
    // A new presenter per call, so each FilterToursResultFragment injection gets its own; the five
    // list interactors follow the shared fields.
    TourMapPresenter instance = new TourMapPresenter();
    injectTourPresenterBase(instance);
    ListPresenterFieldSetters.injectCollectionDownloadedToursInteractor(instance, new GetSavedTourIdsOfUserUseCase(getUserRepository()));
    ListPresenterFieldSetters.injectGetDataByReverseGeoCodingInteractor(instance, new ReverseGeoCodingInteractor(getPublicRepository()));
    ListPresenterFieldSetters.injectGetLastMapPositionInteractor(instance, new LastMapPositionInteractor(getMapRepository()));
    ListPresenterFieldSetters.injectGetLocationsBySearchTermInteractor(instance, new LocationSearchInteractor(getPublicRepository()));
    // The tour collection interactor is a SearchToursUseCase, the same class FilterToursPresenter
    // searches with.
    ListPresenterFieldSetters.injectTourCollectionInteractor(instance, new SearchToursUseCase(getPublicRepository()));
    return instance;
  }

  private final class TourWeatherActivitySubcomponentFactory implements AndroidInjector.Factory<TourWeatherActivity> {
    @Override
    public AndroidInjector<TourWeatherActivity> create(TourWeatherActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        instance.hourlyWeatherListAdapter = new HourlyWeatherAdapter();
        // createInjected returns the weather presenter directly, with a weather interactor made on
        // demand by its lambda; a new HourlyWeatherAdapter goes with each injection.
        instance.tourWeatherPresenter = MapPresenterFactory.createInjected(getUserRepositoryProvider(),
            () -> new TourWeatherInteractor(getPublicRepository()), getPublicRepositoryProvider(),
            getErrorMessageResolverProvider());
      };
    }
  }

  // The map tab's presenter: a new MapPresenter2 for each map fragment, its interactors set
  // by MainInjector, the planner's services by ContextInjector, the live layer's tasks by
  // InjectorHelper. downloadTourInteractor (CollectionItemResolver) has no public constructor or
  // factory and the presenter does not call it: it stays unset.

  private MapPresenter2 getMapPresenter2() {
    // Over thirty setters follow, most of them with interactors built on getMapRepository,
    // getUserRepository or getPublicRepository, the single instances, so everything this presenter
    // reads or stores goes through one repository of each kind.
    MapPresenter2 instance = new MapPresenter2();
    app.base.BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    ContextInjector.injectContext(instance, getContext());
    ContextInjector.injectGpxService(instance, new GpxService(getPublicRepository()));
    ContextInjector.injectTourSession(instance, new TourSession(getPublicRepository()));
    ContextInjector.injectRoutingService(instance, new RoutingService(getPublicRepository()));
    ContextInjector.injectMapRepository(instance, getMapRepository());
    ContextInjector.injectErrorMessageResolver(instance, getErrorMessageResolver());
    ContextInjector.injectPublicRepository(instance, getPublicRepository());
    ContextInjector.injectUpdateTourUseCase(instance, new UpdateTourUseCase(getUserRepository()));
    // The image task factory receives the cached public-repository provider and a lambda that
    // makes a new BitmapProcessor each time it is asked.
    InjectorHelper.injectImageDownloader(instance, LiveTrackingImagesTaskFactory.newInstance(getPublicRepositoryProvider(), () -> new BitmapProcessor(getContext())));
    // FetchAccountTaskFactory over the cached AppApi provider; get() runs at once, so this task
    // exists as soon as the presenter does.
    InjectorHelper.injectPoiLoader(instance, FetchAccountTaskFactory.create(getAppApiProvider()).get());
    MainInjector.injectDatabaseProductToursInteractor(instance, new CollectionItemsUseCase(getUserRepository()));
    MainInjector.injectChangeMapStyleInteractor(instance, new DeleteMapFromMapBoxInteractor(getMapRepository()));
    // DownloadMapService is built with the Application as its context, new for each presenter.
    MainInjector.injectDownloadMapService(instance, new DownloadMapService(getContext()));
    MainInjector.injectFetchAltitudeInteractor(instance, new FetchAltitudeInteractor(getPublicRepository()));
    MainInjector.injectFetchNavigatedTourDetailsInteractor(instance, new FetchNavigatedTourDetailsInteractor(getUserRepository()));
    MainInjector.injectReverseGeoCodingInteractor(instance, new ReverseGeoCodingInteractor(getPublicRepository()));
    MainInjector.injectLastMapPositionInteractor(instance, new LastMapPositionInteractor(getMapRepository()));
    MainInjector.injectLocationsBySearchTermInteractor(instance, new LocationSearchInteractor(getPublicRepository()));
    MainInjector.injectMapDownloadSizeInteractor(instance, new MapDownloadSizeInteractor(getPublicRepository()));
    MainInjector.injectMapsForMigrationInteractor(instance, new OfflineRegionMapsUseCase(getMapRepository(), getUserRepository()));
    MainInjector.injectOfflineMapsInteractor(instance, new GetOfflineMapsInteractor(getMapRepository()));
    MainInjector.injectUserMapsInteractor(instance, new GetUserMapsInteractor(getMapRepository()));
    MainInjector.injectUserMapsLayerInteractor(instance, new GetUserMapsLayerUseCase(getUserRepository()));
    MainInjector.injectOfflineMapsNotMigratedInteractor(instance, new GetUserOfflineMaps(getMapRepository(), getUserRepository()));
    MainInjector.injectSaveJsonMapStyleInteractor(instance, new SaveMapStyleUseCase(getUserRepository()));
    MainInjector.injectSendBoundariesInteractor(instance, new SendBoundariesInteractor(getMapRepository()));
    MainInjector.injectSendMapAreaDownloadedInteractor(instance, new CreateMapUseCase(getMapRepository()));
    MainInjector.injectSetMapDownloadedInteractor(instance, new TourMapAreaUseCase(getMapRepository()));
    MainInjector.injectSimpleTourInteractor(instance, new SimpleTourInteractor(getPublicRepository()));
    MainInjector.injectTourInProgressInteractor(instance, new TourInProgressInteractor(getUserRepository()));
    // Preferences come last, the same store DoubleCheck keeps for all their users.
    MainInjector.injectPreferences(instance, getPreferences());
    return instance;
  }

  // Services: the injector of each service that ForegroundService.onCreate injects.

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    // Four services by class, and a service with no entry cannot be injected through this
    // injector. RecordTourService gets the shared TourRecorder and SettingsStore,
    // LiveTrackingService the shared LiveLocationService and two new use cases, and EvlaRixService
    // a new TourUploader and a photo uploader from PhotoUploaderFactory; MapDownloadingService
    // goes through its own subcomponent class.
    return DispatchingAndroidInjector_Factory.newInstance(
        MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
            .put(MapDownloadingService.class, (Provider) (Provider<Object>) MapDownloadingServiceSubcomponentFactory::new)
            .put(RecordTourService.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<RecordTourService>)
                service -> instance -> ServiceFieldSetters.injectRecordTourService(instance, getTourRecorder(), getSettingsStore()))
            .put(LiveTrackingService.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<LiveTrackingService>)
                service -> instance -> ServiceFieldSetters.injectLiveTrackingService(instance, getLiveLocationService(),
                    new SendLocationUseCase(getUserRepository()), new EmptyStateBinding(getUserRepository()), getUserRepository()))
            .put(EvlaRixService.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<EvlaRixService>)
                service -> instance -> ServiceFieldSetters.injectEvlaRixService(instance, new TourUploader(getUserRepository()),
                    PhotoUploaderFactory.create(() -> new BitmapProcessor(getContext()), getUserRepositoryProvider(), getPublicRepositoryProvider()).get(),
                    getUserRepository(), getErrorMessageResolver()))
            .build(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private final class MapDownloadingServiceSubcomponentFactory implements AndroidInjector.Factory<MapDownloadingService> {
    @Override
    public AndroidInjector<MapDownloadingService> create(MapDownloadingService arg0) {
      Preconditions.checkNotNull(arg0);
      return new MapDownloadingServiceSubcomponentImpl(arg0);
    }
  }

  private final class MapDownloadingServiceSubcomponentImpl implements AndroidInjector<MapDownloadingService> {
    private MapDownloadingServiceSubcomponentImpl(MapDownloadingService arg0) {
    }

    @Override
    public void inject(MapDownloadingService instance) {
      // The OfflineManager is the one DoubleCheck keeps, the same the map repository was given,
      // and the repositories are the shared ones; the two use cases are new per service.
      instance.offlineManager = getOfflineManagerProvider().get();
      instance.mapRepository = getMapRepository();
      instance.userRepository = getUserRepository();
      instance.userMapsLayerInteractor = new GetUserMapsLayerUseCase(getUserRepository());
      instance.saveJsonMapStyleInteractor = new SaveMapStyleUseCase(getUserRepository());
    }
  }

  // Location sources: one of each for the whole app, shared by the main screen, the map
  // tab and the services.

  private volatile Object tourRecorder;

  /**
   * Held as Object and cast on return, like the other two location fields; null until first asked
   * for.
   */
  private volatile Object locationService;

  private TourRecorder getTourRecorder() {
    // Double-checked locking: the volatile read returns at once when the recorder exists, and the
    // second read inside synchronized keeps two first callers from each building one; the lock is
    // the component itself, which the other two location getters use too.
    Object local = tourRecorder;
    if (local == null) {
      synchronized (this) {
        local = tourRecorder;
        if (local == null) {
          // Creating it may also create the map and user repositories, all while this component's
          // lock is held.
          local = new TourRecorder(getContext(), getMapRepository(), getUserRepository());
          tourRecorder = local;
        }
      }
    }
    return (TourRecorder) local;
  }

  private volatile Object liveLocationService;

  private LiveLocationService getLiveLocationService() {
    // Same double-checked pattern; the live-location service gets a LiveTrackingUseCase made once,
    // together with it.
    Object local = liveLocationService;
    if (local == null) {
      synchronized (this) {
        local = liveLocationService;
        if (local == null) {
          local = new LiveLocationService(getContext(), getMapRepository(), new LiveTrackingUseCase(getUserRepository()), getUserRepository());
          liveLocationService = local;
        }
      }
    }
    return (LiveLocationService) local;
  }

  private LocationService getLocationService() {
    // Same pattern; the plain location service needs only the Application and the map repository.
    Object local = locationService;
    if (local == null) {
      synchronized (this) {
        local = locationService;
        if (local == null) {
          local = new LocationService(getContext(), getMapRepository());
          locationService = local;
        }
      }
    }
    return (LocationService) local;
  }

  // Recording screens

  private final class RecordTourReportActivitySubcomponentFactory implements AndroidInjector.Factory<RecordTourReportActivity> {
    @Override
    public AndroidInjector<RecordTourReportActivity> create(RecordTourReportActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // A new report adapter per injection, so a reopened report screen shows no rows until
      // setReports fills it.
      return instance -> instance.adapter = new RecordTourReportAdapter();
    }
  }

  // Start screen and tour collections

  /**
   * The image server's headers, with which the start screen and the tour collection load their
   * pictures.
   */
  private LazyHeaders getLazyHeaders() {
    // getBasicAuthCredentials is asked again on each call; StartScreenFragment and
    // GeneralTourActivity use this getter.
    return apiClientFactory.createBasicAuthHeaders(getBasicAuthCredentials());
  }

  /**
   * A tour collection's presenter: BaseTourPresenter's fields (ListenerInjector), then its own
   * (SettingsMemberSetters).
   */
  private TourPresenter getTourPresenter() {
    // Repeats injectTourPresenterBase's steps one by one instead of calling it, with the user
    // repository set through BasePresenterInjector, so a field added to injectTourPresenterBase
    // does not reach this presenter unless added here too.
    TourPresenter instance = new TourPresenter();
    BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    ListenerInjector.injectContext(instance, getContext());
    ListenerInjector.injectDeleteStoredTourInteractor(instance, new DeleteStoredTourInteractor(getUserRepository()));
    ListenerInjector.injectDeleteTourFromProfileInteractor(instance, new DeleteTourFromProfileInteractor(getUserRepository()));
    ListenerInjector.injectRedownloadedMapsCount(instance, new GetRedownloadedMapsCount(getMapRepository()));
    ListenerInjector.injectImageUtils(instance, new BitmapProcessor(getContext()));
    ListenerInjector.injectLikeTourInteractor(instance, new LikeTourInteractor(getUserRepository()));
    ListenerInjector.injectMapRepository(instance, getMapRepository());
    ListenerInjector.injectNetworkErrorHandler(instance, getErrorMessageResolver());
    ListenerInjector.injectTourDetailsInteractor(instance, new GetTourDetailsUseCase(getUserRepository()));
    ListenerInjector.injectTourWaypointsImageInteractor(instance, new TourWaypointsImageUseCase(getPublicRepository()));
    // Its own two fields come after the shared ones: SaveMapsUseCase as tour collection
    // interactor, then the saved-tour-ids use case.
    SettingsMemberSetters.injectTourCollectionInteractor(instance, new SaveMapsUseCase(getPublicRepository()));
    SettingsMemberSetters.injectCollectionDownloadedToursInteractor(instance, new GetSavedTourIdsOfUserUseCase(getUserRepository()));
    return instance;
  }

  /**
   * The start screen's presenter: its user repository, then each of its use cases
   * (ViewModelInjector), the cached content's beside the server's.
   */
  private StartScreenPresenter getStartScreenPresenter() {
    StartScreenPresenter instance = new StartScreenPresenter();
    BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    // Twelve of the fourteen ViewModelInjector calls get a newly made use case on the shared
    // repositories; the purchase sync task is new too, and only the error resolver is shared.
    ViewModelInjector.injectNewsInteractor(instance, new StartScreenUseCase(getPublicRepository(), getUserRepository(), getMapRepository()));
    ViewModelInjector.injectNewsDatabaseInteractor(instance, new StartScreenNewsUseCase(getPublicRepository()));
    ViewModelInjector.injectNotificationsInteractor(instance, new FetchSystemNotificationsUseCase(getPublicRepository()));
    ViewModelInjector.injectNotificationsDatabaseInteractor(instance, new GetSystemNotificationsUseCase(getPublicRepository()));
    ViewModelInjector.injectLocationsBySearchInteractor(instance, new LocationSearchInteractor(getPublicRepository()));
    ViewModelInjector.injectTrailsInteractor(instance, new StartScreenTrailsUseCase(getPublicRepository(), getMapRepository()));
    ViewModelInjector.injectTrailsDatabaseInteractor(instance, new CachedStartScreenTrailsUseCase(getPublicRepository()));
    ViewModelInjector.injectTourCollectionInteractor(instance, new StartScreenToursUseCase(getPublicRepository(), getMapRepository()));
    ViewModelInjector.injectTourCollectionDatabaseInteractor(instance, new FetchStartScreenTourCollectionsUseCase(getPublicRepository()));
    ViewModelInjector.injectProductsInteractor(instance, new FetchStartScreenProductsUseCase(getPublicRepository()));
    ViewModelInjector.injectProductsDatabaseInteractor(instance, new StartScreenProductsUseCase(getPublicRepository()));
    ViewModelInjector.injectDownloadProfileImageInteractor(instance, new UploadProfileImageTask(getPublicRepository(), getUserRepository()));
    // getPurchaseSyncTask builds a new BillingManager for this presenter as well.
    ViewModelInjector.injectSendPurchaseToServerInteractor(instance, getPurchaseSyncTask());
    ViewModelInjector.injectNetworkErrorHandler(instance, getErrorMessageResolver());
    return instance;
  }

  private final class GeneralTourActivitySubcomponentFactory implements AndroidInjector.Factory<GeneralTourActivity> {
    @Override
    public AndroidInjector<GeneralTourActivity> create(GeneralTourActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        // The tour collection screen gets a new TourPresenter and the basic-auth image headers.
        instance.tourCollectionPresenter = getTourPresenter();
        instance.lazyHeaders = getLazyHeaders();
      };
    }
  }

  private final class MapProductDetailsActivitySubcomponentFactory implements AndroidInjector.Factory<MapProductDetailsActivity> {
    @Override
    public AndroidInjector<MapProductDetailsActivity> create(MapProductDetailsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        // ReceiptDialogFactory gets the cached user-repository provider and five lambdas, each
        // making a new use case when asked.
        instance.mapProductDetailsPresenter = ReceiptDialogFactory.create(getUserRepositoryProvider(),
            () -> new GetUnlockedProductByIdUseCase(getUserRepository()), () -> new SendProductMapToServerUseCase(getMapRepository()),
            () -> new SaveUserMapUseCase(getMapRepository()), () -> new DownloadMapUseCase(getMapRepository()),
            () -> new GetRedownloadedMapsCount(getMapRepository())).get();
        instance.appSymbolManager = BillingModule.provideBillingClientBuilder();
      };
    }
  }

  private TourFavouritesPresenter getTourFavouritesPresenter() {
    // A new favourites presenter per call: user repository through BasePresenterInjector, the
    // resolver as a plain field, then five use cases through InjectorFieldSetters, all on the
    // shared user repository.
    TourFavouritesPresenter instance = new TourFavouritesPresenter();
    BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    instance.networkErrorHandler = getErrorMessageResolver();
    InjectorFieldSetters.injectDownloadedToursInteractor(instance, new GetDownloadedFavouriteToursOfUserUseCase(getUserRepository()));
    InjectorFieldSetters.injectToggleLikeTourInteractor(instance, new LikeTourInteractor(getUserRepository()));
    InjectorFieldSetters.injectUpdateTourLikeDatabaseInteractor(instance, new UpdateTourLikeDatabaseInteractor(getUserRepository()));
    InjectorFieldSetters.injectUserFavouriteToursInteractor(instance, new GetSavedFavouriteToursOfUserUseCase(getUserRepository()));
    InjectorFieldSetters.injectUserFavouritesToursServerInteractor(instance, new FetchUserTourFavouritesUseCase(getUserRepository()));
    return instance;
  }

  private final class UserFavouritesActivitySubcomponentFactory implements AndroidInjector.Factory<UserFavouritesActivity> {
    @Override
    public AndroidInjector<UserFavouritesActivity> create(UserFavouritesActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UserFavouritesActivitySubcomponentImpl(arg0);
    }
  }

  private final class UserFavouritesActivitySubcomponentImpl implements AndroidInjector<UserFavouritesActivity> {
    private UserFavouritesActivitySubcomponentImpl(UserFavouritesActivity arg0) {
    }

    @Override
    public void inject(UserFavouritesActivity arg0) {
      // A new favourites presenter per inject; the subcomponent keeps nothing between calls.
      arg0.userFavouritesPresenter = getTourFavouritesPresenter();
    }
  }

  // Profile and account screens

  private final class WebViewActivitySubcomponentFactory implements AndroidInjector.Factory<WebViewActivity> {
    @Override
    public AndroidInjector<WebViewActivity> create(WebViewActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new WebViewActivitySubcomponentImpl(arg0);
    }
  }

  private final class WebViewActivitySubcomponentImpl implements AndroidInjector<WebViewActivity> {
    private WebViewActivitySubcomponentImpl(WebViewActivity arg0) {
    }

    /**
     * With this entry the activity's injection finds a factory; it sets no fields.
     */
    @Override
    public void inject(WebViewActivity arg0) {
    }
  }

  private AccountPresenter getAccountPresenter() {
    // OfferScreenFactory gets nine providers; the upload task's factory in turn gets the
    // repository providers and a lambda for a new ImagePartFactory with a new BitmapProcessor, and
    // the account deletion use case reads the AccountService provider when its lambda runs.
    return OfferScreenFactory.create(getUserRepositoryProvider(), getErrorMessageResolverProvider(), () -> new ChangeEmailUseCase(getUserRepository()), () -> new ChangeUsernameUseCase(getUserRepository()), UploadProfileImageTaskFactory.create(getUserRepositoryProvider(), getPublicRepositoryProvider(), () -> new ImagePartFactory(getContext(), new BitmapProcessor(getContext()))), () -> new ChangePasswordUseCase(getUserRepository()), () -> new DeleteUserAccountUseCase(getAccountServiceProvider().get()), () -> new EmailLoginUseCase(getUserRepository()), () -> new SaveUserUseCase(getUserRepository())).get();
  }

  private final class EditProfileActivitySubcomponentFactory implements AndroidInjector.Factory<EditProfileActivity> {
    @Override
    public AndroidInjector<EditProfileActivity> create(EditProfileActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new EditProfileActivitySubcomponentImpl(arg0);
    }
  }

  private final class EditProfileActivitySubcomponentImpl implements AndroidInjector<EditProfileActivity> {
    private EditProfileActivitySubcomponentImpl(EditProfileActivity arg0) {
    }

    @Override
    public void inject(EditProfileActivity arg0) {
      // EditProfileActivity's view model is a new AccountPresenter for each inject.
      EditProfileActivityInjector.injectViewModel(arg0, getAccountPresenter());
    }
  }

  // The connectivity receiver, whose ConnectivityService AppModule provides.

  private final app.di.AppModule appModule = new app.di.AppModule();

  private DispatchingAndroidInjector<android.content.BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    // One receiver class; any other receiver finds no factory here. Built once per
    // injectKompassApp call.
    return DispatchingAndroidInjector_Factory.newInstance(
        MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(1)
            .put(app.service.ConnectivityBroadcastReceiver.class, (Provider) (Provider<Object>) ConnectivityBroadcastReceiverSubcomponentFactory::new)
            .build(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private final class ConnectivityBroadcastReceiverSubcomponentFactory implements AndroidInjector.Factory<app.service.ConnectivityBroadcastReceiver> {
    @Override
    public AndroidInjector<app.service.ConnectivityBroadcastReceiver> create(app.service.ConnectivityBroadcastReceiver arg0) {
      Preconditions.checkNotNull(arg0);
      // provideConnectivityService runs on each injection of the receiver, with the shared
      // repositories; the Preferences are cast to AppPreferences, which throws ClassCastException
      // if provideAuthStore returned another kind.
      return instance -> app.service.ConnectivityBroadcastReceiver_MembersInjector.injectConnectivityService(instance,
          appModule.provideConnectivityService(getUserRepository(), getMapRepository(), (app.storage.AppPreferences) getPreferences()));
    }
  }

  private ProductMapsPresenter getProductMapsPresenter() {
    // The user-repository and resolver providers are the cached ones; the five lambdas make new
    // use cases whenever SessionPresenterFactory asks.
    return SessionPresenterFactory.create(getUserRepositoryProvider(), () -> new UnlockedProductsUseCase(getUserRepository()), () -> new GetDatabaseUnlockedProductsUseCase(getUserRepository()), getErrorMessageResolverProvider(), () -> new SendProductMapToServerUseCase(getMapRepository()), () -> new SaveUserMapUseCase(getMapRepository()), () -> new GetRedownloadedMapsCount(getMapRepository())).get();
  }

  private final class UserProductsActivitySubcomponentFactory implements AndroidInjector.Factory<UserProductsActivity> {
    @Override
    public AndroidInjector<UserProductsActivity> create(UserProductsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UserProductsActivitySubcomponentImpl(arg0);
    }
  }

  private final class UserProductsActivitySubcomponentImpl implements AndroidInjector<UserProductsActivity> {
    private UserProductsActivitySubcomponentImpl(UserProductsActivity arg0) {
    }

    @Override
    public void inject(UserProductsActivity arg0) {
      // A new products presenter per inject through UserProductsActivityInjector.
      UserProductsActivityInjector.injectViewModel(arg0, getProductMapsPresenter());
    }
  }

  /**
   * ProductToursPresenter has no factory in the tree: its base's fields as every tour presenter
   * gets them, then its own.
   */
  private ProductToursPresenter getProductToursPresenter() {
    ProductToursPresenter instance = new ProductToursPresenter();
    // Shared tour fields first, then three product interactors through RepositoryInjector; only
    // TourDetailsUseCase takes both the public and the user repository.
    injectTourPresenterBase(instance);
    RepositoryInjector.injectProductToursInteractor(instance, new TourDetailsUseCase(getPublicRepository(), getUserRepository()));
    RepositoryInjector.injectDatabaseProductToursInteractor(instance, new CollectionItemsUseCase(getUserRepository()));
    RepositoryInjector.injectDatabaseUnlockedProductInteractor(instance, new GetUnlockedProductByIdUseCase(getUserRepository()));
    return instance;
  }

  private final class UnlockedProductDetailsActivitySubcomponentFactory implements AndroidInjector.Factory<UnlockedProductDetailsActivity> {
    @Override
    public AndroidInjector<UnlockedProductDetailsActivity> create(UnlockedProductDetailsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        instance.unlockedProductDetailsPresenter = getProductToursPresenter();
        // appSettings receives the basic-auth image headers, as TourDetailsActivity's
        // navigationHelper does.
        instance.appSettings = apiClientFactory.createBasicAuthHeaders(getBasicAuthCredentials());
        instance.whiteConfigFile = getWhiteConfigFile();
      };
    }
  }

  private AccountPresenter2 getAccountPresenter2() {
    AccountPresenter2 instance = new AccountPresenter2();
    // Eleven setters on a new presenter: user repository first, eight through SessionFieldSetters,
    // then two plain fields.
    BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    // DeleteUserAccountUseCase reads the AccountService from its cached provider at once.
    SessionFieldSetters.injectSessionStore(instance, new DeleteUserAccountUseCase(getAccountServiceProvider().get()));
    SessionFieldSetters.injectCache(instance, new FetchUserDetailsUseCase(getUserRepository()));
    SessionFieldSetters.injectConfig(instance, new FetchUserStatisticsTask(getUserRepository()));
    SessionFieldSetters.injectApi(instance, getErrorMessageResolver());
    SessionFieldSetters.injectLogger(instance, getPublicRepository());
    SessionFieldSetters.injectMapper(instance, new LoginUseCase(getUserRepository()));
    SessionFieldSetters.injectClock(instance, new SendNewMapNameToServerInteractor(getMapRepository()));
    // A new PurchaseSyncTask, and with it a new BillingManager, separate from the billing manager
    // ProfileFragment receives directly.
    SessionFieldSetters.injectDatabase(instance, getPurchaseSyncTask());
    instance.sendVoucherToServerInteractor = new SendVoucherToServerInteractor(getUserRepository());
    instance.updateUserSubscriptionsInteractor = new PurchaseHistoriesUseCase(getUserRepository());
    return instance;
  }

  private OfflineMapsPresenter getOfflineMapsPresenter() {
    OfflineMapsPresenter instance = new OfflineMapsPresenter();
    // Ten ServiceInjector setters follow the user repository, mostly over the shared map and user
    // repositories.
    BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    ServiceInjector.injectGetOfflineMapsInteractor(instance, new GetOfflineMapsInteractor(getMapRepository()));
    ServiceInjector.injectGetOfflineMapsDbInteractor(instance, new GetOfflineMapsDbInteractor(getMapRepository()));
    ServiceInjector.injectGetUserOfflineMaps(instance, new GetUserOfflineMaps(getMapRepository(), getUserRepository()));
    ServiceInjector.injectRedownloadedMapsCount(instance, new GetRedownloadedMapsCount(getMapRepository()));
    ServiceInjector.injectMapsForMigrationInteractor(instance, new OfflineRegionMapsUseCase(getMapRepository(), getUserRepository()));
    ServiceInjector.injectSendNewMapNameToServerInteractor(instance, new SendNewMapNameToServerInteractor(getMapRepository()));
    ServiceInjector.injectUserMapsInteractor(instance, new GetUserMapsInteractor(getMapRepository()));
    ServiceInjector.injectMapRepository(instance, getMapRepository());
    ServiceInjector.injectNetworkErrorHandler(instance, getErrorMessageResolver());
    ServiceInjector.injectDeleteMapFromMapBoxInteractor(instance, new DeleteMapFromMapBoxInteractor(getMapRepository()));
    return instance;
  }

  private ToursPresenter getToursPresenter() {
    ToursPresenter instance = new ToursPresenter();
    // Shared tour fields, then five user-tour interactors through PaymentScreenSetters, all on the
    // shared user repository.
    injectTourPresenterBase(instance);
    PaymentScreenSetters.injectCollectionDownloadedToursInteractor(instance, new GetSavedTourIdsOfUserUseCase(getUserRepository()));
    PaymentScreenSetters.injectUpdateTourPrivacyInteractor(instance, new UpdateTourPrivacyInteractor(getUserRepository()));
    PaymentScreenSetters.injectUserDownloadedToursInteractor(instance, new GetSavedToursOfUserUseCase(getUserRepository()));
    PaymentScreenSetters.injectUserPlannedToursInteractor(instance, new PlannedAndImportedToursUseCase(getUserRepository()));
    PaymentScreenSetters.injectUserToursInteractor(instance, new UserToursUseCase(getUserRepository()));
    return instance;
  }

  private final class ProfileFragmentSubcomponentFactory implements AndroidInjector.Factory<ProfileFragment> {
    @Override
    public AndroidInjector<ProfileFragment> create(ProfileFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        // The profile shares the recorder and live-location service with the main screen and
        // services, but gets a new billing manager and upgrade check on each injection.
        instance.profileActivityPresenter = getAccountPresenter2();
        instance.locationHelper = getTourRecorder();
        instance.liveLocationService = getLiveLocationService();
        instance.billingClientManager = getBillingManager();
        instance.navigator = getUpgradeCheckTask();
      };
    }
  }

  private final class UserDownloadsManagementActivitySubcomponentFactory implements AndroidInjector.Factory<UserDownloadsManagementActivity> {
    @Override
    public AndroidInjector<UserDownloadsManagementActivity> create(UserDownloadsManagementActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        // A fragment injector made just for this activity and mapping only UserMapsFragment; each
        // fragment injection builds a new OfflineMapsPresenter.
        UserDownloadsManagementActivityInjector.injectFragmentInjector(instance, DispatchingAndroidInjector_Factory.newInstance(
            MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(1)
                .put(UserMapsFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<UserMapsFragment>) fragment -> injected -> injected.userMapsPresenter = getOfflineMapsPresenter())
                .build(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap()));
        // The activity's own presenter comes from NoopPresenterFactory with only the
        // user-repository provider.
        UserDownloadsManagementActivityInjector.injectUserDownloadsManagementPresenter(instance, NoopPresenterFactory.create(getUserRepositoryProvider()).get());
      };
    }
  }

  private final class UserToursActivitySubcomponentFactory implements AndroidInjector.Factory<UserToursActivity> {
    @Override
    public AndroidInjector<UserToursActivity> create(UserToursActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return instance -> {
        // As on the downloads screen: a private map with UserToursFragment only, each fragment
        // getting a new ToursPresenter.
        instance.fragmentDispatchingAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(
            MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(1)
                .put(UserToursFragment.class, (Provider) (Provider<Object>) () -> (AndroidInjector.Factory<UserToursFragment>) fragment -> injected -> injected.userToursPresenter = getToursPresenter())
                .build(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        // The activity's presenter comes from PlaceholderFactory.create, which takes no
        // dependencies.
        instance.userToursPresenter = PlaceholderFactory.create();
      };
    }
  }

  // The main screen's tabs (StartScreenActivity): the products tab's presenters.

  private <T extends BasePresenter> T withUserRepository(T instance) {
    // Sets only the user repository and returns the same object, so it can wrap a new in an
    // assignment or argument.
    BasePresenterInjector.injectUserRepository(instance, getUserRepository());
    return instance;
  }

  private ProductCategoriesPresenter getProductCategoriesPresenter() {
    // Three category interactors on top of the user repository: two over the public repository,
    // one over the user repository.
    ProductCategoriesPresenter instance = withUserRepository(new ProductCategoriesPresenter());
    instance.fetchProductCategoriesInteractor = new SaveProductCategoriesUseCase(getPublicRepository());
    instance.fetchUnlockedProductCategoriesInteractor = new ProductCategoriesUseCase(getPublicRepository());
    instance.databaseUserCategoriesInteractor = new GetDatabaseUserCategoriesUseCase(getUserRepository());
    return instance;
  }

  private ProductsPresenter getProductsPresenter() {
    // Eight plain fields after the user repository: seven are new use cases for each call, the
    // eighth is the shared error resolver.
    ProductsPresenter instance = withUserRepository(new ProductsPresenter());
    instance.fetchProductsByCategoryInteractor = new FetchProductsByCategoryInteractor(getPublicRepository());
    instance.fetchUnlockedUserProductsByCategoryInteractor = new FetchUnlockedUserProductsByCategoryInteractor(getPublicRepository());
    instance.getDatabaseUnlockedProductsByCategoryInteractor = new GetDatabaseUnlockedProductsByCategoryIdUseCase(getUserRepository());
    instance.getRedownloadedMapsCount = new GetRedownloadedMapsCount(getMapRepository());
    instance.networkErrorHandler = getErrorMessageResolver();
    instance.saveTrailsProductsInteractor = new SaveTrailsProductsInteractor(getUserRepository());
    instance.saveUserMapInteractor = new SaveUserMapUseCase(getMapRepository());
    instance.sendProductsMapInteractor = new SendProductMapToServerUseCase(getMapRepository());
    return instance;
  }
}
