/*
 * Drives MainActivity under Robolectric to check where it routes at start-up and from its buttons
 * and menu. With no stored credentials it opens the sign-in screen and starts no service. Once
 * guardarUsuario has stored a user, it starts SincroService and opens no screen. Each button and
 * menu item is clicked in turn, and the next started Intent is matched against the expected
 * screen; the weekday decides whether the recording screens open. The version check shows its
 * dialog once and stores today's date in lastCheckVersion, so a second launch on the same day
 * shows no dialog.
 */
package ralvolor.intervirtualdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.presentacion.AsistenciaActivity;
import ralvolor.intervirtualdoc.presentacion.CitasActivity;
import ralvolor.intervirtualdoc.presentacion.CitasProxActivity;
import ralvolor.intervirtualdoc.presentacion.IncidenciasActivity;
import ralvolor.intervirtualdoc.presentacion.InicioSesionActivity;
import ralvolor.intervirtualdoc.presentacion.LogAccionesActivity;
import ralvolor.intervirtualdoc.presentacion.MainActivity;
import ralvolor.intervirtualdoc.presentacion.SincroService;
import ralvolor.intervirtualdoc.presentacion.TareasActivity;
import ralvolor.intervirtualdoc.presentacion.UpdGruposActivity;

public class MainActivityTest extends PruebaBase {

    @Test
    public void sinUsuarioAbreInicioSesion() {
        // setup() runs create, start and resume, so the redirect has already been queued when the
        // next started activity is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(InicioSesionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Services are queued on the application shadow, not the activity, so the absence of
        // SincroService is checked there.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void conUsuarioIniciaSincroService() {
        guardarUsuario("clave123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedService and getNextStartedActivity remove the entry they return, so each
        // queue is read only once per expectation.
        assertEquals(SincroService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void botonesYMenuAbrenSusPantallas() {
        guardarUsuario("clave123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expectation uses the same weekday rule as the screen, so the test passes on any day.
        // On a non-working day only the appointments button still opens its screen; the others
        // show the weekend toast instead.
        boolean diaUtil = clsInterUtil.evalDiaUtil(new Date());
        // botones and pantallas are parallel arrays: index i pairs a button id with the screen it
        // should open.
        int[] botones = {R.id.button1, R.id.button3, R.id.imageButton2, R.id.btnCitas};
        Class<?>[] pantallas = {IncidenciasActivity.class, AsistenciaActivity.class, TareasActivity.class, CitasActivity.class};
        for (int i = 0; i < botones.length; i++) {
            main.findViewById(botones[i]).performClick();
            // Because reading the next started activity removes it, each turn sees only the Intent
            // started by its own click, or null when the click was refused.
            Intent abierta = shadowOf(main).getNextStartedActivity();
            if (diaUtil || pantallas[i] == CitasActivity.class) {
                assertEquals(pantallas[i].getName(), abierta.getComponent().getClassName());
            } else {
                assertNull(abierta);
                assertEquals("No es posible registrar informacion durante el fin de semana", ShadowToast.getTextOfLatestToast());
            }
        }
        // Parallel to destinos. The settings item leads back to the sign-in screen rather than to
        // a separate settings screen.
        int[] menu = {R.id.action_settings, R.id.action_updGrupos, R.id.action_sincro};
        Class<?>[] destinos = {InicioSesionActivity.class, UpdGruposActivity.class, LogAccionesActivity.class};
        for (int i = 0; i < menu.length; i++) {
            // The handler is called directly with a fake item that carries only the id, so the
            // routing is tested without building a real menu.
            main.onOptionsItemSelected(new RoboMenuItem(menu[i]));
            assertEquals(destinos[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void proximasCitasAbre() {
        CitasProxActivity citas = Robolectric.buildActivity(CitasProxActivity.class).setup().get();
        assertFalse(citas.isFinishing());
    }

    @Test
    public void versionNuevaSeAvisaUnaVezAlDia() throws Exception {
        // The first launch has no lastCheckVersion stored. The check's reply arrives in the
        // background, so esperar pumps the looper until the dialog exists.
        Robolectric.buildActivity(MainActivity.class).setup();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Nueva Versión", shadowOf(aviso).getTitle().toString());
        // The stored value is today's date in the parseSimpleDate format, which is what a later
        // launch compares against.
        assertEquals(clsInterUtil.parseSimpleDate(new Date()), clsInterUtil.getStringSharedPref(app, "lastCheckVersion"));

        // reset() forgets the earlier dialog, so the final null check can only be about the second
        // launch.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The short sleep followed by idle gives a background check the chance to post a dialog.
        // Seeing none afterwards therefore means the same-day date suppressed it.
        Thread.sleep(300);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
