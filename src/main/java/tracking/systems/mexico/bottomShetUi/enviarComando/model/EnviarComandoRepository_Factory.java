/*
 * Builds EnviarComandoRepository objects as a Dagger Factory. get asks the stored CommandosModel
 * provider for a value on every call and passes it to newInstance, which calls the constructor, so
 * each get returns a new repository. create only wraps the provider and builds nothing until get
 * is called.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import tracking.systems.mexico.common.model.CommandosModel;

public final class EnviarComandoRepository_Factory implements Factory<EnviarComandoRepository> {
  private final Provider<CommandosModel> comandoProvider;

  public EnviarComandoRepository_Factory(Provider<CommandosModel> comandoProvider) {
    this.comandoProvider = comandoProvider;
  }

  @Override
  public EnviarComandoRepository get() {
    return newInstance(comandoProvider.get());
  }

  public static EnviarComandoRepository_Factory create(Provider<CommandosModel> comandoProvider) {
    return new EnviarComandoRepository_Factory(comandoProvider);
  }

  public static EnviarComandoRepository newInstance(CommandosModel comando) {
    return new EnviarComandoRepository(comando);
  }
}
