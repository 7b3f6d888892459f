/*
 * Holds a simple response record (success flag, error message, response id) stored in the SQLite
 * table RespuestaSimple. sqlTabla describes the columns, and getSqlInsertValues turns the current
 * field values into a literal INSERT statement whose values follow the same column order.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRRespuestaSimple extends classSQLite {

    public boolean		resultado;
    public String		mensajeError;
    public int			idRespuesta;



    public static sqlClassTable sqlTabla() {
        sqlCampoTipo[] cCampoTipo = new sqlCampoTipo[]{
                new sqlCampoTipo("resultado", sqlCampoTipo.BOOLEAN),
                new sqlCampoTipo("mensajeError", sqlCampoTipo.STRING),
                new sqlCampoTipo("idRespuesta", sqlCampoTipo.INTEGER),
        };
        return new sqlClassTable("RespuestaSimple", Arrays.asList(cCampoTipo));
    }

    @Override
    public String getSqlInsertValues() {
        sqlClassTable sqlClassTable = sqlTabla();

        // Comillas simples duplicadas para no romper el literal SQL; sin mensaje queda NULL
        String sMensaje = mensajeError == null ? "NULL" : "'" + mensajeError.replace("'", "''") + "'";
        // Values are appended in the order resultado, mensajeError, idRespuesta, the order
        // sqlTabla declares. For example, true, "it's" and 5 give VALUES (1, 'it''s', 5).
        String sInsert = "INSERT INTO " + sqlClassTable.tabla + sqlClassTable.getCampos() + "VALUES (" +
                (resultado ? 1 : 0) + ", " +
                sMensaje + ", " +
                idRespuesta + ")";
        return sInsert;

    }

}
