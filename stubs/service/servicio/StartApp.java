package servicio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralvolor.intervirtualdoc.presentacion.MainActivity;

/**
 * Launcher, not a test: starts the service replacement on localhost, points the app at it and lets
 * Robolectric (the app's host) launch MainActivity, the manifest's launcher, then prints its screen
 * and the screen it opens. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServicioInterVRemoto servicio = ServicioInterVRemoto.iniciar(0);
        System.setProperty("intervirtual.url", servicio.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-app");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity, service at " + servicio.url());
        imprimir(main.getWindow().getDecorView(), "  ");
        Intent siguiente = shadowOf(main).getNextStartedActivity();
        System.out.println("opens: " + (siguiente == null ? "nothing" : siguiente.getComponent().getShortClassName()));
        servicio.detener();
    }

    private static void imprimir(View view, String sangria) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(sangria + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i), sangria);
            }
        }
    }
}
