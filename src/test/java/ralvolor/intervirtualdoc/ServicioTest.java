/*
 * Runs the screens that call the service replacement and checks what each one stores locally.
 * Sign-in downloads the teacher's data in seven steps, writes the config preferences and returns
 * to MainActivity, which then starts SincroService. A repeat sign-in replaces the downloaded rows
 * without losing pending local work, while a wrong password or a failed download leaves the screen
 * open with an alert. Appointment booking, the group refresh and direct serviceManager calls are
 * tested by editing servicio.tabla before the screen or call runs, with esperar pumping the looper
 * until the background results arrive.
 */
package ralvolor.intervirtualdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.presentacion.CitasActivity;
import ralvolor.intervirtualdoc.presentacion.InicioSesionActivity;
import ralvolor.intervirtualdoc.presentacion.MainActivity;
import ralvolor.intervirtualdoc.presentacion.SincroService;
import ralvolor.intervirtualdoc.presentacion.UpdGruposActivity;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRCita;
import ralvolor.intervirtualdoc.serviceInterRef.clsRTrasladoAlumnoGrupo;
import ralvolor.intervirtualdoc.serviceInterRef.serviceManager;
import ralvolor.intervirtualdoc.serviceInterRef.serviceResultListener;

/** Sign-in, group update, appointments and the calls without a screen, through the service replacement on localhost. */
public class ServicioTest extends PruebaBase {

    /**
     * The caller supplies the launch Intent, so a test can pass the one MainActivity started for a
     * result. The click's result comes back asynchronously, so callers wait with esperar.
     */
    private static InicioSesionActivity iniciarSesion(Intent pedido, String usuario, String pass) {
        InicioSesionActivity inicio = Robolectric.buildActivity(InicioSesionActivity.class, pedido).setup().get();
        ((EditText) inicio.findViewById(R.id.txtUsuario)).setText(usuario);
        ((EditText) inicio.findViewById(R.id.txtPass)).setText(pass);
        inicio.findViewById(R.id.btnIniciar).performClick();
        return inicio;
    }

    @Test
    public void inicioDeSesionDescargaTodoYVuelveAMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeping the Intent MainActivity started for a result lets the sign-in's answer be handed
        // back to MainActivity afterwards.
        Intent pedido = shadowOf(main).getNextStartedActivityForResult().intent;
        InicioSesionActivity inicio = iniciarSesion(pedido, "lgarcia", "clave123");
        // The sign-in screen finishes only once the whole download has completed.
        esperar(inicio::isFinishing);

        assertEquals("Bienvenido/a: Lucia Garcia Paz", ((TextView) inicio.findViewById(R.id.lblBienvenida)).getText().toString());
        ProgressBar pasos = inicio.findViewById(R.id.progressBar1);
        // The progress bar's maximum and value are both 7, so every download step ran.
        assertEquals(7, pasos.getMax());
        assertEquals(7, pasos.getProgress());
        assertEquals(7, clsInterUtil.getIntSharedPref(app, "configUsId"));
        assertEquals(11, clsInterUtil.getIntSharedPref(app, "configDocId"));
        assertEquals(21, clsInterUtil.getIntSharedPref(app, "configPerId"));
        assertEquals("lgarcia", clsInterUtil.getStringSharedPref(app, "configSISTAC"));
        assertEquals("clave123", clsInterUtil.getStringSharedPref(app, "configPass"));
        comprobarDescarga();

        // Handing RESULT_OK back to MainActivity makes it start SincroService.
        shadowOf(main).receiveResult(pedido, Activity.RESULT_OK, shadowOf(inicio).getResultIntent());
        assertEquals(SincroService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The seed's rows for lgarcia, each once. */
    private void comprobarDescarga() throws Exception {
        // Counts of the seed rows for this teacher. Nine enrolments cover six distinct students,
        // and the DISTINCT subquery shows that no student is stored twice.
        assertEquals(3, contar("MateriaInst"));
        assertEquals(3, contar("Perfil"));
        assertEquals(6, contar("IncidenciaComun"));
        assertEquals(6, contar("PerfilAfectadoComun"));
        assertEquals(3, contar("GrupoMateria"));
        assertEquals(9, contar("MatGrupoAlumno"));
        assertEquals(6, contar("Alumno"));
        assertEquals(6, contar("(SELECT DISTINCT aluId FROM Alumno)"));
        assertEquals(10, contar("GrupoMateriaHora"));
    }

    @Test
    public void nuevoInicioDeSesionReemplazaLoDescargadoYGuardaLoPendiente() throws Exception {
        cargarDatos();
        // Recording a task locally first leaves a pending LogAccion row for the repeated sign-ins
        // to preserve.
        registrarTarea("Resolver los ejercicios 1 al 10");
        // Two sign-ins in a row both give the same counts, so downloaded tables are replaced
        // rather than appended, and the local task and its one log row survive.
        for (int vez = 0; vez < 2; vez++) {
            InicioSesionActivity inicio = iniciarSesion(new Intent(), "lgarcia", "clave123");
            esperar(inicio::isFinishing);
            comprobarDescarga();
        }
        assertEquals("Resolver los ejercicios 1 al 10", db.getTarea(1).tarDescripcion);
        assertEquals(1, db.getLogAcciones().length);
    }

    @Test
    public void claveErradaNoDescargaNiGuardaUsuario() throws Exception {
        InicioSesionActivity inicio = iniciarSesion(new Intent(), "lgarcia", "equivocada");
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Usuario o contraseña incorrectos.", mensajeAlerta());
        assertTrue(inicio.findViewById(R.id.btnIniciar).isEnabled());
        assertEquals(View.GONE, inicio.findViewById(R.id.layProgreso).getVisibility());
        // evalSharedPref returning false confirms that no user was stored after the rejected
        // password.
        assertFalse(clsInterUtil.evalSharedPref(app));
        assertEquals(0, contar("GrupoMateria"));
        assertEquals(0, contar("MateriaInst"));
    }

    /** An enrolment row without its group: the replacement fails every getMatGrupoMateria. */
    private Map<String, String> matriculaSinGrupo() {
        // A mutable copy is used so the test can later remove this exact map from the table; the
        // row carries an aluId but no grmId.
        Map<String, String> fila = new java.util.HashMap<>(Map.of("aluId", "1"));
        servicio.tabla("MatGrupoAlumno").add(fila);
        return fila;
    }

    @Test
    public void descargaQueFallaAvisaYOtroIntentoLaCompleta() throws Exception {
        Map<String, String> fila = matriculaSinGrupo();
        InicioSesionActivity inicio = iniciarSesion(new Intent(), "lgarcia", "clave123");
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No se pudo consultar el servicio, por favor intentar nuevamente.", mensajeAlerta());
        // After the failed download the sign-in screen stays open, ready for a retry.
        assertFalse(inicio.isFinishing());

        // remove() finds the row by equality with the same map, restoring the table before the
        // retry on the same screen.
        servicio.tabla("MatGrupoAlumno").remove(fila);
        // The retry runs on the same screen instance, and its counts match a single download, so
        // the failed attempt left no duplicate rows.
        inicio.findViewById(R.id.btnIniciar).performClick();
        esperar(inicio::isFinishing);
        comprobarDescarga();
    }

    @Test
    public void citaReservaElEspacioLibre() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        // Gives the slot at list index 1 the ISO-8601 duration PT12H00M as its start, which the
        // spinner shows as 12:00.
        servicio.tabla("Cita").get(1).put("citHoraInic", "PT12H00M");
        CitasActivity citas = Robolectric.buildActivity(CitasActivity.class).setup().get();
        Spinner fechas = citas.findViewById(R.id.spFechas);
        // Until the slots load, the spinner holds a placeholder string, so the test waits for a
        // clsRCita item.
        esperar(() -> fechas.getAdapter().getItem(0) instanceof clsRCita);
        assertEquals(3, fechas.getAdapter().getCount());

        elegir(fechas, 1);
        clsRCita espacio = (clsRCita) fechas.getSelectedItem();
        assertTrue(espacio.toString().endsWith(" 12:00"));
        // Position 1 is the second student, whose full name the confirmation alert must contain.
        elegir((Spinner) citas.findViewById(R.id.spAlumnos), 1);
        ((EditText) citas.findViewById(R.id.txtDesc)).setText("Rendimiento en matemática");
        citas.findViewById(R.id.btnSave).performClick();

        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(mensajeAlerta().contains("Rojas Flores Bruno"));
        // After booking, the spinner reloads with two slots, none of them the booked one.
        esperar(() -> fechas.getAdapter().getCount() == 2 && fechas.getAdapter().getItem(0) instanceof clsRCita);
        for (int i = 0; i < 2; i++) {
            assertTrue(((clsRCita) fechas.getAdapter().getItem(i)).citId != espacio.citId);
        }
        // The table list is indexed from 0 and the seed's citIds start at 1, so the slot with
        // citId n is found at n - 1.
        Map<String, String> reservada = servicio.tabla("Cita").get(espacio.citId - 1);
        assertEquals("2", reservada.get("aluId"));
        assertEquals("Rendimiento en matemática", reservada.get("citMotivo"));
    }

    @Test
    public void citasQueNoCarganNoSeReservan() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        // A row carrying only a citId makes the slot load fail with an alert, and the spinner
        // keeps its loading placeholder.
        servicio.tabla("Cita").add(new java.util.HashMap<>(Map.of("citId", "9")));
        CitasActivity citas = Robolectric.buildActivity(CitasActivity.class).setup().get();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Cargando...", ((Spinner) citas.findViewById(R.id.spFechas)).getSelectedItem());
        // Saving while the placeholder is selected must neither book anything nor close the
        // screen.
        citas.findViewById(R.id.btnSave).performClick();
        assertFalse(citas.isFinishing());
    }

    @Test
    public void actualizarGruposReemplazaMatriculasEnCadaPulsacion() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        // On the service side, student 3 leaves group 101 and a new student 4 joins group 102.
        servicio.tabla("MatGrupoAlumno").removeIf(m -> m.get("grmId").equals("101") && m.get("aluId").equals("3"));
        servicio.tabla("MatGrupoAlumno").add(new java.util.HashMap<>(Map.of("grmId", "102", "aluId", "4")));
        UpdGruposActivity upd = Robolectric.buildActivity(UpdGruposActivity.class).setup().get();
        TextView estado = upd.findViewById(R.id.lblEstado);
        // Pressing twice shows the refresh replaces local enrolments: both times the lists match
        // the service exactly, with nothing appended.
        for (int pulsacion = 0; pulsacion < 2; pulsacion++) {
            upd.findViewById(R.id.btnDescargarGrupos).performClick();
            // The status reads "Paso 1 de 2" right after the click and is cleared once the refresh
            // finishes.
            assertEquals("Paso 1 de 2", estado.getText().toString());
            esperar(() -> estado.getText().length() == 0);
            assertEquals(Arrays.asList(1, 2), alumnos(101));
            assertEquals(Arrays.asList(1, 2, 3, 4), alumnos(102));
        }

        // The group-less enrolment row makes the next refresh fail, which shows an alert and
        // leaves the status empty.
        matriculaSinGrupo();
        upd.findViewById(R.id.btnDescargarGrupos).performClick();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No se pudieron descargar los grupos, por favor intentar nuevamente.", mensajeAlerta());
        assertEquals("", estado.getText().toString());
    }

    private java.util.List<Integer> alumnos(int grmId) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (var matricula : db.getMatGrupoAlumnos(grmId)) ids.add(matricula.aluId);
        return ids;
    }

    /**
     * Wraps one serviceManager call. The listener stores either the result or the exception in the
     * AtomicReference, and esperar pumps the looper until one arrives. An error is returned like a
     * result, so the caller's typed assignment fails on it with a ClassCastException.
     */
    private static <T> T consultar(java.util.function.Consumer<serviceResultListener> llamada) throws Exception {
        AtomicReference<Object> resultado = new AtomicReference<>();
        llamada.accept(new serviceResultListener() {
            public void onFinish(Object serviceResult) {
                resultado.set(serviceResult);
            }

            public void onError(Exception ex) {
                resultado.set(ex);
            }
        });
        // The AtomicReference lets a value set from another thread become visible to this waiting
        // loop.
        esperar(() -> resultado.get() != null);
        @SuppressWarnings("unchecked") T valor = (T) resultado.get();
        return valor;
    }

    @Test
    public void consultasSinPantallaYTraslados() throws Exception {
        guardarUsuario("clave123");
        cargarDatos();
        serviceManager servInter = new serviceManager(app);
        // Student 4 is not in the local rows, so the name and secId can only come from the
        // service.
        clsRAlumno alumno = consultar(l -> servInter.getAlumno(l, 4));
        assertEquals("Torres Huaman Diego", alumno.aluNombreCompleto);
        assertEquals(42, alumno.secId);

        // With no transfers stored, getMaxFechaTraslado returns a fixed default day. Both sides
        // are divided by 86400000 ms, so only the day number since the epoch is compared.
        assertEquals(new GregorianCalendar(2000, 1, 1).getTime().getTime() / 86400000, db.getMaxFechaTraslado().getTime() / 86400000);
        // The query returns the two transfers for students 3 and 5, in that order.
        clsRTrasladoAlumnoGrupo[] traslados = consultar(l -> servInter.getTrasladosGrupoDocente(l, new GregorianCalendar(2026, 0, 1).getTime()));
        assertEquals(2, traslados.length);
        assertEquals(3, traslados[0].aluId);
        assertEquals(5, traslados[1].aluId);
        db.insertArreglo(traslados, false);
        // Once the transfers are inserted, the maximum becomes the later transfer's date.
        // GregorianCalendar months count from 0.
        assertEquals(new GregorianCalendar(2026, 3, 15).getTime(), db.getMaxFechaTraslado());

        // The two calls return 1 and 2. Afterwards group 101 keeps students 1 and 2 and group 103
        // holds 3 and 5, so student 3 moved out of 101 and student 5 was added to 103.
        assertEquals(1, db.updAddMatGrupoAlumno(3, traslados[0].grmIdOrigen, traslados[0].grmIdDestino));
        assertEquals(2, db.updAddMatGrupoAlumno(5, traslados[1].grmIdOrigen, traslados[1].grmIdDestino));
        assertEquals(Arrays.asList(1, 2), alumnos(101));
        assertEquals(Arrays.asList(3, 5), alumnos(103));
    }
}
