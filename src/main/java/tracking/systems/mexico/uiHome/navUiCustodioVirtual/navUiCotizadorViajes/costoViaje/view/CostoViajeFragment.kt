/*
 * Presents the trip quote for a chosen route on a map and turns it into a trip, either by handing
 * it to the new-trip screen or by submitting it through the view model. onViewCreated binds the
 * view model and layout, registers the observers and starts the MapView. onMapReady then places
 * the origin and destination markers and requests the road trace, which the trazo observer draws.
 * onStart asks for the quote, and the cotiza observer keeps a successful one, which onClick needs
 * before it does anything. The code observer records the submit result so that onClickReload can
 * go back to the trips list.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import tracking.systems.mexico.BR
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.cotizajeViaje.Cotizacion
import tracking.systems.mexico.common.utils.CommonUtils
import tracking.systems.mexico.common.utils.FunctionUtils
import tracking.systems.mexico.databinding.FragmentCostoViajeBinding
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.ServiceAlertFragment
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.adapters.OnClickReloadListener
import tracking.systems.mexico.dialogsUI.view.CallServDialogFragment
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view.adapters.OnClickListener
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.viewModel.CostoViewModel

/**
 * Hilt injects utils, which builds the marker icons. The fragment itself serves as the map-ready
 * callback, the layout's click listener and the reload listener of every alert dialog it opens.
 */
@AndroidEntryPoint
class CostoViajeFragment : Hilt_CostoViajeFragment(),
    OnMapReadyCallback, OnClickListener, OnClickReloadListener {

    /*********************************
     //        INTERFACES        //
     ********************************/
    override fun onClick(v: View) {
        //COSTO VIAJE
        if (cotiza == null) return
        // The quote must not need more credits than are available. With creditos 5 and
        // creditosDisponibles 3 the top-up dialog opens and nothing else happens, while equal
        // values let the flow continue.
        if (cotiza!!.creditos > cotiza!!.creditosDisponibles) {
            (activity as MainActivity).showPlaceDialog(
                CallServDialogFragment(
                    getString(R.string.txt_custodio_virtual),
                    getString(R.string.txt_no_tiene_saldo),
                    getString(R.string.txt_deseo_abonar_puntos),
                    null,
                    2,
                    listeners = { vi, _, dialog ->
                        when (vi.id) {
                            R.id.btnYes -> {
                                // Any button dismisses the dialog, but only the yes button leaves
                                // for the points screen.
                                findNavController().navigate(
                                    CostoViajeFragmentDirections
                                        .actionCostoViajeToPuntos().apply {
                                            flag = 2    //Abonar
                                        }
                                )
                            }
                        }
                        dialog.dismiss()
                    }
                )
            )
            // Returning here keeps a quote the user cannot pay for from being forwarded or
            // submitted.
            return
        }
        //NUEVO VIAJE
        if (navArgs.flag) {
            // When flag is true, the quote and route go to the new-trip screen without being
            // submitted. Otherwise the trip is posted right away. Missing route, client or driver
            // fields are sent as empty strings, a missing unit type becomes the text "null"
            // through toString, and start and end are each sent as date and time joined by one
            // space.
            findNavController().navigate(
                CostoViajeFragmentDirections
                    .actionCostoViajeToNuevoViaje().apply {
                        fechaInicio = navArgs.fechaInicio
                        horaInicio = navArgs.horaInicio
                        cotizacion = cotiza
                        ruta = navArgs.ruta
                        tipo = navArgs.tipoUnidad
                        flag = true
                    }
            )
        } else binding.viewModel?.postViaje(
            movil = navArgs.unidad?.movil ?: "",
            claveViaje = navArgs.claveViaje,
            claveRuta = navArgs.ruta?.idRuta ?: "",
            descripcionRuta = navArgs.ruta?.descripcion ?: "",
            descripcionOrigen = navArgs.ruta?.origenDescripcion ?: "",
            latitudOrigen = navArgs.ruta?.origenLatitud ?: "",
            longitudOrigen = navArgs.ruta?.origenLongitud ?: "",
            descripcionDestino = navArgs.ruta?.destinoDescripcion ?: "",
            latitudDestino = navArgs.ruta?.destinoLatitud ?: "",
            longitudDestino = navArgs.ruta?.destinolongitud ?: "",
            cliente = navArgs.cliente?.idCliente ?: "",
            transportista = navArgs.conductor?.idTransportista ?: "",
            conductor = navArgs.conductor?.idConductor ?: "",
            telefonoConductor = navArgs.conductor?.telefonoConductor ?: "",
            tipoUnidad = navArgs.tipoUnidad?.id.toString(),
            inicioViaje = "${navArgs.fechaInicio} ${navArgs.horaInicio}",
            finViaje = "${navArgs.fechaFin} ${navArgs.horaFin}",
            arriboTentativo = cotiza?.fechaArribo ?: "",
            distanciaTotal = cotiza?.distanciaRuta.toString(),
            tiempoTotal = cotiza?.minutosDuracion.toString(),
            comentario = navArgs.comentario,
            creditos = cotiza?.creditos.toString()
        )

    }

    override fun onClickReload() {
        // Only the direct-submit path goes back to the trips list, and only after code holds 200
        // from a submit. A reload from the failed-quote alert does nothing while code is still 0.
        // Passing false keeps viajesFragment itself on the stack.
        if (!navArgs.flag && code == 200)
            findNavController().popBackStack(R.id.viajesFragment, false)
    }

    /*********************************
     ////        VARIABLES       ////
     ********************************/
    private val navArgs by navArgs<CostoViajeFragmentArgs>()
    private var _binding: FragmentCostoViajeBinding? = null
    /**
     * This getter throws between onDestroyView and the next onCreateView, so binding may only be
     * used while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Stays null until a quote with code 200 arrives, and onClick ignores taps until then.
     */
    private var cotiza: Cotizacion? = null
    /**
     * Stays 0 until the first submit result arrives and is overwritten by each later one.
     */
    private var code: Int = 0

    /*******************************
     //////////    MAPS   ///////////
     ******************************/
    private var poly: Polyline? = null
    /**
     * Assigned only in onMapReady. The trace is requested only from addMarker, which runs after
     * that assignment, so the trazo observer can draw on the map.
     */
    private lateinit var mMap: GoogleMap
    private lateinit var mapView: MapView

    @Inject
    lateinit var utils: FunctionUtils

    /**************************************
     ////          CICLO DE VIDA         ////
     *************************************/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with data binding so that setupViewModel can set the layout variables and the
        // lifecycle owner.
        _binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_costo_viaje, container, false)
        return binding.root
    }

    /**
     * Clearing _binding lets the view hierarchy be released while the fragment instance lives on,
     * for example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViewModel must run before setupObserver, because the observers are reached through
        // binding.viewModel, which stays null until the view model is set as a layout variable.
        setupViewModel()
        setupObserver()
        setupText()
        setupMap()

        // The MapView in the layout receives the lifecycle calls here, and each lifecycle override
        // forwards to it afterwards. mapView has to be assigned before any of those run.
        mapView = binding.mapView
        mapView.onCreate(null)
        mapView.onResume()
        mapView.getMapAsync(this)
    }

    /*********************************
     //////        METODOS      ///////
     ********************************/
    private fun setupObserver() {
        //OBSERVADOR CODE
        binding.viewModel?.let { viewModel ->
            viewModel.cotiza.observe(viewLifecycleOwner) { cotizacion ->
               if (cotizacion.code == 200) cotiza = cotizacion.cotizacion
               else
                   (activity as MainActivity).showPlaceDialog(
                       ServiceAlertFragment(
                           title = cotizacion.title,
                           message = cotizacion.body,
                           code = 21,
                           events = this@CostoViajeFragment
                       )
                   )
            }
            // Stores the submit result for onClickReload. A 200 opens the alert with code 20, and
            // any other value opens it with code 21.
            viewModel.code.observe(viewLifecycleOwner) { code ->
                this.code = code.code
                if (code.code == 200) (activity as MainActivity).showPlaceDialog(
                    ServiceAlertFragment(code.title, code.body, code = 20, events = this))
                else (activity as MainActivity).showPlaceDialog(
                    ServiceAlertFragment(code.title, code.body, code = 21, events = this))

            }
            viewModel.trazo.observe(viewLifecycleOwner) { trazo ->
                val line = PolylineOptions().apply {
                    // Only the first feature is drawn, and first() throws if the trace has no
                    // features.
                    trazo.features.first().geometry.coordinates.forEach {
                        // Each pair arrives longitude first, so [-99.1, 19.4] becomes LatLng(19.4,
                        // -99.1).
                        add( LatLng( it[1], it[0] ) )
                    }
                    color( ContextCompat.getColor(
                        requireContext(), R.color.polyline_color)
                    )
                }
                // The Polyline is kept so that addMarker can remove it before requesting the next
                // trace.
                poly = mMap.addPolyline(line)
            }
        }
    }

    private fun setupText() {
        binding.mapDescription.fechaInicio.text = getString(R.string.txt_fecha_hora,
            navArgs.fechaInicio, navArgs.horaInicio)
    }

    private fun setupViewModel() {
        if (!navArgs.flag)
            // Sends the selected route back under "rutasSeleccion" as soon as the view is created,
            // and only on the direct-submit path.
            setFragmentResult("rutasSeleccion", bundleOf("ruta" to navArgs.ruta))
        // The view model is scoped to this fragment, so it outlives view recreation but not the
        // fragment's removal.
        val costoViewModel: CostoViewModel by viewModels()
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            // variables del layout: viewModel, click y ruta
            setVariable(BR.viewModel, costoViewModel)
            // Taps in the layout reach onClick through this listener variable.
            setVariable(BR.listener, this@CostoViajeFragment)
            setVariable(BR.ruta, navArgs.ruta)
        }
    }

    private fun addMarker() {
        val builder = LatLngBounds.Builder()
        val origen = LatLng(navArgs.ruta?.origenLatitud?.toDouble() ?: 0.0,
            navArgs.ruta?.origenLongitud?.toDouble() ?: 0.0)
        val destino = LatLng(navArgs.ruta?.destinoLatitud?.toDouble() ?: 0.0,
            navArgs.ruta?.destinolongitud?.toDouble() ?: 0.0)
        // 1 origen  2  destino
        val origenG = MarkerOptions()
            .position(origen)
            .icon(utils.bitmapDescriptorFromVector(
                CommonUtils.getMarkerRuta(1)
            ))
        val destinoG = MarkerOptions()
            .position(destino)
            .icon(utils.bitmapDescriptorFromVector(
                CommonUtils.getMarkerRuta(2)
            ))
        builder
            .include(origen)
            .include(destino)
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // On a screen 2000 px tall the padding is 80 px. The bounds are fitted to the full screen
        // size, not to the map view's size.
        val padding = (height * 0.04).toInt() // offset from edges of the map 4% of screen height
        val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding)
        mMap.animateCamera(cu)
        mMap.addMarker(origenG)
        mMap.addMarker(destinoG)
        // Clears the previous trace before asking for a new one, so a later map callback does not
        // stack lines.
        poly?.remove()
        poly = null
        // Both points are sent as "longitude,latitude", for example "-99.1,19.4", the same order
        // in which the trace coordinates come back.
        binding.viewModel?.getRoute("${origen.longitude},${origen.latitude}",
            "${destino.longitude},${destino.latitude}")
    }

    //GOOGLE MAPS
    private fun setupMap() {
        // Looks in the activity's fragment manager. The as? cast gives null if no
        // SupportMapFragment has this id, and then onMapReady comes only from the MapView request
        // in onViewCreated.
        val mapFragment = requireActivity().supportFragmentManager.findFragmentById(R.id.mapView) as? SupportMapFragment
        mapFragment?.getMapAsync(this)
    }
    /**
     * addMarker needs the map, so it runs only from this callback.
     */
    override fun onMapReady(map: GoogleMap) {
        mMap = map
        addMarker()
    }

    // MAPA
    override fun onStart() {
        // onStart follows onViewCreated, so mapView is already assigned here. The quote is
        // requested again on every start, so returning to this screen refreshes cotiza.
        super.onStart()
        mapView.onStart()
        // COSTO VIAJE
        binding.viewModel?.postCotiza(latitudOrigen = navArgs.ruta?.origenLatitud?.toDouble() ?: 0.0,
            longitudOrigen = navArgs.ruta?.origenLongitud?.toDouble() ?: 0.0,
            latitudDestino = navArgs.ruta?.destinoLatitud?.toDouble() ?: 0.0,
            longitudDestino = navArgs.ruta?.destinolongitud?.toDouble() ?: 0.0,
            fechaOrigen = navArgs.fechaInicio, horaOrigen = navArgs.horaInicio,
            idTipoUnidad = navArgs.tipoUnidad?.id ?: 0)
    }
    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }
    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

}
