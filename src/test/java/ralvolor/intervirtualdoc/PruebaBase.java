/*
 * Shared Robolectric base for the app's tests. Before each test it starts ServicioInterVRemoto,
 * publishes its address in the intervirtual.url system property, fixes the device ANDROID_ID and
 * opens an intervDataContext on the test application; after each test it stops the service. The
 * helpers build on each other: guardarUsuario stores the signed-in teacher in shared preferences,
 * cargarDatos inserts the local rows, and the registrar helpers drive the recording screens over
 * those rows, using elegir and elegirEnLista for spinner entries and picker rows. esperar and idle
 * pump the main looper so that results posted from background calls reach the screens before any
 * assertion.
 */
package ralvolor.intervirtualdoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.presentacion.AsistenciaActivity;
import ralvolor.intervirtualdoc.presentacion.CheckAlumnosActivity;
import ralvolor.intervirtualdoc.presentacion.IncidenciasActivity;
import ralvolor.intervirtualdoc.presentacion.TareasActivity;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateriaHora;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidenciaComun;
import ralvolor.intervirtualdoc.serviceInterRef.clsRMatGrupoAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfil;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfilAfectadoComun;
import servicio.ServicioInterVRemoto;

/**
 * Each test gets the service replacement on a free localhost port, reached through the
 * intervirtual.url setting, and a device ANDROID_ID.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {
    /**
     * A new replacement is started before every test, so edits that tests make through
     * servicio.tabla never carry into the next test.
     */
    protected ServicioInterVRemoto servicio;
    protected Application app;
    protected intervDataContext db;

    @Before
    public void iniciarServicio() throws Exception {
        // Port 0 leaves the choice of port to the system. The next line therefore builds the
        // property from url() after the start, not from a fixed number.
        servicio = ServicioInterVRemoto.iniciar(0);
        // This must be set before any activity is built, so that the app's service calls go to
        // this instance.
        System.setProperty("intervirtual.url", servicio.url());
        app = RuntimeEnvironment.getApplication();
        // Fixing ANDROID_ID gives every test the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Tests that never call cargarDatos count zero rows, so they rely on each test starting
        // with an empty local database on the fresh application.
        db = new intervDataContext(app);
    }

    @After
    public void detenerServicio() {
        servicio.detener();
    }

    /** Runs the main looper until the condition holds, while the app's calls go on in the background. */
    protected static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // The 15-second deadline turns a background call that never answers into a failed
        // assertion instead of a test that hangs.
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out");
            // Each turn runs the callbacks that background threads have posted to the main looper;
            // the 5 ms sleep lets those threads make progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Runs only tasks that are already queued and does not wait for background threads. It is
     * enough after local, synchronous work; network results need esperar.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void elegir(Spinner spinner, int posicion) {
        // setSelection queues the selection callback, and idling delivers it, so the screen has
        // reacted before the caller's next step.
        spinner.setSelection(posicion);
        idle();
    }

    /** The seed's teacher (lgarcia, docId 11, perId 21) as grabarConfig stores it. */
    protected void guardarUsuario(String pass) {
        // These ids and the user name match what the sign-in flow stores for the seed teacher, as
        // the sign-in test checks. A test can therefore skip signing in and still look signed in.
        clsInterUtil.setSharedPref(app, "configDocId", Context.MODE_PRIVATE, 11);
        clsInterUtil.setSharedPref(app, "configPerId", Context.MODE_PRIVATE, 21);
        clsInterUtil.setSharedPref(app, "configUsId", Context.MODE_PRIVATE, 7);
        clsInterUtil.setSharedPref(app, "configSISTAC", Context.MODE_PRIVATE, "lgarcia");
        clsInterUtil.setSharedPref(app, "configNombre", Context.MODE_PRIVATE, "Lucia Garcia Paz");
        // The password is a parameter so that a test can store a value other than the one the
        // service accepts.
        clsInterUtil.setSharedPref(app, "configPass", Context.MODE_PRIVATE, pass);
    }

    /**
     * Local rows as the sign-in leaves them: tutoring group 101 and task group 102, both held today
     * (102 with a task today and reviews on two weekdays), three students, three profiles and the
     * common incidences 10 (two profiles) and 50.
     */
    protected void cargarDatos() {
        // hoy is today's weekday number. Both groups always have an hour row on the day the test
        // runs, so screens that list today's groups find them on any day.
        int hoy = clsInterUtil.getDiaFecha(new Date());
        clsRGrupoMateria tuto = new clsRGrupoMateria(101, 3, 11, 31, 1, 4);
        tuto.grupoNombreCompleto = "TUTO 3A Secundaria";
        clsRGrupoMateria mate = new clsRGrupoMateria(102, 1, 11, 31, 1, 4);
        mate.grupoNombreCompleto = "Matemática 3A Secundaria";
        // Profiles 1 and 3 are linked to common incidence 10 and none to 50, so choosing incidence
        // 10 gives affected profiles 1 and 3. Group 102's extra hour rows fall on weekdays 2 and
        // 4, which are the only days the task screen offers for review.
        db.insertArreglo(new classSQLite[] {tuto, mate,
                new clsRAlumno(1, "Quispe Mamani Ana", 31), new clsRAlumno(2, "Rojas Flores Bruno", 31),
                new clsRAlumno(3, "Salas Cruz Carla", 31),
                new clsRGrupoMateriaHora(101, 1, hoy, 11, false, false),
                new clsRGrupoMateriaHora(102, 2, hoy, 11, false, true),
                new clsRGrupoMateriaHora(102, 3, 2, 11, true, false),
                new clsRGrupoMateriaHora(102, 4, 4, 11, true, false),
                perfil(1, "Alumno"), perfil(2, "Docente"), perfil(3, "Padre de familia"),
                incidenciaComun(10, "Llegó tarde"), incidenciaComun(50, "Otra de conducta"),
                perfilComun(1, 10), perfilComun(3, 10)}, false);
        // Each of the three students is enrolled in both groups, giving six MatGrupoAlumno rows.
        // Pickers for either group therefore list the same three students in the same order.
        for (int grupo = 101; grupo <= 102; grupo++) {
            for (int alumno = 1; alumno <= 3; alumno++) {
                db.insertObjClassSqlite(new clsRMatGrupoAlumno(alumno, grupo), false);
            }
        }
    }

    private static clsRIncidenciaComun incidenciaComun(int id, String descripcion) {
        clsRIncidenciaComun incidencia = new clsRIncidenciaComun();
        incidencia.incoId = id;
        // Type 'C' is the value comprobarIncidencias later expects on every saved incidence.
        incidencia.incoTipo = 'C';
        incidencia.incoDesc = descripcion;
        return incidencia;
    }

    private static clsRPerfil perfil(int id, String nombre) {
        clsRPerfil perfil = new clsRPerfil();
        perfil.perfId = id;
        perfil.perfNombre = nombre;
        return perfil;
    }

    private static clsRPerfilAfectadoComun perfilComun(int perfId, int incoId) {
        clsRPerfilAfectadoComun perfil = new clsRPerfilAfectadoComun();
        perfil.perfId = perfId;
        perfil.incoId = incoId;
        return perfil;
    }

    /** Today's attendance of the tutoring group, with Quispe and Salas absent. */
    protected AsistenciaActivity registrarAsistencia() {
        // The idle after setup runs whatever the screen posted while starting, so its spinner is
        // filled before the picker is opened.
        AsistenciaActivity asistencia = Robolectric.buildActivity(AsistenciaActivity.class).setup().get();
        idle();
        asistencia.findViewById(R.id.btnSelectAlu).performClick();
        // Rows 0 and 2 are the first and third students; saving then records them as absent.
        elegirEnLista(asistencia, CheckAlumnosActivity.class, R.id.btnSaveCheck, 0, 2);
        asistencia.findViewById(R.id.btnSaveAsitencia).performClick();
        return asistencia;
    }

    protected IncidenciasActivity abrirIncidencias(int incidencia) {
        IncidenciasActivity pantalla = Robolectric.buildActivity(IncidenciasActivity.class).setup().get();
        idle();
        // Position 0 is common incidence 10; position 1 shows the layOtros panel, where the
        // description and profiles are entered by hand.
        elegir((Spinner) pantalla.findViewById(R.id.spIncidencia), incidencia);
        return pantalla;
    }

    /** Common incidence 10 (profiles 1 and 3) for Quispe and Rojas. */
    protected IncidenciasActivity registrarIncidenciaComun(String observacion) {
        IncidenciasActivity pantalla = abrirIncidencias(0);
        pantalla.findViewById(R.id.btnSelectAlumnos).performClick();
        // Rows 0 and 1 select students 1 and 2, whose incidences later get ids 1 and 2.
        elegirEnLista(pantalla, CheckAlumnosActivity.class, R.id.btnSaveCheck, 0, 1);
        ((EditText) pantalla.findViewById(R.id.txtObs)).setText(observacion);
        pantalla.findViewById(R.id.btnAddInc).performClick();
        return pantalla;
    }

    /** A task for group 102, reviewed on the second date offered. */
    protected TareasActivity registrarTarea(String descripcion) {
        TareasActivity tareas = Robolectric.buildActivity(TareasActivity.class).setup().get();
        idle();
        // Position 1 selects the second review date the screen offers; the task test later
        // compares the stored date with this selection.
        elegir((Spinner) tareas.findViewById(R.id.spFechaR), 1);
        ((EditText) tareas.findViewById(R.id.txtDesc)).setText(descripcion);
        tareas.findViewById(R.id.btnSave).performClick();
        return tareas;
    }

    protected static String mensajeAlerta() {
        // Reads whichever AlertDialog was shown last. If the step under test showed none, the
        // message of an earlier dialog comes back.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected int contar(String sql) throws Exception {
        // The argument is appended after SELECT COUNT(*) FROM, so it can be a table name, a table
        // with a WHERE clause, or a parenthesised subquery; for example, contar("Tarea") counts
        // all task rows.
        Cursor cursor = db.getCursorArreglo("SELECT COUNT(*) FROM " + sql, null);
        return db.getIntCursor(cursor);
    }

    /**
     * Opens the picker that the screen started for a result, checks those rows, saves, and hands
     * its answer back to the screen. Returns the picker.
     */
    protected static <T extends android.app.ListActivity> T elegirEnLista(Activity pantalla, Class<T> clase, int boton, int... filas) {
        // Takes the for-result start the screen just queued. The same Intent serves as the
        // picker's launch intent and as the request that receiveResult matches.
        Intent pedido = shadowOf(pantalla).getNextStartedActivityForResult().intent;
        T picker = Robolectric.buildActivity(clase, pedido).setup().get();
        ListView lista = picker.getListView();
        // Under Robolectric the ListView creates no row views until populateItems runs; without
        // it, getChildAt would return null.
        shadowOf(lista).populateItems();
        for (int fila : filas) {
            // Clicking each row's checkbox goes through the adapter's own listener, just as a
            // user's tap would.
            lista.getChildAt(fila).findViewById(R.id.checkBox1).performClick();
        }
        picker.findViewById(boton).performClick();
        // The picker finishes only when its save accepts the choice. When it refuses, for example
        // with nothing checked, no result is delivered and the screen keeps its earlier selection.
        if (picker.isFinishing()) {
            // Delivers RESULT_OK and the picker's result Intent to the screen's result handler;
            // idle then runs anything that handler posted.
            shadowOf(pantalla).receiveResult(pedido, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            idle();
        }
        return picker;
    }
}
