/*
 * Interface with one void method that receives a ConfirmarCvvFragment instance.
 */
package tracking.systems.mexico.bottomShetUi.confirmarCVV.view;

public interface ConfirmarCvvFragment_GeneratedInjector {
  void injectConfirmarCvvFragment(ConfirmarCvvFragment confirmarCvvFragment);
}
