/*
 * Plain holder for a user linked to a teacher record. It has no persistence code.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

public class clsRUsuarioDocente {

    public int usId;
    public int utId;
    public String usSISTAC;
    public int docId;

    public  String usNombres;
    public int perId;

    public clsRUsuarioDocente(){

    }

    /**
     * The parameters take perId before usNombres, the reverse of the field declarations, so
     * callers must pass them in this order.
     */
    public clsRUsuarioDocente(int usId, int utId, String usSISTAC, int docId,  int perId,  String usNombres){

        this.usId = usId;
        this.utId = utId;
        this.usSISTAC=usSISTAC;
        this.docId = docId;

        this.usNombres = usNombres;
        this.perId = perId;

    }
}
