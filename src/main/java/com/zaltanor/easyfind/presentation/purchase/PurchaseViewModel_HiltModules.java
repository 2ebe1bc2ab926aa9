/*
 * Registers PurchaseViewModel with Hilt's view model lookup: BindsModule binds it as a ViewModel
 * in a map keyed by its fully qualified class name, and KeyModule adds that name to the key set.
 */
package com.zaltanor.easyfind.presentation.purchase;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PurchaseViewModel_HiltModules {
  private PurchaseViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zaltanor.easyfind.presentation.purchase.PurchaseViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(PurchaseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Matches the StringKey in BindsModule so both registrations point at the same entry.
      return "com.zaltanor.easyfind.presentation.purchase.PurchaseViewModel";
    }
  }
}
