/*
 * Collects per-class initializer lambdas and hands them to an InitializerViewModelFactory, which
 * builds a requested ViewModel by running the lambda registered for its class against the
 * CreationExtras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

/**
 * 複数の[ViewModelInitializer]から[ViewModelProvider.Factory]を構築するビルダー
 */
public class ViewModelFactoryBuilder {
  private val initializers = mutableListOf<ViewModelInitializer<*>>()

  public fun <T : ViewModel> addInitializer(
    clazz: KClass<T>,
    initializer: CreationExtras.()-> T
  ) {
    initializers += ViewModelInitializer(clazz.java, initializer)
  }

  public fun build(): ViewModelProvider.Factory {
    // The list is copied into an array here, so initializers added after this call do not reach
    // the returned factory.
    return InitializerViewModelFactory(*initializers.toTypedArray())
  }
}
