/*
 * Gives each of 85 names a distinct int constant: _all is 0 and the other 84 count up by one, from
 * cambiarRuta at 1 to vmActivity at 84, with the names in sorted order. Nothing here reads or
 * changes the values; the class only holds them so that other code can refer to each number by its
 * name.
 */
package tracking.systems.mexico;

/**
 * Each field is a static final int set from a literal, so Java copies the value into any code that
 * uses it when that code is compiled. After a value changes here, that code must be recompiled or
 * it keeps the old number.
 */
public class BR {

    /**
     * Only _all holds zero, so zero can't be mistaken for any other name in this class.
     */
    public static final int _all = 0;

    /**
     * The values follow the sorted names with no gaps, so inserting a new name in order shifts
     * every later value by one. For example, a name placed between causas and cliente would take 3
     * and push cliente to 4.
     */
    public static final int cambiarRuta = 1;

    public static final int causas = 2;

    public static final int cliente = 3;

    public static final int color = 4;

    public static final int colorBtn = 5;

    public static final int colorSatelita = 6;

    public static final int colorText = 7;

    public static final int comando = 8;

    public static final int comandoSize = 9;

    public static final int conductor = 10;

    public static final int cotizacion = 11;

    public static final int dateFinal = 12;

    public static final int dateInicial = 13;

    public static final int detalleList = 14;

    public static final int deuda = 15;

    public static final int eco = 16;

    public static final int empty = 17;

    public static final int enable = 18;

    public static final int filtro = 19;

    public static final int flag = 20;

    public static final int forzarPago = 21;

    public static final int historico = 22;

    public static final int horarios = 23;

    public static final int huella = 24;

    public static final int huellaH = 25;

    public static final int huellaValido = 26;

    public static final int huellaW = 27;

    public static final int imgHeight = 28;

    public static final int imgResult = 29;

    public static final int imgWidth = 30;

    public static final int inProgress = 31;

    public static final int inVisible = 32;

    public static final int isEnable = 33;

    public static final int isLoad = 34;

    public static final int isTablet = 35;

    public static final int listServicios = 36;

    public static final int listaFlota = 37;

    public static final int listener = 38;

    public static final int mejora = 39;

    public static final int mensaje = 40;

    public static final int mensajeAlerta = 41;

    public static final int minShow = 42;

    public static final int msg = 43;

    public static final int nota = 44;

    public static final int operador = 45;

    public static final int perfil = 46;

    public static final int puntos = 47;

    public static final int registros = 48;

    public static final int resumenRutas = 49;

    public static final int resumenSolicitudes = 50;

    public static final int ruta = 51;

    public static final int rutas = 52;

    public static final int sendCommand = 53;

    public static final int sizeCardHeigth = 54;

    public static final int sizeHuellaHeigth = 55;

    public static final int sizeHuellaWidth = 56;

    public static final int sizeIconHeight = 57;

    public static final int sizeIconWidth = 58;

    public static final int sizeLogoHeight = 59;

    public static final int sizeLogoWidth = 60;

    public static final int sizeTruckHeight = 61;

    public static final int sizeTruckWidth = 62;

    public static final int solicitudes = 63;

    public static final int status = 64;

    public static final int tarjeta = 65;

    public static final int tipo = 66;

    public static final int tipoServicio = 67;

    public static final int titulo = 68;

    public static final int tituloAlerta = 69;

    public static final int txtBtnAyuda = 70;

    public static final int txtBtnCancel = 71;

    public static final int txtBtnOk = 72;

    public static final int txtBtnRetry = 73;

    public static final int txtBtnSalir = 74;

    public static final int type = 75;

    public static final int typeCard = 76;

    public static final int unidad = 77;

    public static final int update = 78;

    public static final int user = 79;

    public static final int validate = 80;

    public static final int viaje = 81;

    public static final int viewModel = 82;

    public static final int viewModelComprar = 83;

    /**
     * As the last and largest value, 84 is the top of the range; a name added after it in sorted
     * order would take 85.
     */
    public static final int vmActivity = 84;
}
