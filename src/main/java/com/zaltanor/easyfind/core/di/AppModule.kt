package com.zaltanor.easyfind.core.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Activity-level module listed by ActivityC; nothing in the app asks for a binding from it.
 */
@Module
@InstallIn(ActivityComponent::class)
abstract class AppModule
