/*
 * Interface with one void method that receives an EnviarComandoFragment instance.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.view;

public interface EnviarComandoFragment_GeneratedInjector {
  void injectEnviarComandoFragment(EnviarComandoFragment enviarComandoFragment);
}
