/*
 * Supplies EnviarComandoDiffUtil objects, which need no inputs. create always returns the one
 * shared factory, while get and newInstance build a new EnviarComandoDiffUtil on every call.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.view.adapter;

import dagger.internal.Factory;

public final class EnviarComandoDiffUtil_Factory implements Factory<EnviarComandoDiffUtil> {
  @Override
  public EnviarComandoDiffUtil get() {
    return newInstance();
  }

  public static EnviarComandoDiffUtil_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnviarComandoDiffUtil newInstance() {
    return new EnviarComandoDiffUtil();
  }

  /**
   * The holder class is loaded only on first use, so the shared factory is built the first time
   * create runs.
   */
  private static final class InstanceHolder {
    private static final EnviarComandoDiffUtil_Factory INSTANCE = new EnviarComandoDiffUtil_Factory();
  }
}
