/*
 * Builds PlaySortService objects from a Context and a LocalConfig, each taken from its own
 * provider when get runs. create wraps the two providers in a new factory, and newInstance lets a
 * caller that already holds both values construct the service directly.
 */
package com.zaltanor.easyfind.data.datasource.api;

import android.content.Context;

import com.zaltanor.easyfind.core.config.LocalConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlaySortService_Factory implements Factory<PlaySortService> {
  private final Provider<Context> contextProvider;

  private final Provider<LocalConfig> localConfigProvider;

  public PlaySortService_Factory(Provider<Context> contextProvider,
      Provider<LocalConfig> localConfigProvider) {
    this.contextProvider = contextProvider;
    this.localConfigProvider = localConfigProvider;
  }

  @Override
  public PlaySortService get() {
    // Both providers are asked on every call, so each get returns a new PlaySortService.
    return newInstance(contextProvider.get(), localConfigProvider.get());
  }

  public static PlaySortService_Factory create(Provider<Context> contextProvider,
      Provider<LocalConfig> localConfigProvider) {
    return new PlaySortService_Factory(contextProvider, localConfigProvider);
  }

  public static PlaySortService newInstance(Context context, LocalConfig localConfig) {
    return new PlaySortService(context, localConfig);
  }
}
