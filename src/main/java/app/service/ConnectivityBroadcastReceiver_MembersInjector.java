/*
 * Assigns a given ConnectivityService to a receiver's field; because it sits in the same package,
 * it can write that package-private field directly.
 */
package app.service;

/**
 * Members injector of {@link ConnectivityBroadcastReceiver}: its package-private {@code @Inject} field.
 */
public final class ConnectivityBroadcastReceiver_MembersInjector {
  private ConnectivityBroadcastReceiver_MembersInjector() {
  }

  public static void injectConnectivityService(ConnectivityBroadcastReceiver instance,
      ConnectivityService connectivityService) {
    instance.connectivityService = connectivityService;
  }
}
