/*
 * Supplies DeleteFavoritesUseCase objects to Dagger, each wrapping an IFavoritesRepository taken
 * from the stored provider. The container builds the factory through create and then calls get
 * whenever it needs the use case.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites;

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteFavoritesUseCase_Factory implements Factory<DeleteFavoritesUseCase> {
  private final Provider<IFavoritesRepository> repositoryProvider;

  public DeleteFavoritesUseCase_Factory(Provider<IFavoritesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteFavoritesUseCase get() {
    // Queries the provider on every call, so a new use case is built each time.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteFavoritesUseCase_Factory create(
      Provider<IFavoritesRepository> repositoryProvider) {
    return new DeleteFavoritesUseCase_Factory(repositoryProvider);
  }

  public static DeleteFavoritesUseCase newInstance(IFavoritesRepository repository) {
    return new DeleteFavoritesUseCase(repository);
  }
}
