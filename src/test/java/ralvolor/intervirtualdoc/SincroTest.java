/*
 * Runs SincroService under Robolectric against the local replacement service `servicio` and checks
 * what each run sends, what it writes back to the local database and which notice it posts. It
 * also covers LogAccionesActivity, which lists pending and sent actions and starts the service
 * again. A test can start several runs, and the replacement's tables keep every row across them.
 * That is why rows are read by position and why each wait counts from the rows that were already
 * there.
 */
package ralvolor.intervirtualdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import ralvolor.intervirtualdoc.presentacion.ItemCheckData;
import ralvolor.intervirtualdoc.presentacion.LogAccionesActivity;
import ralvolor.intervirtualdoc.presentacion.SincroService;
import ralvolor.intervirtualdoc.serviceInterRef.clsRTarea;

/** SincroService sending what the screens recorded, its notice, and the action log screen. */
public class SincroTest extends PruebaBase {

    /**
     * A run is started only by creating the service through Robolectric. Nothing else is called on
     * it, and the overload below waits for the run to end.
     */
    private void sincronizar() throws Exception {
        sincronizar(() -> Robolectric.buildService(SincroService.class).create());
    }

    /** Starts one run of the sync and waits for its sync summary. */
    private void sincronizar(Runnable inicio) throws Exception {
        // The count is taken before the run starts. Rows left by earlier runs in the same test
        // then cannot satisfy the wait. Counting afterwards could miss a fast run's row and wait
        // until timeout.
        int resumenes = servicio.tabla("SincroCelular").size();
        inicio.run();
        esperar(() -> servicio.tabla("SincroCelular").size() == resumenes + 1);
    }

    private List<Notification> avisos() {
        // Robolectric's shadow reports the notifications the app has posted. Tests count them to
        // tell a clean run (none) from a run that left records unsent (one).
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void sincroEnviaLoRegistradoYLosResumenes() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        registrarAsistencia();
        registrarIncidenciaComun("Sin justificación");
        registrarTarea("Resolver los ejercicios 1 al 10");
        // One error is logged from a message and one from an exception. Both are expected in the
        // single log summary: cantLog is "2", and both rows later point at that summary's remote
        // id.
        db.insertAndroidError("Fallo de prueba", "prueba", -1);
        db.insertAndroidError(new java.io.IOException(), "prueba", -1);
        sincronizar();

        Map<String, String> asistencia = servicio.tabla("AsistenciaGrupoMat").get(0);
        assertEquals("101", asistencia.get("grmId"));
        assertEquals("1,3", asistencia.get("ausentesAlu"));
        List<Map<String, String>> incidencias = servicio.tabla("Incidencia");
        // The one common incidence arrives as one Incidencia row per student, aluId 1 and then 2,
        // each with the same profiles, text and type.
        assertEquals(2, incidencias.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(String.valueOf(i + 1), incidencias.get(i).get("aluId"));
            assertEquals("1,3", incidencias.get(i).get("perfilesA"));
            assertEquals("Llegó tarde", incidencias.get(i).get("descripcion"));
            assertEquals("C", incidencias.get(i).get("incTipo"));
        }
        assertEquals("Resolver los ejercicios 1 al 10", servicio.tabla("Tarea").get(0).get("tarDescripcion"));
        assertEquals("2", servicio.tabla("ResumenLogErr").get(0).get("cantLog"));
        assertEquals("false", servicio.tabla("SincroCelular").get(0).get("error"));

        // After a clean run nothing is pending, and the sent actions are kept in their own log.
        assertEquals(0, db.getLogAcciones().length);
        assertEquals(4, db.getLogAccionesEnviadas().length);
        // The replacement numbers each table's rows as 1000 plus its row count plus 1. The first
        // attendance therefore gets 1001, and the second Incidencia gets 1002.
        assertEquals(1001, db.getAsistenciaG(1).asgmIdRemoto);
        assertEquals(1002, db.getIncidencia(2).incIdRemoto);
        assertEquals(0, db.getAndroidError().length);
        // The log summary is the first ResumenLogErr row, so its remote id is 1001. That id is
        // stamped on both error rows kept on the device.
        assertEquals(2, contar("AndroidError WHERE andeIdResumen=1001"));
        assertEquals(0, avisos().size());
    }

    @Test
    public void horaDeLaTardeSeGuardaYEnviaConSuHora() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        // 16:30 is an afternoon time. A 12-hour format anywhere in storing or sending would turn
        // the expected "16:30:00" into 04:30.
        Date tarde = new GregorianCalendar(2026, Calendar.DECEMBER, 16, 16, 30).getTime();
        clsRTarea tarea = new clsRTarea();
        tarea.setTarId(1);
        tarea.grmId = 102;
        tarea.tarNombre = "Tarea de Matemática 3A Secundaria";
        tarea.tarDescripcion = "Lectura del capítulo 3";
        tarea.tarFecha = tarde;
        tarea.tarFechaEnvia = tarde;
        tarea.tarFechaRev = tarde;
        db.insertArreglo(new clsRTarea[] {tarea}, true);
        assertEquals(tarde, db.getTarea(1).tarFecha);
        sincronizar();
        assertEquals("2026/12/16 16:30:00", servicio.tabla("Tarea").get(0).get("fechaN"));
    }

    @Test
    public void cadaCorridaDeLaMismaTareaEnviaLoRegistradoDespues() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        // The service's own task, on a service that Robolectric has not created: no Timer runs beside it.
        SincroService sincro = Robolectric.buildService(SincroService.class).get();
        // TimeDisplayTimerTask is a private inner class, so it is reached by reflection. Its
        // constructor takes the enclosing SincroService instance.
        Constructor<?> constructor = Class.forName(SincroService.class.getName() + "$TimeDisplayTimerTask")
                .getDeclaredConstructor(SincroService.class);
        constructor.setAccessible(true);
        TimerTask tarea = (TimerTask) constructor.newInstance(sincro);
        String[] descripciones = {"Primera tarea", "Segunda tarea"};
        for (int i = 0; i < descripciones.length; i++) {
            registrarTarea(descripciones[i]);
            // The same task object runs twice, which checks that the second run picks up the
            // record made after the first. A TimerTask is a Runnable, so it can be passed straight
            // to the waiting overload.
            sincronizar(tarea);
            // Row i of Tarea is the one the i-th run sent, because the table keeps the earlier
            // run's row.
            assertEquals(descripciones[i], servicio.tabla("Tarea").get(i).get("tarDescripcion"));
            assertEquals(0, db.getLogAcciones().length);
        }
        assertEquals(0, avisos().size());
    }

    @Test
    public void envioRechazadoQuedaPendienteYAvisa() throws Exception {
        // With the wrong password the replacement answers resultado false. The task stays pending,
        // and the summary is still sent with error "true".
        guardarUsuario("equivocada");
        cargarDatos();
        registrarTarea("Resolver los ejercicios 1 al 10");
        sincronizar();

        assertEquals(0, servicio.tabla("Tarea").size());
        assertEquals(1, db.getLogAcciones().length);
        assertEquals("true", servicio.tabla("SincroCelular").get(0).get("error"));
        assertEquals(1, avisos().size());
        assertEquals("No se pudieron enviar 1 registros, por favor aproximarse a una red cercana para su envío",
                avisos().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void sinConexionAvisaYNoEnvia() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        registrarTarea("Resolver los ejercicios 1 al 10");
        // A null active network is how Robolectric reports no connectivity. The log screen reads
        // it as soon as it is set up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LogAccionesActivity log = Robolectric.buildActivity(LogAccionesActivity.class).setup().get();
        assertEquals(View.VISIBLE, log.findViewById(R.id.lblInternetLog).getVisibility());
        assertTrue(!log.findViewById(R.id.btnEnviar).isEnabled());

        Robolectric.buildService(SincroService.class).create();
        // This run is awaited through its notice instead of a new SincroCelular row.
        esperar(() -> avisos().size() == 1);
        assertTrue(avisos().get(0).extras.getString(Notification.EXTRA_TEXT).startsWith("No se pudieron enviar 1 registros"));
        assertEquals(0, servicio.tabla("Tarea").size());
        assertEquals(1, db.getLogAcciones().length);
    }

    @Test
    public void registroDeAccionesEnviaMuestraEnviadosYReenviaLosMarcados() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        registrarTarea("Resolver los ejercicios 1 al 10");
        registrarAsistencia();
        LogAccionesActivity log = Robolectric.buildActivity(LogAccionesActivity.class).setup().get();
        // With a network present, the no-internet label is hidden.
        assertEquals(View.GONE, log.findViewById(R.id.lblInternetLog).getVisibility());
        ListAdapter items = log.getListView().getAdapter();
        assertEquals(2, items.getCount());
        // Each item's name joins the table name, the group and the start of the description with
        // line breaks.
        assertTrue(((ItemCheckData) items.getItem(0)).getName().contains("Tarea\nMatemática 3A Secundaria\nResolver los ejerci"));
        assertTrue(((ItemCheckData) items.getItem(1)).getName().contains("AsistenciaGrupoMateriaDia\nTUTO 3A Se"));

        // Robolectric only records that the service was started and does not run it. The next line
        // checks the recorded start, and sincronizar() then runs it.
        log.findViewById(R.id.btnEnviar).performClick();
        assertEquals(SincroService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        sincronizar();
        assertEquals(0, db.getLogAcciones().length);

        LogAccionesActivity enviados = Robolectric.buildActivity(LogAccionesActivity.class).setup().get();
        enviados.findViewById(R.id.btnEnviados).performClick();
        items = enviados.getListView().getAdapter();
        assertEquals(2, items.getCount());
        ((ItemCheckData) items.getItem(0)).setSelected(false);
        enviados.findViewById(R.id.btnReenviar).performClick();
        assertEquals(SincroService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, db.getLogAcciones().length);
        assertEquals("AsistenciaGrupoMateriaDia", db.getLogAcciones()[0].logaTabla);

        sincronizar();
        // The attendance reaches the replacement twice, once per run, while the task was sent only
        // once.
        assertEquals(2, servicio.tabla("AsistenciaGrupoMat").size());
        assertEquals(1, servicio.tabla("Tarea").size());
        assertEquals(0, db.getLogAcciones().length);
    }
}
