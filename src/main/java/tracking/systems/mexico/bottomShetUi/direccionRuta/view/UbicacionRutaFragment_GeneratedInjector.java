/*
 * Interface with one void method that receives an UbicacionRutaFragment instance.
 */
package tracking.systems.mexico.bottomShetUi.direccionRuta.view;

public interface UbicacionRutaFragment_GeneratedInjector {
  void injectUbicacionRutaFragment(UbicacionRutaFragment ubicacionRutaFragment);
}
