/*
 * Links perfId to incoId as one PerfilAfectadoComun row; clsRIncidenciaComun calls
 * getSqlInsertValues on each entry of its list.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRPerfilAfectadoComun extends classSQLite  {

    public int perfId;
    public int incoId;

    public static sqlClassTable sqlTabla() {
        sqlClassTable sqlT = new sqlClassTable("PerfilAfectadoComun" , Arrays.asList(
                new sqlCampoTipo("perfId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("incoId", sqlCampoTipo.INTEGER)));
        return sqlT;
    }

    @Override
    public String getSqlInsertValues(){

        String strSql = "";

        sqlClassTable sqlT = clsRPerfilAfectadoComun.sqlTabla();

        // Two integer columns, perfId then incoId, e.g. VALUES (1, 8); nothing is quoted.
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() + "VALUES (" + perfId + ", " +
                incoId + ")";

        return strSql;
    }
}
