/*
 * Holds one AndroidVersion row: a numeric version code, its date and display name, two force flags
 * and an app string.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;
import java.util.Date;

public class clsRAndroidVersion  extends classSQLite {

    public int anvVersionCode;
    public Date anvFecha;
    public String anvVersionName;
    public Boolean anvForzarUpd;
    public Boolean anvForzarBd;
    public String anvApp;

    /**
     * Builds a new column list on each call, pairing each of the six fields above with its SQL
     * type.
     */
    public static sqlClassTable sqlTabla() {
        sqlClassTable sqlT = new sqlClassTable("AndroidVersion", Arrays.asList(
                new sqlCampoTipo("anvVersionCode", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("anvFecha", sqlCampoTipo.DATE),
                new sqlCampoTipo("anvVersionName", sqlCampoTipo.STRING),
                new sqlCampoTipo("anvForzarUpd", sqlCampoTipo.BOOLEAN),
                new sqlCampoTipo("anvForzarBd", sqlCampoTipo.BOOLEAN), new sqlCampoTipo("anvApp",sqlCampoTipo.STRING)));
        return sqlT;
    }
}
