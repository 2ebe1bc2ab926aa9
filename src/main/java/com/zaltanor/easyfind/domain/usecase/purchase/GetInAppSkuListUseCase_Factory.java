/*
 * Supplies GetInAppSkuListUseCase to Dagger, wiring in the IBillingService obtained from its
 * provider. create stores the provider, and get resolves the billing service and hands it to
 * newInstance.
 */
package com.zaltanor.easyfind.domain.usecase.purchase;

import com.zaltanor.easyfind.core.billing.IBillingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetInAppSkuListUseCase_Factory implements Factory<GetInAppSkuListUseCase> {
  private final Provider<IBillingService> billingServiceProvider;

  public GetInAppSkuListUseCase_Factory(Provider<IBillingService> billingServiceProvider) {
    this.billingServiceProvider = billingServiceProvider;
  }

  @Override
  public GetInAppSkuListUseCase get() {
    // Builds a new use case per call; whether the billing service is shared depends on the
    // provider.
    return newInstance(billingServiceProvider.get());
  }

  public static GetInAppSkuListUseCase_Factory create(
      Provider<IBillingService> billingServiceProvider) {
    return new GetInAppSkuListUseCase_Factory(billingServiceProvider);
  }

  public static GetInAppSkuListUseCase newInstance(IBillingService billingService) {
    return new GetInAppSkuListUseCase(billingService);
  }
}
