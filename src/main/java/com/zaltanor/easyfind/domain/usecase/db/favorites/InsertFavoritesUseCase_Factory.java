/*
 * Produces InsertFavoritesUseCase for Dagger: get forwards the provider's repository to
 * newInstance, which calls the constructor.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites;

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsertFavoritesUseCase_Factory implements Factory<InsertFavoritesUseCase> {
  /**
   * The provider is stored instead of resolved here, so the repository is obtained only when get
   * runs.
   */
  private final Provider<IFavoritesRepository> repositoryProvider;

  public InsertFavoritesUseCase_Factory(Provider<IFavoritesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InsertFavoritesUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static InsertFavoritesUseCase_Factory create(
      Provider<IFavoritesRepository> repositoryProvider) {
    // Only stores the provider; no repository is obtained until get.
    return new InsertFavoritesUseCase_Factory(repositoryProvider);
  }

  public static InsertFavoritesUseCase newInstance(IFavoritesRepository repository) {
    return new InsertFavoritesUseCase(repository);
  }
}
