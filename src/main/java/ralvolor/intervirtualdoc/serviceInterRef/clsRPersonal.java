/*
 * Plain holder pairing perId with perNombreC, both set by its single constructor.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

public class clsRPersonal {

    public int perId;
    public String perNombreC;

    public clsRPersonal(int id, String nombre) {

        perId = id;
        perNombreC = nombre;

    }
}
