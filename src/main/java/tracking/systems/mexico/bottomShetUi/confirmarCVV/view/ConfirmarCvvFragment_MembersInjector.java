/*
 * Sets the uiUtils field of a ConfirmarCvvFragment from a UiUtils Provider, acting as a Dagger
 * MembersInjector. The provider is stored once and asked for a value again on every injectMembers
 * call. The static injectUiUtils writes the field directly and needs no provider, so callers that
 * already hold a UiUtils can use it on its own.
 */
package tracking.systems.mexico.bottomShetUi.confirmarCVV.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import tracking.systems.mexico.common.utils.UiUtils;

public final class ConfirmarCvvFragment_MembersInjector implements MembersInjector<ConfirmarCvvFragment> {
  private final Provider<UiUtils> uiUtilsProvider;

  public ConfirmarCvvFragment_MembersInjector(Provider<UiUtils> uiUtilsProvider) {
    this.uiUtilsProvider = uiUtilsProvider;
  }

  public static MembersInjector<ConfirmarCvvFragment> create(Provider<UiUtils> uiUtilsProvider) {
    return new ConfirmarCvvFragment_MembersInjector(uiUtilsProvider);
  }

  @Override
  public void injectMembers(ConfirmarCvvFragment instance) {
    injectUiUtils(instance, uiUtilsProvider.get());
  }

  public static void injectUiUtils(ConfirmarCvvFragment instance, UiUtils uiUtils) {
    instance.uiUtils = uiUtils;
  }
}
