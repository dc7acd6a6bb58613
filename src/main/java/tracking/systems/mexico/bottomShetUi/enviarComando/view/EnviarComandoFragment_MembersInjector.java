/*
 * Fills two fields of an EnviarComandoFragment, mAdapter and utils, from two providers stored at
 * construction. Each injectMembers call takes one value from each provider and hands them to the
 * static setters. Those setters can also be called on their own with values already in hand. They
 * assign the fields directly, so the fields must be reachable from this package.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import tracking.systems.mexico.bottomShetUi.enviarComando.view.adapter.EnviarComandoAdapter;
import tracking.systems.mexico.common.utils.FunctionUtils;

public final class EnviarComandoFragment_MembersInjector implements MembersInjector<EnviarComandoFragment> {
  private final Provider<EnviarComandoAdapter> mAdapterProvider;

  private final Provider<FunctionUtils> utilsProvider;

  public EnviarComandoFragment_MembersInjector(Provider<EnviarComandoAdapter> mAdapterProvider,
      Provider<FunctionUtils> utilsProvider) {
    this.mAdapterProvider = mAdapterProvider;
    this.utilsProvider = utilsProvider;
  }

  public static MembersInjector<EnviarComandoFragment> create(
      Provider<EnviarComandoAdapter> mAdapterProvider, Provider<FunctionUtils> utilsProvider) {
    return new EnviarComandoFragment_MembersInjector(mAdapterProvider, utilsProvider);
  }

  @Override
  public void injectMembers(EnviarComandoFragment instance) {
    // The adapter is fetched and set before utils is fetched, so if utilsProvider.get throws,
    // mAdapter is already set while utils is not.
    injectMAdapter(instance, mAdapterProvider.get());
    injectUtils(instance, utilsProvider.get());
  }

  public static void injectMAdapter(EnviarComandoFragment instance, EnviarComandoAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectUtils(EnviarComandoFragment instance, FunctionUtils utils) {
    instance.utils = utils;
  }
}
