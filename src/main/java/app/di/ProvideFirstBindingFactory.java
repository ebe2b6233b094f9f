package app.di;

import app.util.FirstBinding;
import app.util.FirstBindingSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that delegates to AppModule.bindFirstBinding. Each get() asks the source provider
 * again, so whether the result is shared depends on that provider's scope.
 */
public final class ProvideFirstBindingFactory implements Factory<FirstBinding> {
  private final AppModule module;
  private final Provider<FirstBindingSource> TourDataManageriFaceProvider;

  public ProvideFirstBindingFactory(
      AppModule module, Provider<FirstBindingSource> TourDataManageriFaceProvider) {
    this.module = module;
    this.TourDataManageriFaceProvider = TourDataManageriFaceProvider;
  }

  @Override
  public FirstBinding get() {
    return provideInstance(module, TourDataManageriFaceProvider);
  }

  public static FirstBinding provideInstance(
      AppModule module, Provider<FirstBindingSource> TourDataManageriFaceProvider) {
    return proxyProvide(module, TourDataManageriFaceProvider.get());
  }

  public static ProvideFirstBindingFactory create(
      AppModule module, Provider<FirstBindingSource> TourDataManageriFaceProvider) {
    return new ProvideFirstBindingFactory(module, TourDataManageriFaceProvider);
  }

  public static FirstBinding proxyProvide(AppModule instance, FirstBindingSource TourDataManageriFace) {
    // A null from the module method fails here with a NullPointerException carrying this message,
    // instead of reaching the injection site.
    return Preconditions.checkNotNull(instance.bindFirstBinding(TourDataManageriFace), "Cannot return null from a non-@Nullable @Provides method");
  }
}
