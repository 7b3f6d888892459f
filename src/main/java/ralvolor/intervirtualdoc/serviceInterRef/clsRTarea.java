/*
 * Holds a task record mapped to the SQLite table Tarea. The constructor puts this table's column
 * description into the inherited sqlTabla field. setTarId writes the id into both tarId and the
 * inherited sqlKey.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;
import java.util.Date;

public class clsRTarea extends classSQLite {

    public int			tarId;
    public int grmId;
    public Date 		tarFecha;
    public Date			tarFechaEnvia;
    public Date			tarFechaRev;
    public String		tarNombre;
    public int			seaId;
    public String		tarDescripcion;

    public clsRTarea() {
        // Each instance gets its own sqlClassTable, because sqlTabla() builds a new one on every
        // call.
        this.sqlTabla=sqlTabla();
    }

    public static sqlClassTable sqlTabla() {
        // The column order here differs from the field order: grmId and seaId come after
        // tarDescripcion, and tarFechaEnvia is last. Code that pairs values with these columns
        // should follow this list, not the field declarations.
        sqlCampoTipo[] cCampoTipo = new sqlCampoTipo[]{
                new sqlCampoTipo("tarId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("tarFecha", sqlCampoTipo.DATE),
                new sqlCampoTipo("tarFechaRev", sqlCampoTipo.DATE),
                new sqlCampoTipo("tarNombre", sqlCampoTipo.STRING),
                new sqlCampoTipo("tarDescripcion", sqlCampoTipo.STRING),
                new sqlCampoTipo("grmId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("seaId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("tarFechaEnvia", sqlCampoTipo.DATE)
        };

        return new sqlClassTable("Tarea", Arrays.asList(cCampoTipo));
    }

    /**
     * Sets the id and sqlKey together so the record key always matches tarId.
     */
    public void setTarId(int id){
        tarId=id;
        sqlKey=id;
    }
}
