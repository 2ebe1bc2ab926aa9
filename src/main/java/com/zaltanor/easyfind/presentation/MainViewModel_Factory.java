/*
 * Constructs MainViewModel for Dagger from three providers: LocalConfig, RemoteConfig and
 * InitAppUseCase. create only stores them. get resolves all three and passes them to newInstance,
 * the only constructor call. Nothing is cached, so each get yields a new view model.
 */
package com.zaltanor.easyfind.presentation;

import com.zaltanor.easyfind.core.config.LocalConfig;
import com.zaltanor.easyfind.core.config.RemoteConfig;
import com.zaltanor.easyfind.domain.usecase.InitAppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<LocalConfig> localConfigProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<InitAppUseCase> initAppUseCaseProvider;

  public MainViewModel_Factory(Provider<LocalConfig> localConfigProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<InitAppUseCase> initAppUseCaseProvider) {
    this.localConfigProvider = localConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.initAppUseCaseProvider = initAppUseCaseProvider;
  }

  @Override
  public MainViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in this order:
    // local config, then remote config, then the init use case.
    return newInstance(localConfigProvider.get(), remoteConfigProvider.get(), initAppUseCaseProvider.get());
  }

  public static MainViewModel_Factory create(Provider<LocalConfig> localConfigProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<InitAppUseCase> initAppUseCaseProvider) {
    return new MainViewModel_Factory(localConfigProvider, remoteConfigProvider, initAppUseCaseProvider);
  }

  public static MainViewModel newInstance(LocalConfig localConfig, RemoteConfig remoteConfig,
      InitAppUseCase initAppUseCase) {
    return new MainViewModel(localConfig, remoteConfig, initAppUseCase);
  }
}
