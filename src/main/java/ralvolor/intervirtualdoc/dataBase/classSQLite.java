package ralvolor.intervirtualdoc.dataBase;

import java.util.Date;

/**
 * Base for a row stored in SQLite. sqlTabla lists which fields of the concrete subclass are
 * written, and in what order.
 */
public abstract class classSQLite {
    public int sqlKey; //llave
    public sqlClassTable sqlTabla; //tabla en sql lite

    /**
     * Builds the INSERT by reflection, one value per entry of sqlTabla.lstCampos in list order, so
     * values line up with getCampos(). Example: fields id=3 (INTEGER) and nombre="O'Neil" (STRING)
     * give INSERT INTO t(id, nombre)VALUES (3,'O''Neil'), and nombre=null gives NULL.
     */
    public String getSqlInsertValues()
    {//no es muy escalable por tipo usr para otras bases necesitariamos ajustar esto
        String strSql = "INSERT INTO " + sqlTabla.tabla + sqlTabla.getCampos() + "VALUES (";
        sqlCampoTipo auxC;
        for(int i=0;i<sqlTabla.lstCampos.size();i++)
        {
            auxC=sqlTabla.lstCampos.get(i);
            try {
                // getDeclaredField only finds fields declared on the runtime class itself, not
                // inherited ones.
                if (auxC.INTEGER == auxC.tipo)
                    strSql += this.getClass().getDeclaredField(auxC.campo).getInt(this);
                else if (auxC.STRING == auxC.tipo) { //comillas simples escapadas para el literal sql; null queda NULL
                    Object valor = this.getClass().getDeclaredField(auxC.campo).get(this);
                    strSql += (valor == null) ? "NULL" : "'" + valor.toString().replace("'", "''") + "'";
                }
                else if (auxC.CHAR == auxC.tipo)
                    strSql += "'" + String.valueOf(this.getClass().getDeclaredField(auxC.campo).getChar(this)).replace("'", "''") + "'";
                else if (auxC.DATE == auxC.tipo)
                    strSql += "'" + clsInterUtil.parseDate((Date) this.getClass().getDeclaredField(auxC.campo).get(this)) + "'";
                else if (auxC.BOOLEAN == auxC.tipo)
                    strSql += this.getClass().getDeclaredField(auxC.campo).getBoolean(this)?1:0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            if((i+1)<sqlTabla.lstCampos.size()) //validar si no es el ultimo
            {
                strSql+=",";
            }
        }
        strSql+=")";
        return strSql;
    }

    /**
     * These setters need pField to be declared on the runtime class. Any reflection exception
     * reaches the caller.
     */
    public void setBooleanField(String pField, Boolean pValue) throws Exception//Boolean setField
    {
        try
        {
            this.getClass().getDeclaredField(pField).set(this,pValue);
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

    public void setCharField(String pField, char pValue) throws Exception
    {
        try
        {
            this.getClass().getDeclaredField(pField).setChar(this,pValue);
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

    public void setDateField(String pField, Date pValue) throws Exception
    {
        try
        {
            this.getClass().getDeclaredField(pField).set(this,pValue);
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

    /**
     * setInt and setChar need a field of a compatible primitive type, or they throw
     * IllegalArgumentException.
     */
    public void setIntField(String pField, int pValue) throws Exception
    {
        try
        {
            this.getClass().getDeclaredField(pField).setInt(this,pValue);
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

    public void setStringField(String pField, String pValue) throws Exception
    {
        try
        {
            this.getClass().getDeclaredField(pField).set(this,pValue);
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

}
