/*
 * Holds one AsistenciaGrupoMateriaDia row keyed by asgmId and tied to grmId, hhsId and a day,
 * along with its date, send date and local and remote ids. The constructor attaches the table
 * description from sqlTabla. setAsgmId keeps the id and the inherited sqlKey equal.
 * getSqlInsertValues turns the eight scalar fields into one INSERT statement. The alumnosSel list
 * lives only in memory.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class clsRAsistenciaGrupoMateriaDia extends classSQLite {

    public int asgmId;
    public int grmId;
    public int hhsId;
    public int dia;
    public Date asgmFecha;
    public Date asgmFechaEnvia;
    public int asgmIdLocal;
    public int asgmIdRemoto;
    /**
     * Starts empty in the constructor; it has no column in sqlTabla and getSqlInsertValues does
     * not write it.
     */
    public ArrayList<clsRAlumnosAsistenciaGrupoMat> alumnosSel;

    public clsRAsistenciaGrupoMateriaDia(){
        super();
        alumnosSel = new ArrayList<>();
        sqlTabla = clsRAsistenciaGrupoMateriaDia.sqlTabla();
    }

    public static sqlClassTable sqlTabla() {

        sqlCampoTipo[] arrCampos = new sqlCampoTipo[] {
                new sqlCampoTipo("asgmId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("grmId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("hhsId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("dia", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("asgmFecha", sqlCampoTipo.DATE),
                new sqlCampoTipo("asgmFechaEnvia", sqlCampoTipo.DATE),
                new sqlCampoTipo("asgmIdLocal", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("asgmIdRemoto", sqlCampoTipo.INTEGER)};

        sqlClassTable sqlT =
                new sqlClassTable("AsistenciaGrupoMateriaDia", Arrays.asList(arrCampos));
        return sqlT;
    }

    /**
     * Use this rather than assigning asgmId directly, so the inherited sqlKey stays equal to the
     * row id.
     */
    public void setAsgmId(int id) {
        asgmId = id;
        sqlKey = id;
    }

    @Override
    public String getSqlInsertValues() {

        String strSql = "";

        sqlClassTable sqlT = clsRAsistenciaGrupoMateriaDia.sqlTabla();

        // Values follow the column order of sqlTabla, and both dates go in single quotes as
        // formatted by clsInterUtil.parseDate; e.g. asgmId 5, grmId 2, hhsId 3, dia 1 starts the
        // list as VALUES (5, 2, 3, 1, '...
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() + "VALUES (" + asgmId + ", "  +
                grmId + ", " + hhsId + ", " + dia + ", '" + clsInterUtil.parseDate(asgmFecha) +
                "','" + clsInterUtil.parseDate(asgmFechaEnvia) + "'," + asgmIdLocal + ", " +
                asgmIdRemoto + ")";

        return strSql;
    }
}
