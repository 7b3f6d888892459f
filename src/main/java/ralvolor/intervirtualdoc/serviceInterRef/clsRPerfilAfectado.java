/*
 * Links perfId to incId as one PerfilAfectado row. clsRIncidencia appends these inserts after its
 * own, and toString yields only the profile id.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRPerfilAfectado extends classSQLite {

    public int perfId;
    public int incId;

    public static sqlClassTable sqlTabla() {
        sqlClassTable sqlT = new sqlClassTable("PerfilAfectado" , Arrays.asList(
                new sqlCampoTipo("perfId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("incId", sqlCampoTipo.INTEGER)));
        return sqlT;
    }

    @Override
    public String getSqlInsertValues(){

        String strSql = "";

        sqlClassTable sqlT = clsRPerfilAfectado.sqlTabla();

        // incId is written as held on this object; clsRIncidencia does not fill it in when it
        // builds its SQL.
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() + "VALUES (" + perfId + ", " +
                incId + ")";

        return strSql;
    }

    /**
     * The profile id, as clsConverterSOAP.toString sends the affected profiles.
     */
    @Override
    public String toString() {
        return String.valueOf(perfId);
    }
}
