/*
 * Holds one GrupoMateriaHora row: grmId, hhsId, dia, docId and the two flags diaRevTarea and
 * diaDejTarea. sqlTabla describes the six columns, and getSqlInsertValues emits them in the same
 * order as one INSERT.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRGrupoMateriaHora extends classSQLite  {

    public int grmId;
    public int hhsId;
    public int dia;
    public int docId;
    public boolean diaRevTarea;
    public boolean diaDejTarea;

    public clsRGrupoMateriaHora() {
        super();
    }

    /**
     * Parameters map by position, with tarRev going to diaRevTarea and tarDej to diaDejTarea.
     */
    public clsRGrupoMateriaHora(int grm, int hor, int dia, int doc, boolean tarRev, boolean tarDej) {
        grmId = grm;
        hhsId = hor;
        this.dia = dia;
        docId = doc;
        diaRevTarea = tarRev;
        diaDejTarea = tarDej;
    }

    public static sqlClassTable sqlTabla() {
        sqlClassTable sqlT = new sqlClassTable("GrupoMateriaHora", Arrays.asList(
                new sqlCampoTipo("grmId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("hhsId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("dia", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("docId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("diaRevTarea", sqlCampoTipo.BOOLEAN),
                new sqlCampoTipo("diaDejTarea", sqlCampoTipo.BOOLEAN)));
        return sqlT;
    }

    @Override
    public String getSqlInsertValues() {
        String strSql = "";

        sqlClassTable sqlT = clsRGrupoMateriaHora.sqlTabla();

        // Booleans are written as 1 or 0; e.g. grm 4, hor 2, dia 3, doc 9, true, false gives
        // VALUES (4, 2, 3, 9, 1, 0).
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() +
                "VALUES (" + grmId + ", " + hhsId + ", " + dia + ", " + docId + ", " +
                (diaRevTarea ? 1 : 0) + ", " + (diaDejTarea ? 1 : 0) + ")";

        return strSql;
    }

}
