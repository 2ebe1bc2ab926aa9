/*
 * Dagger factory for PurchaseUseCase that passes the IBillingService returned by its provider into
 * each new use case.
 */
package com.zaltanor.easyfind.domain.usecase.purchase;

import com.zaltanor.easyfind.core.billing.IBillingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseUseCase_Factory implements Factory<PurchaseUseCase> {
  private final Provider<IBillingService> billingServiceProvider;

  public PurchaseUseCase_Factory(Provider<IBillingService> billingServiceProvider) {
    this.billingServiceProvider = billingServiceProvider;
  }

  @Override
  public PurchaseUseCase get() {
    // The billing service is fetched here on demand, not when the factory is constructed.
    return newInstance(billingServiceProvider.get());
  }

  public static PurchaseUseCase_Factory create(Provider<IBillingService> billingServiceProvider) {
    return new PurchaseUseCase_Factory(billingServiceProvider);
  }

  /**
   * Usable directly when a billing service is already at hand.
   */
  public static PurchaseUseCase newInstance(IBillingService billingService) {
    return new PurchaseUseCase(billingService);
  }
}
