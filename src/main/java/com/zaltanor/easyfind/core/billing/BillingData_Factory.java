/*
 * Supplies BillingData objects: create hands out one shared factory that is created lazily in a
 * nested holder class, and each get call builds a new BillingData with no arguments.
 */
package com.zaltanor.easyfind.core.billing;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BillingData_Factory implements Factory<BillingData> {
  @Override
  public BillingData get() {
    return newInstance();
  }

  public static BillingData_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BillingData newInstance() {
    return new BillingData();
  }

  private static final class InstanceHolder {
    private static final BillingData_Factory INSTANCE = new BillingData_Factory();
  }
}
