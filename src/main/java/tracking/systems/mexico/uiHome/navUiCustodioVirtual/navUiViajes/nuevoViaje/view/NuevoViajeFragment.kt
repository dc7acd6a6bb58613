/*
 * Collects the data for a new trip and either moves it on to the cost step or, in confirm mode,
 * registers it through the view model. The navigation argument flag picks the mode: false is a
 * fresh form, true arrives with a route, vehicle type, start date and time and a quote, and locks
 * those fields. Route, vehicle type, client and driver come back from other screens as fragment
 * results; the unit comes from a dialog callback. Each result is stored in a field and then shown
 * again through setupText. The registration response is kept in code, so that closing the alert
 * returns to the virtual custodian screen only after success.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import tracking.systems.mexico.BR
import tracking.systems.mexico.R
import tracking.systems.mexico.common.datePiker.DatePikerFragment
import tracking.systems.mexico.common.datePiker.TimePickerFragment
import tracking.systems.mexico.common.entities.dameClienteCustodio.Clientes
import tracking.systems.mexico.common.entities.dameConductoresCustodio.Conductores
import tracking.systems.mexico.common.entities.dameRutas.Rutas
import tracking.systems.mexico.common.entities.dameVehiculos.Tipo
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.common.utils.CommonUtils
import tracking.systems.mexico.common.utils.UiUtils
import tracking.systems.mexico.databinding.FragmentNuevoViajeBinding
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.ServiceAlertFragment
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.adapters.OnClickReloadListener
import tracking.systems.mexico.dialogsUI.unidadesAll.view.UnidadesDialogFragment
import tracking.systems.mexico.dialogsUI.unidadesAll.view.adapters.OnClickGeneralListener
import tracking.systems.mexico.mainModule.view.MainActivity
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view.adapters.OnClickListener
import tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.viewModel.NuevoViajeViewModel

@AndroidEntryPoint
class NuevoViajeFragment :
    Hilt_NuevoViajeFragment(),
    OnClickListener, OnClickGeneralListener, OnClickReloadListener {

    /**
     * Backing reference that exists only between onCreateView and onDestroyView; the binding
     * getter throws if it is read outside that window.
     */
    private var _binding: FragmentNuevoViajeBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var uiUtils: UiUtils

    /**
     * Set only by onClickUnidades; it stays null until the user picks a unit in the dialog.
     */
    private var unidad: UnidadesDaoEntity? = null

    private var ruta: Rutas? = null
    private var tipo: Tipo? = null
    private var cliente: Clientes? = null
    private var conductores: Conductores? = null

    /**
     * Last response code from registraViaje, read by onClickReload once the alert is dismissed; 0
     * means nothing has been registered yet.
     */
    private var code = 0

    private val navArgs: NuevoViajeFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_nuevo_viaje, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViewModel must run first because setupObservers and setupSiguiente reach the view
        // model through binding.viewModel, which would be null before setVariable.
        setupViewModel()
        setupTextView()
        setupObservers()
        setupGetCotizador()
        setupResult()
    }

    private fun setupTextView() {
        // In confirm mode the route and type come from the arguments; setupText then fills the
        // type field and the origin and destination labels.
        if (navArgs.flag) {
            ruta = navArgs.ruta
            tipo = navArgs.tipo
            setupText()
        }
    }
    private fun setupObservers() {

        binding.viewModel?.registraViaje?.observe(viewLifecycleOwner) {

            code = it.code
            // Flag 20 marks success and 21 marks failure; both alerts call back onClickReload
            // through this fragment, which acts on code.
            if(it.code == 200) {
                (activity as MainActivity).showPlaceDialog(
                    ServiceAlertFragment(it.title, it.body, getString(R.string.aceptar), flag = 20, listener = this)
                )
            }else {
                (activity as MainActivity).showPlaceDialog(
                    ServiceAlertFragment(it.title, it.body, getString(R.string.aceptar), flag = 21, listener = this)
                )
            }
        }
    }

    private fun setupGetCotizador() {
        if(navArgs.flag) {

            binding.apply {

                // Same assignment as in setupTextView, so this method also works on its own.
                this@NuevoViajeFragment.ruta = navArgs.ruta
                this@NuevoViajeFragment.tipo = navArgs.tipo

                btnSiguiente.text = getString(R.string.save_button)
                mcvRuta.isEnabled = false
                edtTipoUnidad.isEnabled = false
                edtFechaInicio.isEnabled = false
                edtHoraInicio.isEnabled = false
                edtFechaInicio.setText(navArgs.fechaInicio)
                edtHoraInicio.setText(navArgs.horaInicio)
                val cotizacion = navArgs.cotizacion
                // fechaArribo is expected to hold a date and a time separated by one space. If
                // cotizacion is null, the !! below throws, so confirm mode depends on the quote
                // argument.
                val dateSplit = cotizacion?.fechaArribo?.split(" ")

                edtFechaFin.text = CommonUtils.editable(dateSplit!![0])
                // Only the hour and minute are kept. For example, a time part of 14:30:00 passes
                // 14 and 30 to txt_hora and drops the seconds.
                val horaSplit = dateSplit[1].split(":")

                edtHoraFin.text = CommonUtils.editable(getString(R.string.txt_hora, horaSplit[0], horaSplit[1]))
                // The route name field is shown only in confirm mode, which is also the only mode
                // that validates tilNameRuta.
                tilNameRuta.visibility = View.VISIBLE
                imgArrow.visibility = View.GONE

            }
        }
    }

    /**
     * Redraws every selection-backed field from the current fields at once, so each fragment
     * result can call it after changing just one of them. A missing selection shows an empty
     * string.
     */
    private fun setupText()  {

        binding.apply {

            edtTipoUnidad.text = CommonUtils.editable(tipo?.descripcion ?: "")
            edtCliente.text = CommonUtils.editable(cliente?.nombre ?: "")
            edtOperador.text = CommonUtils.editable(conductores?.nombreConductor ?: "")
            // Updates the cambiarRuta binding variable so the route card switches to its selected
            // state as soon as a route exists.
            cambiarRuta = ruta != null
            txtSeleccionOrigen.text = ruta?.origenDescripcion ?: ""
            txtSeleccionDestino.text = ruta?.destinoDescripcion ?: ""
        }
    }

    private fun setupResult() {

        // Each listener is keyed by the request key its child screen uses and reads a Parcelable
        // under a matching bundle key. From API 33 the typed getParcelable overload is used; older
        // devices fall back to the deprecated untyped call.
        setFragmentResultListener("tipoUnidad") { _, bundle ->

            tipo = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("tipo", Tipo::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("tipo")
            }

            Log.i("GAPPS", "onViewCreated: $tipo")

            setupText()
        }

        // A route picked here replaces any route from the navigation arguments.
        setFragmentResultListener("rutasSeleccion") { _, bundle ->

            ruta = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("ruta", Rutas::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("ruta")
            }
            Log.i("GAPPS", "onViewCreated: $ruta")

            setupText()
        }

        setFragmentResultListener("clienteViaje") { _, bundle ->

            cliente = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("cliente", Clientes::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("cliente")
            }

            Log.i("GAPPS", "onViewCreated: $cliente")

            setupText()
        }

        setFragmentResultListener("conductorViaje") { _, bundle ->

            conductores = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("conductor", Conductores::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("conductor")
            }

            Log.i("GAPPS", "onViewCreated: $conductores")

            setupText()
        }
    }

    /**
     * Creates the view model scoped to this fragment, binds it together with the route flag and
     * this click listener, and titles the action bar after the mode.
     */
    private fun setupViewModel() {

        binding.lifecycleOwner = viewLifecycleOwner
        val viewModel: NuevoViajeViewModel by viewModels()

        // Binding variables: view model, route-selected flag and click listener
        binding.setVariable(BR.viewModel, viewModel)
        // Initial value only: on a new fragment ruta is still null here, and setupText raises the
        // flag later.
        binding.setVariable(BR.cambiarRuta, ruta != null)
        binding.setVariable(BR.listener, this)

        (activity as MainActivity).supportActionBar!!.title =
            if(navArgs.flag) "Confirmar viaje" else "Nuevo viaje"
    }


    private fun showTimePickerDialog(opcion: Int) {


        // Option 1 seeds the picker with the start date at the current time of day. Option 2 seeds
        // it with the end date at the start hour and minute. Both dates must be in year-month-day
        // form split on dashes. Calendar months are zero-based, hence the minus one.
        val newCalendar: Calendar = Calendar.getInstance()

        // The end time is cleared each time either picker opens, so a stale end time cannot
        // outlive a new choice.
        binding.edtHoraFin.text!!.clear()

        val fechaHora: Date = if(opcion == 1) {
            val date = binding.edtFechaInicio.text.toString().split("-")
            newCalendar.set(date[0].toInt(), date[1].toInt() - 1, date[2].toInt())
            newCalendar.time
        }else {
            val date = binding.edtFechaFin.text.toString().split("-")
            val hours = binding.edtHoraInicio.text.toString().split(":")
            newCalendar.set(date[0].toInt(), date[1].toInt() - 1, date[2].toInt(), hours[0].toInt(), hours[1].toInt())
            newCalendar.time
        }


        val timePicker = TimePickerFragment(opcion, fechaHora) { onTimeSelected(it, opcion) }

        timePicker.show(requireActivity().supportFragmentManager, "time")
    }

    private fun onTimeSelected(time: String, opcion: Int) {

        if(opcion == 1) {
            binding.edtHoraInicio.setText(time)
        }else binding.edtHoraFin.setText(time)
    }

    private fun showDatePickerDialog(opcion: Int) {


        // The start-date error is cleared here because this dialog is the way to fill that field.
        binding.tilFechaInicio.error = null

        val newCalendar: Calendar = Calendar.getInstance()

        // A new start date begins from today and discards the end date, which depended on the old
        // start. An end date begins from the chosen start date.
        if(opcion == 1) {
            newCalendar.time = Date()
            binding.edtFechaFin.text!!.clear()
        }else {
            val date = binding.edtFechaInicio.text.toString().split("-")
            newCalendar.set(date[0].toInt(), date[1].toInt() - 1, date[2].toInt())
        }

        val datePicker = DatePikerFragment(opcion, newCalendar.timeInMillis) { day, month, year ->
            onDateSelected(day, month, year, opcion)
        }
        datePicker.show(requireActivity().supportFragmentManager, "datePicker")

    }

    private fun onDateSelected(day: Int, month: Int, year: Int, opcion: Int) {


        // DatePicker months are zero-based, so mm is the calendar month.
        val mm = month + 1

        // Pads the day to two digits. For example, day 5 with month index 2 gives mm 3 and d "05",
        // which takes the padded branch and writes year-03-05.
        val d = if(day < 10) "0$day" else day
        val dateSQL = "$year-0$mm-$d"
        val date = "$year-$mm-$d"

        // Months below 10 use dateSQL, which adds the leading zero. Otherwise the unpadded string
        // is already two digits.
        if(mm < 10) {
            if(opcion == 1) {
                binding.edtFechaInicio.setText(dateSQL)
            } else binding.edtFechaFin.setText(dateSQL)
        }else {
            if(opcion == 1) {
                binding.edtFechaInicio.setText(date)
            } else binding.edtFechaFin.setText(date)
        }
    }

    /**
     * Each field opens its own chooser, but the date and time pickers first validate the fields
     * they need. The end date needs a start date. The start time needs a start date. The end time
     * needs both dates and a start time, since showTimePickerDialog(2) parses all three.
     */
    override fun onClick(v: View) {

        when(v.id) {

            R.id.edtTipoUnidad -> {
                val action = NuevoViajeFragmentDirections.actionNuevoViajeFragmentToDetalleUnidadFragment()
                findNavController().navigate(action)
            }

            R.id.mcvRuta -> {
                val action = NuevoViajeFragmentDirections.actionNuevoViajeFragmentToRutasActivasFragment()
                findNavController().navigate(action)
            }

            R.id.edtCliente -> {
                val action = NuevoViajeFragmentDirections.actionNuevoViajeFragmentToClientesFragment()
                findNavController().navigate(action)

            }

            R.id.edtOperador -> {
                val action = NuevoViajeFragmentDirections.actionNuevoViajeFragmentToOperadorFragment()
                findNavController().navigate(action)
            }

            // The unit list is a dialog rather than a destination; its choice returns through
            // onClickUnidades.
            R.id.edtUnidad -> {
                (activity as MainActivity).showPlaceDialog(UnidadesDialogFragment(this))

            }

            R.id.edtFechaInicio ->  {
                showDatePickerDialog(1)
            }

            R.id.edtFechaFin ->  {
                if (uiUtils.validateFields(binding.tilFechaInicio))
                    showDatePickerDialog(2)
            }

            R.id.edtHoraInicio -> {
                if (uiUtils.validateFields(binding.tilFechaInicio)) showTimePickerDialog(1)
            }

            R.id.edtHoraFin -> {

                if (uiUtils.validateFields(binding.tilFechaInicio, binding.tilFechaFin, binding.tilHoraInicio))
                    showTimePickerDialog(2)
            }

            R.id.btnSiguiente -> setupSiguiente()


        }
    }

    /**
     * Confirm mode validates every field, including the route name, and posts the registration
     * with the start date taken from the arguments plus the times typed here; the result arrives
     * in registraViaje. New mode validates everything except the route name and then needs a route
     * chosen before it navigates to the cost step.
     */
    private fun setupSiguiente() {

        if(navArgs.flag) {

            binding.apply {
                if (uiUtils.validateFields(

                        tilNoViaje, tilUnidad, tilTipoUnidad, tilNameRuta, tilFechaInicio,
                        tilHoraInicio, tilFechaFin, tilHoraFin, tilCliente, tilOperador,
                        tilComentario
                    )
                ) {

                    val horaInicio = edtHoraInicio.text.toString()
                    val horaFin = edtHoraFin.text.toString()

                    // Arguments are positional and all strings, so their order must match
                    // postResgistraViaje exactly. Arrival date, distance, duration and credits
                    // come from the quote in the arguments.
                    viewModel?.postResgistraViaje(unidad?.movil.toString(), edtNoViaje.text.toString().trim(),
                        "-1", edtNameRuta.text.toString().trim(), ruta?.origenDescripcion.toString(),
                        ruta?.origenLatitud.toString(), ruta?.origenLongitud.toString(),
                        ruta?.destinoDescripcion.toString(),
                        ruta?.destinoLatitud.toString(),
                        ruta?.destinolongitud.toString(),
                        cliente?.idCliente.toString(), conductores?.idTransportista.toString(),
                        conductores?.idConductor.toString(), conductores?.telefonoConductor.toString(),
                        tipo?.id.toString(), "${navArgs.fechaInicio} $horaInicio",
                        "${edtFechaFin.text.toString().trim()} $horaFin",
                        navArgs.cotizacion?.fechaArribo.toString(), navArgs.cotizacion?.distanciaRuta.toString(),
                        navArgs.cotizacion?.minutosDuracion.toString(), tietComentario.text.toString().trim(),
                        navArgs.cotizacion?.creditos.toString())

                }
            }

        } else {

            binding.apply {
                if (uiUtils.validateFields(
                        tilNoViaje, tilUnidad, tilTipoUnidad, tilFechaInicio,
                        tilHoraInicio, tilFechaFin, tilHoraFin, tilCliente, tilOperador,
                        tilComentario
                    )
                ) {

                    // The route is checked apart from validateFields because it is chosen on a
                    // card rather than typed into a text layout.
                    if (ruta != null) {

                        val action =
                            NuevoViajeFragmentDirections.actionNuevoViajeToCostoViaje()
                        action.unidad = unidad
                        action.ruta = ruta
                        action.cliente = cliente
                        action.conductor = conductores
                        action.tipoUnidad = tipo
                        // Slashes are turned into dashes so the next screen gets dates in the same
                        // dash form this form parses.
                        action.fechaInicio = edtFechaInicio.text.toString().replace("/", "-")
                        action.fechaFin = edtFechaFin.text.toString().replace("/", "-")
                        action.horaInicio = edtHoraInicio.text.toString()
                        action.horaFin = edtHoraFin.text.toString()
                        action.comentario = tietComentario.text.toString()
                        action.claveViaje = edtNoViaje.text.toString()
                        this@NuevoViajeFragment.findNavController()
                            .navigate(action)

                    } else {

                        // With no route chosen, the card's label and divider turn red as the error
                        // hint in place of navigating.
                        binding.tvCardRuta.text = getString(R.string.txt_ruta_es_requerido)
                        binding.tvCardRuta.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorRed
                            )
                        )
                        binding.view.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorRed
                            )
                        )

                    }
                }
            }
        }
    }


    /**
     * Called by UnidadesDialogFragment with the chosen unit; only its movil value is shown in the
     * field.
     */
    override fun onClickUnidades(unidad: UnidadesDaoEntity) {

        this.unidad = unidad
        binding.edtUnidad.text = CommonUtils.editable(unidad.movil)

    }

    /**
     * After a successful registration, the stack is popped back to custodioVirtualFragment and
     * kept there, so the trip screens close; after a failure the form stays open.
     */
    override fun onClickReload() {
        if (code == 200)
            findNavController().popBackStack(R.id.custodioVirtualFragment, false)
    }


}
