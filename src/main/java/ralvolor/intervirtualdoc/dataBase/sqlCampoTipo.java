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
    /**
     * These values must match the case labels in the constructor. Changing one means changing its
     * case too.
     */
    public static int INTEGER=1;
    public static int STRING=2;
    public static int CHAR=3;
    public static int DATE=4;
    public static int BOOLEAN=5;
    public static int DOUBLE=6;
    public static int TIME=7;

    public sqlCampoTipo(String pCampo, int pTipo)
    {
        campo=pCampo;
        tipo=pTipo;
        // Dates, times and chars are stored as TEXT, doubles as REAL, and booleans as INTEGER 0 or 1.
        switch(tipo)
        {
            case 1:
                sqlTipo="INTEGER";
                break;
            case 2:
                sqlTipo="TEXT";   //NVARCHAR
                break;
            case 3:
                sqlTipo="TEXT"; //NVARCHAR   y CHAR(1)
                break;
            case 4:
                sqlTipo="TEXT"; //DATE
                break;
            case 5:
                sqlTipo="INTEGER"; //BOOLEAN
                break;
            case 6:
                sqlTipo="REAL"; //DOUBLE
                break;
            case 7:
                sqlTipo="TEXT"; //TIME
                break;
        }
    }


}
