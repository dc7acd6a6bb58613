// Stand-in for the app's servers (login, unit locations, debt login, virtual-custody trips, route directions),
// for tests and the start command on this machine; it is not a copy of any real service.
package servidor

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.Base64
import java.util.concurrent.Executors
import kotlin.math.*

private class Unidad(val movil: String, val latitud: Double, val longitud: Double, val fecha: String)
private class Cliente(val idCliente: String, val nombre: String)
private class Conductor(val idTransportista: String, val idConductor: String, val telefonoConductor: String, val nombreConductor: String)
private class Usuario(
    val usuario: String, val password: String, val creditos: Int, val adeudo: Double,
    val unidades: List<Unidad>, val clientes: List<Cliente>, val conductores: List<Conductor>,
)
private class Ruta(
    val idRuta: String, val descripcion: String, val origenDescripcion: String, val origenLatitud: String, val origenLongitud: String,
    val destinoDescripcion: String, val destinoLatitud: String, val destinolongitud: String,
)
private class TipoUnidad(val id: Int, val descripcion: String, val factor: Int)
private class CredencialApi(val usuario: String, val password: String)
private class Datos(val credencialApi: CredencialApi, val tiposUnidad: List<TipoUnidad>, val rutas: List<Ruta>, val usuarios: List<Usuario>)
private class Sesion(val usuario: Usuario, val expirationDate: String, val sign: String, val expira: LocalDateTime)

private val FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val ENTRADA = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm").withResolverStyle(ResolverStyle.STRICT)

private fun JsonObject.s(clave: String): String? = get(clave)?.takeIf { it.isJsonPrimitive }?.asString
private fun err(code: String, message: String) = mapOf("code" to code, "message" to message)
private fun aviso(code: Int, title: String, body: String) = mapOf("code" to code, "title" to title, "body" to body)

class ServidorTracking(private val puerto: Int = 18089, datos: File = File("stubs/servidor/datos.json")) {
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val base = gson.fromJson(datos.readText(Charsets.UTF_8), Datos::class.java)
    private val creditos = base.usuarios.associate { it.usuario to it.creditos }.toMutableMap()
    private val viajes = mutableMapOf<String, MutableMap<String, JsonObject>>()
    private val sesiones = mutableMapOf<String, Sesion>()
    private val azar = SecureRandom()
    private val hilos = Executors.newFixedThreadPool(4)
    private val servidor = HttpServer.create().apply {
        createContext("/") { responder(it) }
        executor = hilos
    }

    fun iniciar(): ServidorTracking {
        servidor.bind(InetSocketAddress("127.0.0.1", puerto), 0)
        servidor.start()
        return this
    }

    fun detener() {
        servidor.stop(0)
        hilos.shutdown()
    }

    private fun responder(ex: HttpExchange) {
        val texto = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val cuerpo = runCatching { JsonParser.parseString(texto).asJsonObject }.getOrElse { JsonObject() }
        val (codigo, respuesta) = synchronized(this) { atender(ex.requestURI.path, ex.requestURI.rawQuery, cuerpo) }
        val bytes = gson.toJson(respuesta).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(codigo, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun atender(ruta: String, consulta: String?, c: JsonObject): Pair<Int, Any> = when (ruta) {
        "/ovision/login" -> 200 to login(c)
        "/ovision/ultimaUbicacion" -> 200 to ultimaUbicacion(c)
        "/adeudo/login" -> 200 to adeudo(c)
        "/custodio/rutas" -> 200 to (usuario(c)?.let { base.rutas } ?: emptyList())
        "/custodio/vehiculos" -> 200 to (usuario(c)?.let { base.tiposUnidad.map { mapOf("id" to it.id, "descripcion" to it.descripcion) } } ?: emptyList())
        "/custodio/clientes" -> 200 to (usuario(c)?.clientes ?: emptyList())
        "/custodio/conductores" -> 200 to (usuario(c)?.conductores ?: emptyList())
        "/custodio/cotiza" -> 200 to cotiza(c)
        "/custodio/viaje" -> 200 to viaje(c)
        "/custodio/trazo" -> trazo(consulta)
        else -> 404 to mapOf<String, Any>()
    }

    private fun usuario(c: JsonObject) = base.usuarios.find { it.usuario == c.s("usuario") }

    private fun login(c: JsonObject): Any {
        val u = base.usuarios.find { it.usuario == c.s("strLogin") && it.password == c.s("strPassword") }
            ?: return mapOf("err" to err("401", "Usuario o contraseña incorrectos"), "expirationDate" to null, "sign" to null, "token" to null)
        val expira = LocalDateTime.now().plusHours(1).withNano(0)
        val fecha = expira.format(FECHA)
        val token = Base64.getEncoder().encodeToString(ByteArray(32).also { azar.nextBytes(it) })
        val sign = ByteArray(16).also { azar.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        sesiones[token] = Sesion(u, fecha, sign, expira)
        return mapOf("err" to err("0", ""), "expirationDate" to fecha, "sign" to sign, "token" to token)
    }

    private fun ultimaUbicacion(c: JsonObject): Any {
        val auth = c.get("authObj") as? JsonObject ?: JsonObject()
        val ahora = LocalDateTime.now().withNano(0)
        val sesion = sesiones[auth.s("token")]
            ?.takeIf { it.sign == auth.s("sign") && it.expirationDate == auth.s("expirationDate") && ahora < it.expira }
            ?: return mapOf("err" to err("403", "Sesión no válida"), "dataList" to emptyList<Any>())
        // A unit's "fecha" in datos.json is "yyyy-MM-dd HH:mm:ss" or "ahora", which is served as the current time.
        val fechas = sesion.usuario.unidades.map { if (it.fecha == "ahora") ahora else LocalDateTime.parse(it.fecha, FECHA) }
        val moviles = sesion.usuario.unidades.zip(fechas) { u, f ->
            mapOf("movil" to u.movil, "latitud" to u.latitud, "longitud" to u.longitud, "fecha" to f.format(FECHA))
        }
        val estado = if (fechas.any { it < ahora.minusHours(24) }) err("109", "Unidades sin reporte reciente") else err("0", "")
        return mapOf("err" to estado, "dataList" to listOf(mapOf("moviles" to moviles)))
    }

    private fun adeudo(c: JsonObject): Any {
        val api = base.credencialApi
        val u = base.usuarios.find { it.usuario == c.s("usuario") && it.password == c.s("password") }
        if (u == null || c.s("Username") != api.usuario || c.s("Password") != api.password)
            return mapOf("code" to 401, "mensaje" to "Credenciales no válidas", "adeudo" to 0.0)
        return mapOf("code" to 200, "mensaje" to if (u.adeudo > 0) "Adeudo pendiente" else "Sin adeudo", "adeudo" to u.adeudo)
    }

    private fun cotiza(c: JsonObject): Any {
        fun rechazo(code: Int, title: String, body: String) = aviso(code, title, body) + ("cotizacion" to null)
        val u = usuario(c) ?: return rechazo(401, "Usuario no válido", "El usuario no existe")
        val tipo = base.tiposUnidad.find { it.id == c.s("idTipoUnidad")?.toIntOrNull() }
            ?: return rechazo(400, "Tipo de unidad no válido", "El tipo de unidad no existe")
        val inicio = runCatching { LocalDateTime.parse("${c.s("fechaOrigen")} ${c.s("horaOrigen")}", ENTRADA) }.getOrNull()
            ?: return rechazo(400, "Fecha no válida", "La fecha u hora de origen no es válida")
        val (la1, lo1, la2, lo2) = listOf("latitudOrigen", "longitudOrigen", "latitudDestino", "longitudDestino")
            .map { c.get(it).asDouble }
        val km = round(haversine(la1, lo1, la2, lo2) * 1.25 * 10) / 10
        if (km == 0.0) return rechazo(400, "Ruta no válida", "El origen y el destino son el mismo punto")
        val minutos = ceil(km).toInt() // a 60 km/h, un minuto por kilómetro
        return aviso(200, "Cotización", "Ruta de $km km, $minutos minutos") + ("cotizacion" to mapOf(
            "creditos" to ceil(km / 10).toInt() * tipo.factor,
            "creditosDisponibles" to creditos.getValue(u.usuario),
            "fechaArribo" to inicio.plusMinutes(minutos.toLong()).format(FECHA),
            "distanciaRuta" to km,
            "minutosDuracion" to minutos,
        ))
    }

    private fun viaje(c: JsonObject): Any {
        val u = usuario(c) ?: return aviso(401, "Usuario no válido", "El usuario no existe")
        val clave = c.s("claveViaje").orEmpty()
        val guardados = viajes.getOrPut(u.usuario) { mutableMapOf() }
        if (clave.isBlank() || clave in guardados) return aviso(409, "Viaje duplicado", "La clave de viaje $clave ya existe")
        val costo = c.s("creditos")!!.toInt()
        val saldo = creditos.getValue(u.usuario)
        if (costo > saldo) return aviso(402, "Saldo insuficiente", "El viaje requiere $costo créditos y hay $saldo disponibles")
        guardados[clave] = c
        creditos[u.usuario] = saldo - costo
        return aviso(200, "Viaje registrado", "El viaje $clave quedó registrado")
    }

    private fun trazo(consulta: String?): Pair<Int, Any> {
        val p = consulta.orEmpty().split("&")
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), Charsets.UTF_8) }
        fun punto(nombre: String): List<Double>? =
            p[nombre]?.split(",")?.map { it.trim().toDoubleOrNull() ?: return null }?.takeIf { it.size == 2 }
        val a = punto("inicio")
        val b = punto("fin")
        if (a == null || b == null) return 400 to mapOf("features" to emptyList<Any>())
        val linea = (0..10).map { i -> val t = i / 10.0; listOf(a[0] * (1 - t) + b[0] * t, a[1] * (1 - t) + b[1] * t) }
        val geometria = mapOf("type" to "LineString", "coordinates" to linea)
        return 200 to mapOf("type" to "FeatureCollection", "features" to listOf(mapOf("type" to "Feature", "geometry" to geometria)))
    }

    private fun haversine(la1: Double, lo1: Double, la2: Double, lo2: Double): Double {
        val r = Math::toRadians
        val h = sin(r(la2 - la1) / 2).pow(2) + cos(r(la1)) * cos(r(la2)) * sin(r(lo2 - lo1) / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(h))
    }
}

fun main() {
    ServidorTracking().iniciar()
    println("ServidorTracking escuchando en http://127.0.0.1:18089/ (detener con Ctrl+C)")
}
