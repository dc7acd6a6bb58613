/*
 * Builds EnviarComandoViewModel objects as a Dagger Factory. Each get call asks the stored
 * EnviarComandoRepository provider for a value and passes it to newInstance, which calls the view
 * model constructor. create only wraps the provider, so no repository or view model exists until
 * get runs.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.viewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import tracking.systems.mexico.bottomShetUi.enviarComando.model.EnviarComandoRepository;

public final class EnviarComandoViewModel_Factory implements Factory<EnviarComandoViewModel> {
  private final Provider<EnviarComandoRepository> repositoryProvider;

  public EnviarComandoViewModel_Factory(Provider<EnviarComandoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EnviarComandoViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static EnviarComandoViewModel_Factory create(
      Provider<EnviarComandoRepository> repositoryProvider) {
    return new EnviarComandoViewModel_Factory(repositoryProvider);
  }

  public static EnviarComandoViewModel newInstance(EnviarComandoRepository repository) {
    return new EnviarComandoViewModel(repository);
  }
}
