/*
 * Supplies BillingService objects: create hands out one shared factory that is created lazily in a
 * nested holder class, and each get call builds a new BillingService with no arguments.
 */
package com.zaltanor.easyfind.core.billing;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BillingService_Factory implements Factory<BillingService> {
  @Override
  public BillingService get() {
    return newInstance();
  }

  public static BillingService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BillingService newInstance() {
    return new BillingService();
  }

  private static final class InstanceHolder {
    private static final BillingService_Factory INSTANCE = new BillingService_Factory();
  }
}
