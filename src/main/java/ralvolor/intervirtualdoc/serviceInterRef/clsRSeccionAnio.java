/*
 * Plain holder for a section's year data, with two constructors. It has no persistence code,
 * unlike the classSQLite subclasses.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

public class clsRSeccionAnio {
    public int secId;
    public int anio;
    public char secLetra;
    public int grdId;
    public int salId;

    public clsRSeccionAnio(){

    }
    public clsRSeccionAnio(int secId, int anio, char secLetra, int grdId, int salId ){
        this.secId=secId;
        this.anio=anio;
        this.secLetra=secLetra;
        this.grdId=grdId;
        this.salId=salId;

    }
}
