/*
 * Supplies the key-set string for PurchaseViewModel to Dagger and checks that KeyModule.provide
 * returned a non-null value; every create() call returns one shared instance.
 */
package com.zaltanor.easyfind.presentation.purchase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PurchaseViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Held in a nested class so the instance is built only when create first loads InstanceHolder.
     */
    private static final PurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
