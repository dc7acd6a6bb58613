/*
 * Registers EnviarComandoViewModel with Dagger in two ways. KeyModule adds the view model's fully
 * qualified class name to a set of strings, and BindsModule puts the view model into a map of
 * ViewModel under that same string as its key. The set entry and the map key only match while both
 * strings stay identical.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.viewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EnviarComandoViewModel_HiltModules {
  private EnviarComandoViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "tracking.systems.mexico.bottomShetUi.enviarComando.viewModel.EnviarComandoViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("tracking.systems.mexico.bottomShetUi.enviarComando.viewModel.EnviarComandoViewModel")
    public abstract ViewModel binds(EnviarComandoViewModel vm);
  }
}
