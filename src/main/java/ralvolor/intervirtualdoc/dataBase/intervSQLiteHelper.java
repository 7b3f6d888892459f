/*
 * Builds the SQLite schema from the sqlClassTable descriptors passed to the constructor, using
 * getCamposConTipo for the column list. A new database gets CREATE TABLE for each descriptor in
 * list order. A version increase runs CREATE TABLE IF NOT EXISTS, which adds tables new to the
 * list and leaves existing ones and their columns untouched. An exception stops either loop and is
 * caught, so later descriptors get no table in that pass.
 */
package ralvolor.intervirtualdoc.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class intervSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raw list; each element is cast to sqlClassTable when it is used.
     */
    private ArrayList lstClasesSql;

    public intervSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, ArrayList pLstClasesSql) {
        super(context, name, factory, version);
        this.lstClasesSql=pLstClasesSql;
    }

    public static String getCreateSQL(sqlClassTable pTable)
    {
        return "CREATE TABLE "+ pTable.tabla +pTable.getCamposConTipo();
    }

    public static String getCreateIfNotSQL(sqlClassTable pTable)
    {
        try{
            return "CREATE TABLE IF NOT EXISTS " + pTable.tabla +pTable.getCamposConTipo();
        }
        catch (Exception ex)
        {
            String v=ex.getMessage().toString();
        }
        return "";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            for (int i = 0; i < lstClasesSql.size(); i++) {
                db.execSQL(getCreateSQL((sqlClassTable) lstClasesSql.get(i)));
            }
        }catch(Exception ex)
        {
            String v=ex.getMessage().toString();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            for (int i = 0; i < lstClasesSql.size(); i++) {
                db.execSQL(getCreateIfNotSQL((sqlClassTable) lstClasesSql.get(i))); //no podamos crear una tabla si existe
            }
        }catch(Exception ex)
        {
            String v=ex.getMessage().toString();
        }
    }
}
