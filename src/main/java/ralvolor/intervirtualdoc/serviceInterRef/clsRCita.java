/*
 * Holds one Cita row linking perId and aluId with a date, start time, length in minutes, state
 * char, reason, citIdSincro and tclIdNew. The constructor attaches the table description, and
 * setCitId keeps the inherited sqlKey in step with citId. toString builds the text shown for the
 * record.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;
import java.util.Date;

public class clsRCita extends classSQLite {

    public int perId;
    public int aluId;
    public int citId;
    public Date citFecha;
    public Date citHoraInic;
    public int citMinutos;
    public char citEstado;
    public String citMotivo;
    public int citIdSincro;
    public char tclIdNew;

    /**
     * Kept alongside the Cita fields; both also appear as columns in sqlTabla.
     */
    public int hhsId;
    public int dia;

    public clsRCita() {
        super();
        sqlTabla = clsRCita.sqlTabla();
    }

    /**
     * Sets the row id and sqlKey together so they stay equal.
     */
    public void setCitId(int id) {
        citId = id;
        sqlKey = id;
    }

    @Override
    public String toString() {

        String dato = "";

        // Only an aluId of 0 produces text: the formatted citFecha, a space, then the formatted
        // citHoraInic. Any other aluId returns the empty string.
        if (aluId == 0) {

            dato = clsInterUtil.parseSimpleFDate(citFecha) + " " +
                    clsInterUtil.parseTime(citHoraInic);

        }

        return dato;
    }

    /**
     * Describes thirteen columns, each paired with the SQL type it is read or written as.
     */
    public static sqlClassTable sqlTabla() {

        sqlCampoTipo[] arrCampos = new sqlCampoTipo[] {
                new sqlCampoTipo("citId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("citFecha", sqlCampoTipo.DATE),
                new sqlCampoTipo("citHoraInic", sqlCampoTipo.TIME),
                new sqlCampoTipo("citMinutos", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("tarDescripcion", sqlCampoTipo.STRING),
                new sqlCampoTipo("citEstado", sqlCampoTipo.CHAR),
                new sqlCampoTipo("dia", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("hhsId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("perId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("aluId", sqlCampoTipo.INTEGER),
                new sqlCampoTipo("citMotivo", sqlCampoTipo.STRING),
                new sqlCampoTipo("citIdSincro", sqlCampoTipo.STRING),
                new sqlCampoTipo("tclIdNew", sqlCampoTipo.CHAR)};

        sqlClassTable sqlT =
                new sqlClassTable("Cita", Arrays.asList(arrCampos));
        return sqlT;
    }
}
