/*
 * Route line of custodio/trazo, read by Gson from GeoJSON features down to lists of coordinate
 * pairs.
 */
package tracking.systems.mexico.common.entities.trazo

/** GeoJSON route: each coordinate is [longitude, latitude]. */
data class Trazo(val features: List<Feature>)

data class Feature(val geometry: Geometry)

data class Geometry(val coordinates: List<List<Double>>)
