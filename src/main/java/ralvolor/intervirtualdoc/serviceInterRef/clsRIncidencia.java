/*
 * Holds one Incidencia row for aluId, with its description, dates, flags, type, sender fields and
 * a list of affected profiles. The constructor sets both local and remote ids to -1, sets
 * tclIdEnvia to 'T' and attaches the table description. getSqlInsertValues builds the row's INSERT
 * on top of getInitInsert. It then appends one INSERT per entry in perfilesA, joined by
 * semicolons, so the result can hold several statements.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class clsRIncidencia extends classSQLite  {

    public int incId;
    public int aluId;
    public Boolean incAgenda;
    public String incDescripcion;
    public Date incFecha;
    public String incObs;
    public Boolean incPadeco;
    public char incTipo;
    public int incoId;

    public int perId;

    /**
     * Raw list; getSqlInsertValues casts each entry to clsRPerfilAfectado, so any other type fails
     * with ClassCastException when the SQL is built.
     */
    public ArrayList perfilesA;
    public Date incFechaEnvia;
    public int usIdEnvia;
    public int incIdLocal;
    public int incIdRemoto;
    public char tclIdEnvia;

    public clsRIncidencia(){
        super();
        perfilesA = new ArrayList();
        // Both ids default to -1 and are written as-is into the insert unless changed.
        incIdLocal = -1;
        incIdRemoto = -1;
        tclIdEnvia = 'T';
        sqlTabla = clsRIncidencia.sqlTabla();
    }

    public static sqlClassTable sqlTabla() {

        sqlCampoTipo[] arrCampos = new sqlCampoTipo[] {new sqlCampoTipo("incId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("aluId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("incAgenda", sqlCampoTipo.BOOLEAN),
                new sqlCampoTipo("incDescripcion", sqlCampoTipo.STRING),
                new sqlCampoTipo("incFecha", sqlCampoTipo.DATE),
                new sqlCampoTipo("incFechaEnvia", sqlCampoTipo.DATE),
                new sqlCampoTipo("incIdLocal", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("incIdRemoto", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("incObs", sqlCampoTipo.STRING),
                new sqlCampoTipo("incoId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("incPadeco", sqlCampoTipo.BOOLEAN),
                new sqlCampoTipo("incTipo", sqlCampoTipo.CHAR),
                new sqlCampoTipo("perId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("tclIdEnvia", sqlCampoTipo.CHAR),
                new sqlCampoTipo("usIdEnvia", sqlCampoTipo.INTEGER)};

        sqlClassTable sqlT =
                new sqlClassTable("Incidencia", Arrays.asList(arrCampos));
        return sqlT;
    }

    /**
     * Returns incId; the argument is not read.
     */
    public int getIncId(int incIdAProbar) {

        return incId;

    }

    /**
     * Keeps the inherited sqlKey equal to incId.
     */
    public void setIncId(int id) {
        incId = id;
        sqlKey = id;
    }

    @Override
    public String getSqlInsertValues() {

        String strSql = "";

        // Values after getInitInsert follow sqlTabla's column order, starting incId, aluId,
        // incAgenda, incDescripcion, incFecha. incAgenda and incPadeco are Boolean objects and
        // must be non-null, since unboxing null throws NullPointerException.
        strSql = clsRIncidencia.sqlTabla().getInitInsert() + incId + ", " + aluId + ", " +
                (incAgenda ? 1 : 0) + ", '" + sqlTexto(incDescripcion) + "'" + ", '" +
                clsInterUtil.parseDate(incFecha) + "'";

        // A null send date is written as an empty quoted string instead of a formatted date,
        // keeping the column count intact.
        if ( incFechaEnvia != null )
            strSql += ", '" + clsInterUtil.parseDate(incFechaEnvia) + "'";
        else
            strSql += ", ''";

        strSql += ", " + incIdLocal + ", " + incIdRemoto + ", '" + sqlTexto(incObs) + "'" + ", " + incoId + ", " +
                (incPadeco ? 1 : 0) + ", '" + incTipo + "'" + ", " + perId + ", '" + tclIdEnvia +
                "'" + ", " + usIdEnvia + ")";

        // Each profile insert follows a "; ", so two profiles give three statements: the incident
        // row, then one PerfilAfectado row per profile.
        for (int i=0; i<perfilesA.size(); i++) {
            strSql += "; " + ((clsRPerfilAfectado)perfilesA.get(i)).getSqlInsertValues();
        }

        return strSql;
    }

    /**
     * Same quote doubling as in the other records; a null text is written as the letters null.
     */
    private static String sqlTexto(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
