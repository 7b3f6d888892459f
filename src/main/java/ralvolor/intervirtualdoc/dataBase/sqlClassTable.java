package ralvolor.intervirtualdoc.dataBase;

import java.util.List;

/**
 * Clase de auxiliares de clases para saber su estructura en sql lite sin problemas.
 */
public class sqlClassTable {
    public String tabla;
    /**
     * This order sets the column order for CREATE and INSERT, and the value order in
     * classSQLite.getSqlInsertValues.
     */
    public List<sqlCampoTipo> lstCampos;
    public List lstCamposArr;

    public sqlClassTable(String pTabla, List pLstCampos)
    {//entero, string, boolean, date
        tabla=pTabla;
        lstCampos=pLstCampos;
    }

    public sqlClassTable(String pTabla, List pLstCampos, List pLstCampArrs)
    {//entero, string, boolean, date
        tabla=pTabla;
        lstCampos=pLstCampos;
        lstCamposArr=pLstCampArrs;
    }

    /**
     * Gives e.g. "(id, nombre)". An empty list gives "()".
     */
    public String getCampos()
    {
        String lstCamps="(";
        if(lstCampos.size()>=1)lstCamps+=lstCampos.get(0).campo;
        for(int i=1;i<lstCampos.size();i++)
        {
            lstCamps+=", "+lstCampos.get(i).campo;
        }
        return lstCamps+")";
    }

    /**
     * Gives e.g. "t.id, t.nombre", with no parentheses.
     */
    public String getCamposConTabla()
    {
        String lstCamps="";
        if(lstCampos.size()>=1)lstCamps+=tabla+"."+lstCampos.get(0).campo;
        for(int i=1;i<lstCampos.size();i++)
        {
            lstCamps+=", "+tabla+"."+lstCampos.get(i).campo;
        }
        return lstCamps;
    }

    /**
     * Gives e.g. "(id INTEGER, nombre TEXT)".
     */
    public String getCamposConTipo()
    {//no es muy escalable por tipo usr para otras bases necesitariamos ajustar esto
        String lstCamps="(";
        if(lstCampos.size()>=1){lstCamps+=lstCampos.get(0).campo +" "+lstCampos.get(0).sqlTipo;}
        for(int i=1;i<lstCampos.size();i++)
        {
            lstCamps+=", "+ lstCampos.get(i).campo +" "+lstCampos.get(i).sqlTipo;
        }
        return lstCamps+")";
    }

    /**
     * Ends open at "VALUES (", so the caller appends the values and the closing ")".
     */
    public String getInitInsert()
    {
        return "INSERT INTO "+this.tabla+getCampos()+" VALUES (";
    }
}
