/*
 * Creates SharedViewModel for Dagger from a BillingData provider and a LocalConfig provider.
 * create only stores the providers. Each get resolves both, billing data first, and passes them to
 * newInstance, which builds a new view model, so this factory caches no instance.
 */
package com.zaltanor.easyfind.presentation;

import com.zaltanor.easyfind.core.billing.BillingData;
import com.zaltanor.easyfind.core.config.LocalConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedViewModel_Factory implements Factory<SharedViewModel> {
  private final Provider<BillingData> billingDataProvider;

  private final Provider<LocalConfig> localConfigProvider;

  public SharedViewModel_Factory(Provider<BillingData> billingDataProvider,
      Provider<LocalConfig> localConfigProvider) {
    this.billingDataProvider = billingDataProvider;
    this.localConfigProvider = localConfigProvider;
  }

  @Override
  public SharedViewModel get() {
    return newInstance(billingDataProvider.get(), localConfigProvider.get());
  }

  public static SharedViewModel_Factory create(Provider<BillingData> billingDataProvider,
      Provider<LocalConfig> localConfigProvider) {
    return new SharedViewModel_Factory(billingDataProvider, localConfigProvider);
  }

  /**
   * Static, so a caller already holding both dependencies can skip the providers.
   */
  public static SharedViewModel newInstance(BillingData billingData, LocalConfig localConfig) {
    return new SharedViewModel(billingData, localConfig);
  }
}
