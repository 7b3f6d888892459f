/*
 * Holds one Perfil row (id and name) with its table description and an INSERT builder that quotes
 * and escapes the name.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRPerfil extends classSQLite  {

    public int perfId;
    public String perfNombre;

    public static sqlClassTable sqlTabla() {

        sqlCampoTipo[] arrCampos = new sqlCampoTipo[] {
                new sqlCampoTipo("perfId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("perfNombre", sqlCampoTipo.STRING)};

        sqlClassTable sqlT =
                new sqlClassTable("Perfil", Arrays.asList(arrCampos));
        return sqlT;
    }

    @Override
    public String getSqlInsertValues(){

        String strSql = "";

        sqlClassTable sqlT = clsRPerfil.sqlTabla();

        // Example: perfId 2 and name Tutor's gives VALUES (2, 'Tutor''s').
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() + "VALUES (" + perfId + ", '" +
                sqlTexto(perfNombre)  + "')";

        return strSql;
    }

    /**
     * Doubles single quotes; a null name is written as the text null.
     */
    private static String sqlTexto(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
