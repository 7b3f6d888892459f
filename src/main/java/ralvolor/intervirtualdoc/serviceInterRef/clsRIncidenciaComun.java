/*
 * Holds one IncidenciaComun entry (id, type char, description) and its list of affected profiles.
 * getSqlInsertValues returns the entry's INSERT, then one clsRPerfilAfectadoComun INSERT per list
 * element. Each statement ends in "; ". toString shows the description.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.ArrayList;
import java.util.Arrays;

public class clsRIncidenciaComun extends classSQLite {

    public int incoId;
    public char incoTipo;
    public String incoDesc;
    /**
     * Raw list; each entry is cast to clsRPerfilAfectadoComun when the SQL is built.
     */
    public ArrayList perfilesA;

    public clsRIncidenciaComun() {
        super();
        perfilesA = new ArrayList();
    }

    /**
     * Starts with an empty profile list, as the no-argument constructor does.
     */
    public clsRIncidenciaComun(int id, char tipo, String desc) {
        super();
        perfilesA = new ArrayList();
        incoId = id;
        incoTipo = tipo;
        incoDesc = desc;
    }

    public static sqlClassTable sqlTabla() {
        sqlClassTable sqlT = new sqlClassTable("IncidenciaComun" , Arrays.asList(
                new sqlCampoTipo("incoId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("incoDesc", sqlCampoTipo.STRING),
                new sqlCampoTipo("incoTipo", sqlCampoTipo.CHAR)));
        return sqlT;
    }

    @Override
    public String toString(){
        return incoDesc;

    }

    @Override
    public String getSqlInsertValues(){
        String strSql = "";

        // incoDesc gets no quotes of its own here, unlike incoTipo; e.g. id 4, desc Late, type A
        // ends the values as 4, 'Late', 'A'); and every profile insert after it also ends with ";
        // ", including the last.
        strSql = clsRIncidenciaComun.sqlTabla().getInitInsert() + incoId + ", " + sqlTexto(incoDesc) +
                ", '" + incoTipo + "'); ";
        for (int i=0; i < perfilesA.size(); i++) {
            strSql += ((clsRPerfilAfectadoComun)perfilesA.get(i)).getSqlInsertValues() + "; ";
        }

        return strSql;
    }

    // The quoted literal, or NULL for a null text.
    private static String sqlTexto(String valor) {
        return (valor == null) ? "NULL" : "'" + valor.replace("'", "''") + "'";
    }
}
