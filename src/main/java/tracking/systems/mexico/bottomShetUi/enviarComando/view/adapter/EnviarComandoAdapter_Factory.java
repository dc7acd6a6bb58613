/*
 * Builds EnviarComandoAdapter objects as a Dagger Factory. Each get call takes a fresh value from
 * the stored EnviarComandoDiffUtil provider and passes it to newInstance, which calls the adapter
 * constructor. create only wraps the provider and builds nothing.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.view.adapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnviarComandoAdapter_Factory implements Factory<EnviarComandoAdapter> {
  private final Provider<EnviarComandoDiffUtil> diffProvider;

  public EnviarComandoAdapter_Factory(Provider<EnviarComandoDiffUtil> diffProvider) {
    this.diffProvider = diffProvider;
  }

  @Override
  public EnviarComandoAdapter get() {
    return newInstance(diffProvider.get());
  }

  public static EnviarComandoAdapter_Factory create(Provider<EnviarComandoDiffUtil> diffProvider) {
    return new EnviarComandoAdapter_Factory(diffProvider);
  }

  public static EnviarComandoAdapter newInstance(EnviarComandoDiffUtil diff) {
    return new EnviarComandoAdapter(diff);
  }
}
