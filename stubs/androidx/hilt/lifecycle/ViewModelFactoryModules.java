// Stand-in for androidx.hilt.lifecycle.ViewModelFactoryModules of the withdrawn
// androidx.hilt:hilt-lifecycle-viewmodel alpha (no served version has it). Only the two modules
// that FindApplication_HiltComponents lists; they bind nothing, as hilt-android 2.50 creates view
// models through HiltViewModelFactory.
package androidx.hilt.lifecycle;

import dagger.Module;

public final class ViewModelFactoryModules {
  private ViewModelFactoryModules() {
  }

  @Module
  public interface ActivityModule {
  }

  @Module
  public interface FragmentModule {
  }
}
