/*
 * Plain holder for a Grado record: id, name, description and nivId, set together by the
 * four-argument constructor or left at defaults.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

public class clsRGrado {

    public int grdId;
    public String grdNombre;
    public String grdDesc;
    public int nivId;

    public clsRGrado() {

    }

    public clsRGrado(int id, String nombre, String desc, int niv) {
        grdId = id;
        grdNombre = nombre;
        grdDesc = desc;
        nivId = niv;
    }
}
