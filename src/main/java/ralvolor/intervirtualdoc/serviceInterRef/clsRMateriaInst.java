/*
 * Holds one MateriaInst row: matId, two names, matcId, a matPNiveles flag and start and end dates.
 * sqlTabla lists the seven columns, and getSqlInsertValues writes them in that order. It escapes
 * both names and formats both dates through clsInterUtil.parseDate.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;
import java.util.Date;

public class clsRMateriaInst  extends classSQLite  {

    public int matId;
    public String matNombre;
    public int matcId;
    public String matNombreC;
    public Boolean matPNiveles;
    public Date matInicio;
    public Date matFin;

    public clsRMateriaInst(){
        super();
    }

    /**
     * Sets all seven fields in table order; the no-argument form leaves matPNiveles null, which
     * getSqlInsertValues cannot unbox.
     */
    public clsRMateriaInst( int mId, String mNombre, int mcId, String mNombreC,
                              Boolean mPNiveles, Date mInicio, Date mFin){
        matId = mId;
        matNombre = mNombre;
        matcId = mcId;
        matNombreC = mNombreC;
        matPNiveles = mPNiveles;
        matInicio = mInicio;
        matFin = mFin;
    }

    public static sqlClassTable sqlTabla() {
        sqlClassTable sqlT = new sqlClassTable("MateriaInst", Arrays.asList(
                new sqlCampoTipo("matId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("matNombre", sqlCampoTipo.STRING),
                new sqlCampoTipo("matcId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("matNombreC", sqlCampoTipo.STRING),
                new sqlCampoTipo("matPNiveles", sqlCampoTipo.BOOLEAN),
                new sqlCampoTipo("matInicio", sqlCampoTipo.DATE),
                new sqlCampoTipo("matFin", sqlCampoTipo.DATE)));
        return sqlT;
    }

    @Override
    public String getSqlInsertValues () {

        String strSql = "";

        sqlClassTable sqlT = clsRMateriaInst.sqlTabla();

        // matPNiveles becomes 1 or 0, and a null Boolean throws NullPointerException here. Names
        // and dates are each wrapped in single quotes, so Tutor's is written as 'Tutor''s'.
        strSql = "INSERT INTO " + sqlT.tabla + sqlT.getCampos() + "VALUES (" + matId + ", '"
                + sqlTexto(matNombre) + "'" + ", " + matcId + ", '" + sqlTexto(matNombreC) + "'" + ", " +
                (matPNiveles ? 1 : 0) + ", '" + clsInterUtil.parseDate(matInicio) + "'" + ", '"
                + clsInterUtil.parseDate(matFin) + "'" + ")";

        return strSql;
    }

    /**
     * Doubles single quotes; null turns into the text null.
     */
    private static String sqlTexto(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
