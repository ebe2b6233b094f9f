/*
 * Same pattern for the opposite type direction: each get() pulls a SecondBinding from its provider
 * and returns it as a SecondBindingSource through AppModule.bindSecondBinding.
 */
package app.di;

import evlarix.SecondBinding;
import evlarix.SecondBindingSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecondBindingFactory implements Factory<SecondBindingSource> {
  private final AppModule module;
  private final Provider<SecondBinding> bindingProvider;

  public ProvideSecondBindingFactory(
      AppModule module, Provider<SecondBinding> bindingProvider) {
    this.module = module;
    this.bindingProvider = bindingProvider;
  }

  @Override
  public SecondBindingSource get() {
    return provideInstance(module, bindingProvider);
  }

  public static SecondBindingSource provideInstance(
      AppModule module, Provider<SecondBinding> bindingProvider) {
    // A fresh lookup happens on every call, and the factory itself keeps no instance.
    return proxyProvide(module, bindingProvider.get());
  }

  public static ProvideSecondBindingFactory create(
      AppModule module, Provider<SecondBinding> bindingProvider) {
    return new ProvideSecondBindingFactory(module, bindingProvider);
  }

  public static SecondBindingSource proxyProvide(AppModule instance, SecondBinding binding) {
    // A null result from the module becomes a NullPointerException carrying this message and never
    // reaches the caller.
    return Preconditions.checkNotNull(instance.bindSecondBinding(binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
