/*
 * Builds SortAppUseCase for Dagger, passing it the SortApi that the stored provider returns at
 * request time.
 */
package com.zaltanor.easyfind.domain.usecase.sort;

import com.zaltanor.easyfind.data.datasource.api.SortApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SortAppUseCase_Factory implements Factory<SortAppUseCase> {
  private final Provider<SortApi> sortApiProvider;

  public SortAppUseCase_Factory(Provider<SortApi> sortApiProvider) {
    this.sortApiProvider = sortApiProvider;
  }

  @Override
  public SortAppUseCase get() {
    // Makes a new use case per call, each around the SortApi the provider currently returns.
    return newInstance(sortApiProvider.get());
  }

  public static SortAppUseCase_Factory create(Provider<SortApi> sortApiProvider) {
    return new SortAppUseCase_Factory(sortApiProvider);
  }

  public static SortAppUseCase newInstance(SortApi sortApi) {
    return new SortAppUseCase(sortApi);
  }
}
