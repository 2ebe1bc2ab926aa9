/*
 * Fills the LocalConfig field of an AppWidgetConfigActivity: create wraps a provider, and
 * injectMembers pulls one LocalConfig from it on each call and hands it to the static setter.
 */
package com.zaltanor.easyfind.presentation.appwidget;

import com.zaltanor.easyfind.core.config.LocalConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppWidgetConfigActivity_MembersInjector implements MembersInjector<AppWidgetConfigActivity> {
  private final Provider<LocalConfig> localConfigProvider;

  public AppWidgetConfigActivity_MembersInjector(Provider<LocalConfig> localConfigProvider) {
    this.localConfigProvider = localConfigProvider;
  }

  public static MembersInjector<AppWidgetConfigActivity> create(
      Provider<LocalConfig> localConfigProvider) {
    return new AppWidgetConfigActivity_MembersInjector(localConfigProvider);
  }

  @Override
  public void injectMembers(AppWidgetConfigActivity instance) {
    // A fresh get() runs on every injection, so the provider's scoping decides whether instances
    // are shared.
    injectLocalConfig(instance, localConfigProvider.get());
  }

  public static void injectLocalConfig(AppWidgetConfigActivity instance, LocalConfig localConfig) {
    // Writes the field directly, so localConfig cannot be private.
    instance.localConfig = localConfig;
  }
}
