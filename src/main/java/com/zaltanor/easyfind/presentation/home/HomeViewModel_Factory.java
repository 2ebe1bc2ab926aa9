/*
 * Builds HomeViewModel instances for Dagger from seven providers: six use cases covering app
 * records and sorting, plus LocalConfig. The constructor and create only store the providers, and
 * nothing is resolved until get(). get() asks each provider for one value in constructor order and
 * passes the values to newInstance. newInstance is the single place that calls the HomeViewModel
 * constructor, so both creation paths follow its parameter list.
 */
package com.zaltanor.easyfind.presentation.home;

import com.zaltanor.easyfind.core.config.LocalConfig;
import com.zaltanor.easyfind.domain.usecase.db.app.DeleteAppByPkgUseCase;
import com.zaltanor.easyfind.domain.usecase.db.app.DeleteAppUseCase;
import com.zaltanor.easyfind.domain.usecase.db.app.GetAllAppUseCase;
import com.zaltanor.easyfind.domain.usecase.db.app.InsertAppUseCase;
import com.zaltanor.easyfind.domain.usecase.db.app.UpdateAppUseCase;
import com.zaltanor.easyfind.domain.usecase.sort.SortAppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each provider is kept instead of its value, so every get() can resolve its dependencies again.
   */
  private final Provider<DeleteAppUseCase> deleteAppUseCaseProvider;

  private final Provider<GetAllAppUseCase> getAllAppUseCaseProvider;

  private final Provider<InsertAppUseCase> insertAppUseCaseProvider;

  private final Provider<UpdateAppUseCase> updateAppUseCaseProvider;

  private final Provider<DeleteAppByPkgUseCase> deleteAppByPkgUseCaseProvider;

  private final Provider<SortAppUseCase> sortAppUseCaseProvider;

  private final Provider<LocalConfig> localConfigProvider;

  /**
   * Stores the providers without calling them, so building the factory never creates any
   * dependency.
   */
  public HomeViewModel_Factory(Provider<DeleteAppUseCase> deleteAppUseCaseProvider,
      Provider<GetAllAppUseCase> getAllAppUseCaseProvider,
      Provider<InsertAppUseCase> insertAppUseCaseProvider,
      Provider<UpdateAppUseCase> updateAppUseCaseProvider,
      Provider<DeleteAppByPkgUseCase> deleteAppByPkgUseCaseProvider,
      Provider<SortAppUseCase> sortAppUseCaseProvider, Provider<LocalConfig> localConfigProvider) {
    this.deleteAppUseCaseProvider = deleteAppUseCaseProvider;
    this.getAllAppUseCaseProvider = getAllAppUseCaseProvider;
    this.insertAppUseCaseProvider = insertAppUseCaseProvider;
    this.updateAppUseCaseProvider = updateAppUseCaseProvider;
    this.deleteAppByPkgUseCaseProvider = deleteAppByPkgUseCaseProvider;
    this.sortAppUseCaseProvider = sortAppUseCaseProvider;
    this.localConfigProvider = localConfigProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call yields a new HomeViewModel, and Java evaluates the arguments left to right, so the
    // providers are resolved in that order, one get() each.
    return newInstance(deleteAppUseCaseProvider.get(), getAllAppUseCaseProvider.get(), insertAppUseCaseProvider.get(), updateAppUseCaseProvider.get(), deleteAppByPkgUseCaseProvider.get(), sortAppUseCaseProvider.get(), localConfigProvider.get());
  }

  /**
   * Static entry point for component code; it is equivalent to the constructor and adds no
   * caching.
   */
  public static HomeViewModel_Factory create(
      Provider<DeleteAppUseCase> deleteAppUseCaseProvider,
      Provider<GetAllAppUseCase> getAllAppUseCaseProvider,
      Provider<InsertAppUseCase> insertAppUseCaseProvider,
      Provider<UpdateAppUseCase> updateAppUseCaseProvider,
      Provider<DeleteAppByPkgUseCase> deleteAppByPkgUseCaseProvider,
      Provider<SortAppUseCase> sortAppUseCaseProvider, Provider<LocalConfig> localConfigProvider) {
    return new HomeViewModel_Factory(deleteAppUseCaseProvider, getAllAppUseCaseProvider, insertAppUseCaseProvider, updateAppUseCaseProvider, deleteAppByPkgUseCaseProvider, sortAppUseCaseProvider, localConfigProvider);
  }

  /**
   * Lets callers build the view model from values already in hand, bypassing the providers.
   */
  public static HomeViewModel newInstance(DeleteAppUseCase deleteAppUseCase,
      GetAllAppUseCase getAllAppUseCase, InsertAppUseCase insertAppUseCase,
      UpdateAppUseCase updateAppUseCase, DeleteAppByPkgUseCase deleteAppByPkgUseCase,
      SortAppUseCase sortAppUseCase, LocalConfig localConfig) {
    return new HomeViewModel(deleteAppUseCase, getAllAppUseCase, insertAppUseCase, updateAppUseCase, deleteAppByPkgUseCase, sortAppUseCase, localConfig);
  }
}
