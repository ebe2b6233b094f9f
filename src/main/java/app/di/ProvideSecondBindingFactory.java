package app.di;

import evlarix.SecondBinding;
import evlarix.SecondBindingSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that delegates to AppModule.bindSecondBinding. Each get() asks the SecondBinding
 * provider again, so whether the result is shared depends on that provider's scope.
 */
public final class ProvideSecondBindingFactory implements Factory<SecondBindingSource> {
  private final AppModule module;
  private final Provider<SecondBinding> AppLocalStorageiFaceProvider;

  public ProvideSecondBindingFactory(
      AppModule module, Provider<SecondBinding> AppLocalStorageiFaceProvider) {
    this.module = module;
    this.AppLocalStorageiFaceProvider = AppLocalStorageiFaceProvider;
  }

  @Override
  public SecondBindingSource get() {
    return provideInstance(module, AppLocalStorageiFaceProvider);
  }

  public static SecondBindingSource provideInstance(
      AppModule module, Provider<SecondBinding> AppLocalStorageiFaceProvider) {
    return proxyProvide(module, AppLocalStorageiFaceProvider.get());
  }

  public static ProvideSecondBindingFactory create(
      AppModule module, Provider<SecondBinding> AppLocalStorageiFaceProvider) {
    return new ProvideSecondBindingFactory(module, AppLocalStorageiFaceProvider);
  }

  public static SecondBindingSource proxyProvide(AppModule instance, SecondBinding AppLocalStorageiFace) {
    // A null from the module method fails here with a NullPointerException carrying this message,
    // instead of reaching the injection site.
    return Preconditions.checkNotNull(instance.bindSecondBinding(AppLocalStorageiFace), "Cannot return null from a non-@Nullable @Provides method");
  }
}
