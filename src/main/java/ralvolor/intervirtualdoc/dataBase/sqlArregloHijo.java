/*
 * Holds a name together with a Class object, both set by the constructor.
 */
package ralvolor.intervirtualdoc.dataBase;

public class sqlArregloHijo {
    public String nombre;
    public Class tipo;

    public sqlArregloHijo(String pNombre, Class pTipo)
    {
        this.nombre=pNombre;
        this.tipo=pTipo;
    }
}
