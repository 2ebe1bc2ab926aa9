/*
 * Builds SortApi objects around an ISortService taken from the stored provider. Each get call asks
 * the provider and constructs a new SortApi, so the service it wraps is whatever that provider
 * returns at that moment; create makes a new factory every time.
 */
package com.zaltanor.easyfind.data.datasource.api;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SortApi_Factory implements Factory<SortApi> {
  private final Provider<ISortService> sortServiceProvider;

  public SortApi_Factory(Provider<ISortService> sortServiceProvider) {
    this.sortServiceProvider = sortServiceProvider;
  }

  @Override
  public SortApi get() {
    return newInstance(sortServiceProvider.get());
  }

  public static SortApi_Factory create(Provider<ISortService> sortServiceProvider) {
    return new SortApi_Factory(sortServiceProvider);
  }

  public static SortApi newInstance(ISortService sortService) {
    return new SortApi(sortService);
  }
}
