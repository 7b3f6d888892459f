/*
 * Static helpers shared across the app: reading and writing single-value SharedPreferences
 * entries, converting between Date and several text patterns, showing alert dialogs and a
 * notification, checking connectivity and classifying weekdays. The preference helpers use the key
 * both as the preference file name and as the entry key, so a value stored by setSharedPref is
 * read back by getIntSharedPref or getStringSharedPref with the same key. parseDate(Date) and
 * parseDate(String) share the pattern yyyy-MM-dd'T'HH:mm:ss, so text written by one reads back
 * through the other to the second. The class keeps no state.
 */
package ralvolor.intervirtualdoc.dataBase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import ralvolor.intervirtualdoc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Clase de uso global para utilidades dentro de la app.
 */
public class clsInterUtil {

    /**
     * Returns -1 when no int is stored under the key, and evalSharedPref treats -1 as "not set".
     */
    public static int getIntSharedPref(Context pContext, String pKey)
    {
        SharedPreferences pConf= pContext.getSharedPreferences(pKey, pContext.MODE_PRIVATE);
        return pConf.getInt(pKey, -1);
    }

    /**
     * Returns the empty string when nothing is stored under the key.
     */
    public static String getStringSharedPref(Context pContext, String pKey)
    {
        SharedPreferences pConf= pContext.getSharedPreferences(pKey, pContext.MODE_PRIVATE);
        return pConf.getString(pKey, "");
    }

    /**
     * Returns the text before the first space, e.g. "ab cd" gives "ab"; with no space indexOf
     * gives -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getPrimerApellido(String pNombre)
    {
        return pNombre.substring(0,pNombre.indexOf(' '));
    }

    /**
     * True only when configUsId holds an int other than -1; any exception, such as a
     * ClassCastException when that entry holds a non-int value, gives false.
     */
    public static boolean evalSharedPref(Context pContext)
    {
        try
        {
            int usId=getIntSharedPref(pContext,"configUsId");
            if(usId!=-1)return true;
            return false;
        }catch (Exception ex){return false;}
    }

    /**
     * 24-hour clock, e.g. 14:05; null gives the empty string, as in the other Date formatters
     * below.
     */
    public static String parseTime(Date pVal)
    {
        if(pVal !=null)return new SimpleDateFormat("HH:mm").format(pVal);
        return "";
    }

    /**
     * classSQLite writes DATE columns with this method, and parseDate(String) reads the same text
     * back.
     */
    public static String parseDate(Date pVal)
    {
        if(pVal !=null)return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(pVal);
        return "";
    }

    /**
     * Day first with slashes, the same pattern parseDateEsp reads.
     */
    public static String parseSimpleFDate(Date pVal)
    {
        if(pVal !=null)return new SimpleDateFormat("dd/MM/yyyy").format(pVal);
        return "";
    }

    public static String parseSimpleDate(Date pVal)
    {
        if(pVal !=null)return new SimpleDateFormat("yyyy-MM-dd").format(pVal);
        return "";
    }

    /**
     * Returns null when the text doesn't match; SimpleDateFormat is lenient by default, so
     * 32/01/2020 rolls over to 1 February instead of failing.
     */
    public static Date parseDateEsp(String pStrValue) { //formato dd/MM/yyyy
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date result = null;
        try {
            result = dateFormat.parse(pStrValue);
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * The pattern is picked by the letters present: PT02H30M50S has an S and uses the full
     * pattern, PT02H30M has only M and drops seconds, PT02H has neither and keeps only hours. The
     * result is a Date whose time fields hold the duration; text that fits none of these patterns
     * returns null.
     */
    public static Date parseTime(String pStrValue) {//PT02H30M50S
        SimpleDateFormat dateFormat = new SimpleDateFormat("'PT'HH'H'mm'M'ss'S'");
        if(pStrValue.indexOf('S')==-1)
        {
            dateFormat = new SimpleDateFormat("'PT'HH'H'mm'M'");
            if(pStrValue.indexOf('M')==-1)
            {
                dateFormat = new SimpleDateFormat("'PT'HH'H'");
            }
        }
        Date result = null;
        try {
            result = dateFormat.parse(pStrValue);
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * Returns null when parsing fails, e.g. 2011-08-24 with no time part.
     */
    public static Date parseDate(String pStrValue) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //2011-08-24T06:10:00
        Date result = null;
        try {
            result = dateFormat.parse(pStrValue);
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * commit writes synchronously and its result is ignored; the getters above open the file with
     * MODE_PRIVATE whatever pMode was used here.
     */
    public static void setSharedPref(Context pContext, String pKey, int pMode, int pValue)
    {
        SharedPreferences pConf=pContext.getSharedPreferences(pKey, pMode);
        SharedPreferences.Editor editor = pConf.edit();
        editor.putInt(pKey, pValue);
        editor.commit();
    }

    public static void setSharedPref(Context pContext, String pKey, int pMode, String pValue)
    {
        SharedPreferences pConf=pContext.getSharedPreferences(pKey, pMode);
        SharedPreferences.Editor editor = pConf.edit();
        editor.putString(pKey, pValue);
        editor.commit();
    }

    /**
     * mensajes de alerta con basica interaccion y opcion para cerrarla
     * @param context
     * @param titulo
     * @param mensaje
     */
    public static void showAlertContinuar(Context context, String titulo, String mensaje)
    {
        // The button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context).setMessage(mensaje)
                .setTitle(titulo).setPositiveButton("Continuar", null).show();
    }

    /**
     * Posts the message as the app's notification; a new message replaces the previous one.
     */
    public static void notificar(Context pContext, String pMensaje)
    {
        NotificationManager manager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify on Android 8 and later; creating it again with the
        // same id on each call leaves the existing channel in place.
        manager.createNotificationChannel(new NotificationChannel("sincro", "Sincronización", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notificacion = new Notification.Builder(pContext, "sincro")
                .setSmallIcon(R.drawable.ic_notificacion)
                .setContentTitle(pContext.getString(R.string.app_name))
                .setContentText(pMensaje)
                .setStyle(new Notification.BigTextStyle().bigText(pMensaje))
                .build();
        manager.notify(1, notificacion);
    }

    public static boolean checkInternet(Context context) //permisos AccessNetworkState y InternetAccess
    {
        ConnectivityManager
                conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // False when there is no active network at all, or when it reports itself not connected or
        // not available.
        if(networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable())
        { //estamos conectados a internet verdad?
            return true;
        }
        return false;
    }

    /**
     * mensajes de alerta con basica interaccion y opcion para cerrarla
     * @param context
     * @param titulo
     * @param mensaje
     */
    public static void showAlertClose(Context context, String titulo, String mensaje, String Opt1, String Opt2, Activity act)
    {
        // context hosts the dialog while act is the Activity that the negative button closes; the
        // two may be the same object.
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
        dialogo1.setTitle(titulo);
        dialogo1.setMessage(mensaje);
        // The positive choice only dismisses the dialog.
        dialogo1.setPositiveButton(Opt1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo1, int id) {}
        });
        dialogo1.setNegativeButton(Opt2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo1, int id) {
                // The negative choice ends the given Activity.
                act.finish();
            }
        });
        dialogo1.show();
    }

    public static void showAlertDescargar(Context context)
    {
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
        dialogo1.setTitle("Nueva Versión");
        dialogo1.setMessage("Existe una actualización pendiente del sistema.");
        dialogo1.setPositiveButton("Descargar Ahora", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo1, int id) {
                String url = "https://play.google.com/store/apps/details?id=ralvolor.intervirtualdoc";
                // ACTION_VIEW with a web URI lets the system choose the store app or a browser to
                // show the page.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        });
        dialogo1.setNegativeButton("Mas tarde", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo1, int id) {
            }
        });
        dialogo1.show();
    }

    /**
     * Calendar numbers Sunday 1 through Saturday 7, so subtracting 1 gives 0 for Sunday up to 6
     * for Saturday, in the device's default time zone.
     */
    public static int getDiaFecha(Date yourDate)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(yourDate);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek - 1;
    }

    /**
     * After the same shift as getDiaFecha, Monday 1 to Friday 5 count as working days, while
     * Sunday 0 and Saturday 6 give false.
     */
    public static boolean evalDiaUtil(Date yourDate)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(yourDate);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        dayOfWeek--;
        if(dayOfWeek < 1 || dayOfWeek > 5 )
            return false;
        return true;
    }

}
