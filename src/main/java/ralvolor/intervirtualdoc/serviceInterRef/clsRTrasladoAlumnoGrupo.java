/*
 * Holds a record of a student moving from one group to another, with a date, mapped to the SQLite
 * table TrasladoAlumnoGrupo. The constructor fills the inherited table description from
 * sqlTabla().
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;
import java.util.Date;

/**
 * Clase real para la tabla TrasladoAlumnoGrupo.
 */
public class clsRTrasladoAlumnoGrupo extends classSQLite {

    public int			aluId;
    public int			grmIdOrigen;
    public int			grmIdDestino;
    public Date		sisFechaNew;



    public clsRTrasladoAlumnoGrupo() {
        // The left side is the inherited field and the right side calls the static method. Java
        // keeps field and method names apart, so the same name resolves to both.
        sqlTabla=sqlTabla();
    }


    public static sqlClassTable sqlTabla() {
        sqlCampoTipo[] cCampoTipo = new sqlCampoTipo[]{
                new sqlCampoTipo("aluId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("grmIdOrigen", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("grmIdDestino", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("sisFechaNew", sqlCampoTipo.DATE),

        };
        return new sqlClassTable("TrasladoAlumnoGrupo", Arrays.asList(cCampoTipo));
    }

}
