/*
 * Dagger-style factory for FirstBinding: each get() takes a FirstBindingSource from its provider
 * and passes it through AppModule.bindFirstBinding.
 */
package app.di;

import app.util.FirstBinding;
import app.util.FirstBindingSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirstBindingFactory implements Factory<FirstBinding> {
  private final AppModule module;
  private final Provider<FirstBindingSource> sourceProvider;

  public ProvideFirstBindingFactory(
      AppModule module, Provider<FirstBindingSource> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public FirstBinding get() {
    return provideInstance(module, sourceProvider);
  }

  public static FirstBinding provideInstance(
      AppModule module, Provider<FirstBindingSource> sourceProvider) {
    // The provider is asked on every call, so scoping depends on that provider.
    return proxyProvide(module, sourceProvider.get());
  }

  public static ProvideFirstBindingFactory create(
      AppModule module, Provider<FirstBindingSource> sourceProvider) {
    return new ProvideFirstBindingFactory(module, sourceProvider);
  }

  public static FirstBinding proxyProvide(AppModule instance, FirstBindingSource source) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if the
    // module returns null.
    return Preconditions.checkNotNull(instance.bindFirstBinding(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
