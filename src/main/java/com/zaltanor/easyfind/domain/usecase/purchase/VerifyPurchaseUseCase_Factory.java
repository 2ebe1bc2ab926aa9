/*
 * Creates VerifyPurchaseUseCase objects for Dagger from an IBillingService provider, resolving the
 * service only when get is called.
 */
package com.zaltanor.easyfind.domain.usecase.purchase;

import com.zaltanor.easyfind.core.billing.IBillingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyPurchaseUseCase_Factory implements Factory<VerifyPurchaseUseCase> {
  private final Provider<IBillingService> billingServiceProvider;

  public VerifyPurchaseUseCase_Factory(Provider<IBillingService> billingServiceProvider) {
    this.billingServiceProvider = billingServiceProvider;
  }

  @Override
  public VerifyPurchaseUseCase get() {
    // Each call constructs another use case; this factory keeps no instance.
    return newInstance(billingServiceProvider.get());
  }

  public static VerifyPurchaseUseCase_Factory create(
      Provider<IBillingService> billingServiceProvider) {
    return new VerifyPurchaseUseCase_Factory(billingServiceProvider);
  }

  /**
   * Static constructor wrapper used by get and callable without a provider.
   */
  public static VerifyPurchaseUseCase newInstance(IBillingService billingService) {
    return new VerifyPurchaseUseCase(billingService);
  }
}
