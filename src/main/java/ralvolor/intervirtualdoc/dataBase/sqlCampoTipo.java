package ralvolor.intervirtualdoc.dataBase;

/**
 * Clase que se usara como auxiliar para los campos y tipos de datos en una tabla de SQLite.
 */
public class sqlCampoTipo {
    public String campo;
    /**
     * Holds one of the constants below, which also picks the sqlTipo.
     */
    public int tipo;
    public String sqlTipo;
    public static final int INTEGER=1;
    public static final int STRING=2;
    public static final int CHAR=3;
    public static final int DATE=4;
    public static final int BOOLEAN=5;
    public static final int DOUBLE=6;
    public static final int TIME=7;

    public sqlCampoTipo(String pCampo, int pTipo)
    {
        campo=pCampo;
        tipo=pTipo;
        // Dates, times and chars are stored as TEXT, doubles as REAL, and booleans as INTEGER 0 or 1.
        switch(tipo)
        {
            case INTEGER:
                sqlTipo="INTEGER";
                break;
            case STRING:
                sqlTipo="TEXT";   //NVARCHAR
                break;
            case CHAR:
                sqlTipo="TEXT"; //NVARCHAR   y CHAR(1)
                break;
            case DATE:
                sqlTipo="TEXT"; //DATE
                break;
            case BOOLEAN:
                sqlTipo="INTEGER"; //BOOLEAN
                break;
            case DOUBLE:
                sqlTipo="REAL"; //DOUBLE
                break;
            case TIME:
                sqlTipo="TEXT"; //TIME
                break;
        }
    }


}
