/*
 * Tells Dagger which concrete class to supply whenever one of three interfaces is requested, so
 * consumers can depend on the interface alone.
 */
package com.zaltanor.easyfind.core.di

import com.zaltanor.easyfind.core.billing.BillingService
import com.zaltanor.easyfind.core.billing.IBillingService
import com.zaltanor.easyfind.data.datasource.api.ISortService
import com.zaltanor.easyfind.data.datasource.api.PlaySortService
import com.zaltanor.easyfind.data.datasource.db.app.AppRepository
import com.zaltanor.easyfind.data.datasource.db.app.IAppRepository

import dagger.Binds
import dagger.Module

@Module
abstract class InterfaceModule {
    @Binds
    abstract fun bindIAppRepository(appRepository: AppRepository): IAppRepository
    @Binds
    abstract fun bindIBillingService(billingService: BillingService): IBillingService
    @Binds
    abstract fun bindISortService(playSortService: PlaySortService): ISortService
}
