/*
 * Builds PurchaseViewModel instances for Dagger from six providers: an Android Context,
 * RemoteConfig, BillingData and three purchase use cases. The constructor and create only hold the
 * providers. get() resolves each provider once, in constructor order, and forwards the values to
 * newInstance, which is the only caller of the PurchaseViewModel constructor here.
 */
package com.zaltanor.easyfind.presentation.purchase;

import android.content.Context;

import com.zaltanor.easyfind.core.billing.BillingData;
import com.zaltanor.easyfind.core.config.RemoteConfig;
import com.zaltanor.easyfind.domain.usecase.purchase.GetInAppSkuListUseCase;
import com.zaltanor.easyfind.domain.usecase.purchase.PurchaseUseCase;
import com.zaltanor.easyfind.domain.usecase.purchase.VerifyPurchaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  /**
   * Context comes through a provider like the other dependencies, so the binding decides which
   * Context is supplied.
   */
  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<BillingData> billingDataProvider;

  private final Provider<GetInAppSkuListUseCase> getInAppSkuListUseCaseProvider;

  private final Provider<PurchaseUseCase> purchaseUseCaseProvider;

  private final Provider<VerifyPurchaseUseCase> verifyPurchaseUseCaseProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public PurchaseViewModel_Factory(Provider<Context> contextProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<BillingData> billingDataProvider,
      Provider<GetInAppSkuListUseCase> getInAppSkuListUseCaseProvider,
      Provider<PurchaseUseCase> purchaseUseCaseProvider,
      Provider<VerifyPurchaseUseCase> verifyPurchaseUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.billingDataProvider = billingDataProvider;
    this.getInAppSkuListUseCaseProvider = getInAppSkuListUseCaseProvider;
    this.purchaseUseCaseProvider = purchaseUseCaseProvider;
    this.verifyPurchaseUseCaseProvider = verifyPurchaseUseCaseProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Every call builds a new view model and asks each provider once, left to right; a provider
    // that throws stops the build before the constructor runs.
    return newInstance(contextProvider.get(), remoteConfigProvider.get(), billingDataProvider.get(), getInAppSkuListUseCaseProvider.get(), purchaseUseCaseProvider.get(), verifyPurchaseUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor for component code; it keeps no instance of its own.
   */
  public static PurchaseViewModel_Factory create(Provider<Context> contextProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<BillingData> billingDataProvider,
      Provider<GetInAppSkuListUseCase> getInAppSkuListUseCaseProvider,
      Provider<PurchaseUseCase> purchaseUseCaseProvider,
      Provider<VerifyPurchaseUseCase> verifyPurchaseUseCaseProvider) {
    return new PurchaseViewModel_Factory(contextProvider, remoteConfigProvider, billingDataProvider, getInAppSkuListUseCaseProvider, purchaseUseCaseProvider, verifyPurchaseUseCaseProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved, skipping the providers.
   */
  public static PurchaseViewModel newInstance(Context context, RemoteConfig remoteConfig,
      BillingData billingData, GetInAppSkuListUseCase getInAppSkuListUseCase,
      PurchaseUseCase purchaseUseCase, VerifyPurchaseUseCase verifyPurchaseUseCase) {
    return new PurchaseViewModel(context, remoteConfig, billingData, getInAppSkuListUseCase, purchaseUseCase, verifyPurchaseUseCase);
  }
}
