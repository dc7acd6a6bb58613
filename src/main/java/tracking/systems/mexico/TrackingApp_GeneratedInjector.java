/*
 * Interface with one void method that receives a TrackingApp instance.
 */
package tracking.systems.mexico;

public interface TrackingApp_GeneratedInjector {
  void injectTrackingApp(TrackingApp trackingApp);
}
