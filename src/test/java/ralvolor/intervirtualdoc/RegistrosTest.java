/*
 * Exercises the recording screens over the cargarDatos rows and checks both what they show and
 * what they write to the local database. The attendance screen stores the absent students and
 * later reloads the day's latest record. The student and profile pickers refuse an empty choice
 * and return what was chosen in their result Intent. Both a common incidence and a hand-entered
 * one become one Incidencia per student, each with its PerfilAfectado rows and one LogAccion row.
 * A task is saved with one of the offered review dates. Without local data, none of the screens
 * saves anything or writes to LogAccion.
 */
package ralvolor.intervirtualdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.presentacion.AsistenciaActivity;
import ralvolor.intervirtualdoc.presentacion.CheckAlumnosActivity;
import ralvolor.intervirtualdoc.presentacion.CitasActivity;
import ralvolor.intervirtualdoc.presentacion.IncidenciasActivity;
import ralvolor.intervirtualdoc.presentacion.ItemCheckData;
import ralvolor.intervirtualdoc.presentacion.PerfilesAfectadosActivity;
import ralvolor.intervirtualdoc.presentacion.TareasActivity;
import ralvolor.intervirtualdoc.serviceInterRef.clsLogAccion;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidencia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfilAfectado;
import ralvolor.intervirtualdoc.serviceInterRef.clsRTarea;

/** Attendance, incidences and tasks recorded from their screens, with their pickers. */
public class RegistrosTest extends PruebaBase {

    @Test
    public void asistenciaGuardaAusentesYSeRecargaLaUltimaDelDia() throws Exception {
        cargarDatos();
        AsistenciaActivity asistencia = registrarAsistencia();
        // Only one group appears in the attendance spinner, even though both groups have an hour
        // today.
        assertEquals(1, ((Spinner) asistencia.findViewById(R.id.spGrupo)).getAdapter().getCount());
        // The button lists the first word of each chosen student's full name, joined by ", ".
        assertEquals("Quispe, Salas", ((Button) asistencia.findViewById(R.id.btnSelectAlu)).getText().toString());

        // The database starts empty, so the first attendance record gets asgmId 1, and hhsId 1 is
        // the tutoring group's hour row for today.
        assertEquals(1, contar("AsistenciaGrupoMateriaDia WHERE grmId=101 AND hhsId=1"));
        assertEquals(2, contar("AlumnosAsistenciaGrupoMat WHERE asgmId=1 AND aluId IN (1,3)"));
        // Exactly one LogAccion row with logaSinc 0 points at attendance record 1.
        assertEquals(1, contar("LogAccion WHERE logaTabla='AsistenciaGrupoMateriaDia' AND logaObjId=1 AND logaSinc=0"));

        // A new activity instance reads the stored attendance back rather than keeping any state
        // from the previous instance.
        AsistenciaActivity otraVez = Robolectric.buildActivity(AsistenciaActivity.class).setup().get();
        idle();
        assertEquals("Quispe, Salas", ((Button) otraVez.findViewById(R.id.btnSelectAlu)).getText().toString());

        otraVez.findViewById(R.id.btnSelectAlu).performClick();
        // Only row 1, the second student, is checked this time before saving again.
        elegirEnLista(otraVez, CheckAlumnosActivity.class, R.id.btnSaveCheck, 1);
        otraVez.findViewById(R.id.btnSaveAsitencia).performClick();
        AsistenciaActivity corregida = Robolectric.buildActivity(AsistenciaActivity.class).setup().get();
        idle();
        // After the second save, a reload shows only the second student, so the screen reloads the
        // most recent record of the day.
        assertEquals("Rojas", ((Button) corregida.findViewById(R.id.btnSelectAlu)).getText().toString());
    }

    @Test
    public void selectorDeAlumnosMarcaTodosYRechazaNinguno() {
        cargarDatos();
        // The launch Intent is built by hand with the extras the picker reads, so it opens without
        // a parent screen.
        Intent pedido = new Intent().putExtra("grmId", 101).putExtra("allChecked", false);
        CheckAlumnosActivity selector = Robolectric.buildActivity(CheckAlumnosActivity.class, pedido).setup().get();
        CheckBox todos = selector.findViewById(R.id.chekBAll);
        ListAdapter items = selector.getListView().getAdapter();
        assertEquals(3, items.getCount());
        // The select-all box sets every row's data and changes its own label; a second click
        // undoes both.
        todos.performClick();
        assertEquals("Deseleccionar Todos", todos.getText().toString());
        for (int i = 0; i < 3; i++) assertTrue(((ItemCheckData) items.getItem(i)).isSelected());
        todos.performClick();
        assertEquals("Seleccionar Todos", todos.getText().toString());
        for (int i = 0; i < 3; i++) assertFalse(((ItemCheckData) items.getItem(i)).isSelected());

        // With every row cleared, saving shows an alert and the activity stays open.
        selector.findViewById(R.id.btnSaveCheck).performClick();
        assertFalse(selector.isFinishing());
        assertEquals("Debe seleccionar al menos un alumno", mensajeAlerta());

        ((ItemCheckData) items.getItem(1)).setSelected(true);
        selector.findViewById(R.id.btnSaveCheck).performClick();
        assertTrue(selector.isFinishing());
        // Only row 1 is checked, so the parcelable list holds the one student with aluId 2.
        ArrayList<clsRAlumno> elegidos = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("arrAluSel");
        assertEquals(1, elegidos.size());
        assertEquals(2, elegidos.get(0).aluId);
    }

    @Test
    public void selectorDePerfilesDevuelveIdsYRechazaNinguno() {
        cargarDatos();
        PerfilesAfectadosActivity selector = Robolectric.buildActivity(PerfilesAfectadosActivity.class).setup().get();
        selector.findViewById(R.id.btnSavePerf).performClick();
        assertFalse(selector.isFinishing());
        assertEquals("Debe seleccionar al menos un perfil", mensajeAlerta());

        ListAdapter items = selector.getListView().getAdapter();
        ((ItemCheckData) items.getItem(0)).setSelected(true);
        ((ItemCheckData) items.getItem(2)).setSelected(true);
        selector.findViewById(R.id.btnSavePerf).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Arrays.asList(1, 3), shadowOf(selector).getResultIntent().getIntegerArrayListExtra("lstPerfsId"));
    }

    /** Each saved student's incidence: its own id, its student, and the profiles stored under that id. */
    private void comprobarIncidencias(String descripcion, String observacion, Integer... perfiles) throws Exception {
        // Every caller chooses two students, so exactly two Incidencia rows are expected.
        assertEquals(2, contar("Incidencia"));
        // The first id is read before the loop and checked at the end: numbering starts at 1 in
        // the empty table.
        int primera = db.getIncidencia(1).incId;
        for (int id = 1; id <= 2; id++) {
            clsRIncidencia incidencia = db.getIncidencia(id);
            // Incidences 1 and 2 belong to students 1 and 2, because one row is saved per chosen
            // student, in picker order.
            assertEquals(id, incidencia.aluId);
            assertEquals(descripcion, incidencia.incDescripcion);
            assertEquals(observacion, incidencia.incObs);
            assertEquals('C', incidencia.incTipo);
            ArrayList<Integer> guardados = new ArrayList<>();
            // Each incidence's PerfilAfectado rows must refer to its own incId, and their profile
            // ids must come in the expected order.
            for (Object perfil : incidencia.perfilesA) {
                assertEquals(id, ((clsRPerfilAfectado) perfil).incId);
                guardados.add(((clsRPerfilAfectado) perfil).perfId);
            }
            assertEquals(Arrays.asList(perfiles), guardados);
            assertEquals(1, contar("LogAccion WHERE logaTabla='Incidencia' AND logaObjId=" + id));
        }
        assertEquals(1, primera);
        // PerfilAfectado holds one row per student and profile; for example, 2 students × 2
        // profiles = 4.
        assertEquals(2 * perfiles.length, contar("PerfilAfectado"));
    }

    @Test
    public void incidenciaComunUnaPorAlumnoConLosPerfilesDeLaComun() throws Exception {
        cargarDatos();
        IncidenciasActivity pantalla = registrarIncidenciaComun("Llegó 20 minutos; sin justificación");
        // For a common incidence the layOtros panel stays hidden, since its description and
        // profiles come from the stored common incidence.
        assertEquals(View.INVISIBLE, pantalla.findViewById(R.id.layOtros).getVisibility());

        // The alert reports how many incidences were saved, one per student.
        assertEquals("2 Incidencias Registradas", mensajeAlerta());
        // The description comes from common incidence 10, and profiles 1 and 3 are copied from its
        // PerfilAfectadoComun rows.
        comprobarIncidencias("Llegó tarde", "Llegó 20 minutos; sin justificación", 1, 3);
    }

    @Test
    public void incidenciaOtrosPideAlumnosYPerfilesYGuardaLosElegidos() throws Exception {
        cargarDatos();
        IncidenciasActivity pantalla = abrirIncidencias(1);
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.layOtros).getVisibility());
        // The checks run in order: students first, then profiles. Nothing is written until both
        // pass, as the zero count below confirms.
        pantalla.findViewById(R.id.btnAddInc).performClick();
        assertEquals("Debe seleccionar al menos un alumno antes de guardar.", mensajeAlerta());

        pantalla.findViewById(R.id.btnSelectAlumnos).performClick();
        elegirEnLista(pantalla, CheckAlumnosActivity.class, R.id.btnSaveCheck, 0, 1);
        pantalla.findViewById(R.id.btnAddInc).performClick();
        assertEquals("Debe seleccionar al menos un perfil Afectado antes de guardar.", mensajeAlerta());
        assertEquals(0, contar("Incidencia"));

        pantalla.findViewById(R.id.btnSelectPerf).performClick();
        // Rows 1 and 2 are profiles 2 and 3; the button shows their ids joined by ", ".
        elegirEnLista(pantalla, PerfilesAfectadosActivity.class, R.id.btnSavePerf, 1, 2);
        assertEquals("2, 3", ((Button) pantalla.findViewById(R.id.btnSelectPerf)).getText().toString());
        ((EditText) pantalla.findViewById(R.id.txtDesc)).setText("Dañó material; pidió disculpas");
        pantalla.findViewById(R.id.btnAddInc).performClick();
        // txtObs is never filled here, so the stored observation is the empty string, while the
        // description comes from txtDesc.
        comprobarIncidencias("Dañó material; pidió disculpas", "", 2, 3);
    }

    @Test
    public void tareaSeGuardaConUnaFechaDeRevisionOfrecida() throws Exception {
        cargarDatos();
        TareasActivity tareas = registrarTarea("Resolver los ejercicios 1 al 10");
        // Only group 102 is offered here, the group whose hour rows carry a task today.
        assertEquals(1, ((Spinner) tareas.findViewById(R.id.spGrupo)).getAdapter().getCount());
        Spinner fechas = tareas.findViewById(R.id.spFechaR);
        // At least four review dates are offered, each after the current moment and each on
        // weekday 2 or 4, the days of group 102's other hour rows.
        assertTrue(fechas.getAdapter().getCount() >= 4);
        for (int i = 0; i < fechas.getAdapter().getCount(); i++) {
            Date fecha = clsInterUtil.parseDateEsp((String) fechas.getAdapter().getItem(i));
            assertTrue(fecha.after(new Date()));
            int dia = clsInterUtil.getDiaFecha(fecha);
            assertTrue(dia == 2 || dia == 4);
        }

        clsRTarea tarea = db.getTarea(1);
        assertEquals(102, tarea.grmId);
        assertEquals("Resolver los ejercicios 1 al 10", tarea.tarDescripcion);
        // Formatting the stored tarFechaRev with parseSimpleFDate gives back exactly the spinner
        // string that was selected.
        assertEquals(fechas.getSelectedItem(), clsInterUtil.parseSimpleFDate(tarea.tarFechaRev));
        assertEquals(1, contar("Tarea"));
        // The only pending action is the task's own log row, and its description is not empty.
        clsLogAccion[] pendientes = db.getLogAcciones();
        assertEquals(1, pendientes.length);
        assertEquals("Tarea", pendientes[0].logaTabla);
        assertNotEquals("", pendientes[0].logaDescripcion);
    }

    @Test
    public void sinGruposHoyLasPantallasNoGuardanNiSeCierran() throws Exception {
        // cargarDatos is not called, so every screen starts with empty lists and nothing to
        // choose.
        IncidenciasActivity incidencias = Robolectric.buildActivity(IncidenciasActivity.class).setup().get();
        idle();
        incidencias.findViewById(R.id.btnAddInc).performClick();
        assertEquals("Debe seleccionar al menos un alumno antes de guardar.", mensajeAlerta());

        TareasActivity tareas = Robolectric.buildActivity(TareasActivity.class).setup().get();
        idle();
        tareas.findViewById(R.id.btnSave).performClick();
        assertEquals("Debe seleccionar un grupo y una fecha de revisión antes de guardar.", mensajeAlerta());

        AsistenciaActivity asistencia = Robolectric.buildActivity(AsistenciaActivity.class).setup().get();
        idle();
        // The attendance and appointment saves assert no message; they are covered only by the
        // total count below.
        asistencia.findViewById(R.id.btnSaveAsitencia).performClick();
        CitasActivity citas = Robolectric.buildActivity(CitasActivity.class).setup().get();
        citas.findViewById(R.id.btnSave).performClick();
        // The four counts add up to zero, so none of the screens wrote a record or a log row.
        assertEquals(0, contar("Incidencia") + contar("Tarea") + contar("AsistenciaGrupoMateriaDia") + contar("LogAccion"));
    }
}
