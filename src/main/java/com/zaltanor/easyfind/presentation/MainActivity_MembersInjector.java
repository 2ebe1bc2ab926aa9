/*
 * Fills the localConfig field of MainActivity after the activity already exists, because this
 * injection does not go through a constructor. injectMembers resolves a LocalConfig from the
 * provider and delegates to the static injectLocalConfig, which assigns the field directly.
 */
package com.zaltanor.easyfind.presentation;

import com.zaltanor.easyfind.core.config.LocalConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LocalConfig> localConfigProvider;

  public MainActivity_MembersInjector(Provider<LocalConfig> localConfigProvider) {
    this.localConfigProvider = localConfigProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<LocalConfig> localConfigProvider) {
    return new MainActivity_MembersInjector(localConfigProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectLocalConfig(instance, localConfigProvider.get());
  }

  public static void injectLocalConfig(MainActivity instance, LocalConfig localConfig) {
    // This is a direct field write from another class, so localConfig cannot be private.
    instance.localConfig = localConfig;
  }
}
