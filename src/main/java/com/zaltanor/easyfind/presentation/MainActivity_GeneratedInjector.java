/*
 * Contract for a component that injects dependencies into a MainActivity instance.
 */
package com.zaltanor.easyfind.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
