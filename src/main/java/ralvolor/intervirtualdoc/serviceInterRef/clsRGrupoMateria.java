/*
 * Holds one GrupoMateria row linking matId, docId and seccId under grmId, with bimIdInicio,
 * bimIdFin and a display name. sqlTabla lists seven columns, and getSqlInsertValues writes them in
 * that same order, escaping the name through sqlTexto. toString returns the name.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRGrupoMateria extends classSQLite  {

    public int grmId;
    public int matId;
    public int docId;
    public String grupoNombreCompleto;
    public int seccId;
    public int bimIdInicio;
    public int bimIdFin;

    public clsRGrupoMateria() {
        super();
    }

    /**
     * Leaves grupoNombreCompleto null, so toString returns null and the insert writes the text
     * null until the name is set.
     */
    public clsRGrupoMateria(int id, int mat, int doc, int sec, int bim1, int bim2) {
        this.grmId = id;
        this.matId = mat;
        this.docId = doc;
        this.seccId = sec;
        this.bimIdInicio = bim1;
        this.bimIdFin = bim2;
    }

    @Override
    public String toString(){
        return grupoNombreCompleto;
    }

    public static sqlClassTable sqlTabla() {

        sqlCampoTipo[] arrCampos = new sqlCampoTipo[] {new sqlCampoTipo("grmId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("bimIdInicio", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("bimIdFin", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("docId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("grupoNombreCompleto", sqlCampoTipo.STRING),
                new sqlCampoTipo("matId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("seccId", sqlCampoTipo.INTEGER)};

        sqlClassTable sqlT =
                new sqlClassTable("GrupoMateria", Arrays.asList(arrCampos));
        return sqlT;
    }

    @Override
    public String getSqlInsertValues(){

        String strSql = "";

        sqlClassTable sqlT = clsRGrupoMateria.sqlTabla();

        // Order must match sqlTabla: grmId, bimIdInicio, bimIdFin, docId, grupoNombreCompleto,
        // matId, seccId. Only the name is quoted.
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() + "VALUES (" + grmId + "," +
                " " + bimIdInicio + ", " + bimIdFin + ", " + docId + ", '" + sqlTexto(grupoNombreCompleto) +
                "', " + matId + ", " + seccId + ")";

        return strSql;
    }

    /**
     * Doubles each single quote so the text fits inside a SQL literal, e.g. Tutor's becomes
     * Tutor''s. A null value becomes the letters null via String.valueOf.
     */
    private static String sqlTexto(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }

}
