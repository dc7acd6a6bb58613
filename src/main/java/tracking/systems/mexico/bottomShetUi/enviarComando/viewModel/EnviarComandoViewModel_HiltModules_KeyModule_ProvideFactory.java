/*
 * Exposes KeyModule.provide as a Factory of String. get and the static provide both return the
 * view model's name string, and checkNotNullFromProvides rejects a null result. create always
 * returns one shared instance held in a holder class.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.viewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnviarComandoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EnviarComandoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EnviarComandoViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EnviarComandoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnviarComandoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
