/*
 * Fills KompassApp's injected fields from six providers. injectMembers asks each provider once, in
 * a fixed order, and writes each result through the matching static setter. The setters also serve
 * callers that set a single field. The service and broadcast-receiver setters have no provider
 * here, so injectMembers leaves those two fields alone. The fields are assigned directly, so they
 * must stay non-private and visible from this package.
 */
package eu.ixmero.kompass;

import android.app.Activity;
import android.app.Fragment;

import app.data.SettingsStore;
import app.repository.PublicRepository;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import okhttp3.OkHttpClient;

/**
 * Members injector of {@link KompassApp}: its package-private {@code @Inject} fields.
 */
public final class KompassApp_MembersInjector implements MembersInjector<KompassApp> {
  /**
   * Providers are held instead of instances, so nothing is obtained before injectMembers runs, and
   * each run asks the providers again.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  /**
   * Kept apart from fragmentInjectorProvider, because that one serves the framework
   * android.app.Fragment and this one the androidx Fragment.
   */
  private final Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<PublicRepository> appPrefsProvider;

  private final Provider<SettingsStore> databaseModuleProvider;

  public KompassApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<PublicRepository> appPrefsProvider,
      Provider<SettingsStore> databaseModuleProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.httpClientProvider = httpClientProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.databaseModuleProvider = databaseModuleProvider;
  }

  /**
   * Does the same as the constructor, for callers that go through a static factory.
   */
  public static MembersInjector<KompassApp> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<PublicRepository> appPrefsProvider,
      Provider<SettingsStore> databaseModuleProvider) {
    return new KompassApp_MembersInjector(activityInjectorProvider, fragmentInjectorProvider, supportFragmentInjectorProvider, httpClientProvider, appPrefsProvider, databaseModuleProvider);
  }

  /**
   * Whether get returns a shared instance or a new one depends on each provider's binding, so a
   * second call may replace the fields with other objects.
   */
  @Override
  public void injectMembers(KompassApp instance) {
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectDatabaseModule(instance, databaseModuleProvider.get());
  }

  public static void injectActivityInjector(KompassApp instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectFragmentInjector(KompassApp instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectSupportFragmentInjector(KompassApp instance,
      DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectHttpClient(KompassApp instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void injectAppPrefs(KompassApp instance, PublicRepository appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectDatabaseModule(KompassApp instance, SettingsStore databaseModule) {
    instance.databaseModule = databaseModule;
  }

  /**
   * Not called from injectMembers, so serviceInjector and broadcastReceiverInjector are set only
   * when these methods are called directly.
   */
  public static void injectServiceInjector(KompassApp instance,
      DispatchingAndroidInjector<android.app.Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  public static void injectBroadcastReceiverInjector(KompassApp instance,
      DispatchingAndroidInjector<android.content.BroadcastReceiver> broadcastReceiverInjector) {
    instance.broadcastReceiverInjector = broadcastReceiverInjector;
  }
}
