/*
 * Holds one MatGrupoAlumno link between aluId and grmId, with its two-column table description and
 * INSERT builder.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRMatGrupoAlumno extends classSQLite  {

    public int grmId;
    public int aluId;

    public clsRMatGrupoAlumno() {
        super();
    }

    /**
     * Arguments take the student first, but the table and the insert put grmId first.
     */
    public clsRMatGrupoAlumno(int alu, int grm) {
        this.aluId = alu;
        this.grmId = grm;
    }

    public static sqlClassTable sqlTabla() {

        sqlCampoTipo[] arrCampos = new sqlCampoTipo[] {
                new sqlCampoTipo("grmId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("aluId", sqlCampoTipo.INTEGER)};

        sqlClassTable sqlT =
                new sqlClassTable("MatGrupoAlumno", Arrays.asList(arrCampos));
        return sqlT;
    }

    @Override
    public String getSqlInsertValues(){

        String strSql = "";

        sqlClassTable sqlT = clsRMatGrupoAlumno.sqlTabla();

        // e.g. alu 7, grm 3 yields VALUES (3, 7).
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() + "VALUES (" + grmId + ", "
                + aluId + ")";

        return strSql;
    }
}
