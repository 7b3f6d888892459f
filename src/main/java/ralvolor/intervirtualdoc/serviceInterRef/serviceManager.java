/*
 * Wraps remote SOAP operations as methods that collect named parameters, run the call
 * asynchronously and hand either a converted result or an exception to a serviceResultListener.
 * The constructor loads a user name, a password and three numeric ids from shared preferences
 * once. Many calls send those stored values instead of taking them from the caller. Nearly every
 * operation goes through executeDefaultMethod, which builds the SOAP action and rejects a missing
 * result before a per-call listener converts the SoapObject. getCantGruposAlumnosDocente instead
 * uses a separate call type that returns a single primitive value. Cancellation and progress
 * callbacks are ignored, so a cancelled request reports nothing to the caller.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import android.content.Context;
import android.provider.Settings;

import ralvolor.intervirtualdoc.dataBase.clsInterUtil;

import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class serviceManager {
    /**
     * Kept for the ANDROID_ID lookup in getAndroid_Id; shared preferences are read only once, in
     * the constructor.
     */
    private Context context;
    /**
     * Read from the preference key configSISTAC. It stays null when the constructor skips loading,
     * and that null is then passed as the usuario value of the write calls.
     */
    String configUsuario;
    String configPass;
    /**
     * Sent as perId by the incident, attendance, appointment and sync calls; it is 0 when no
     * preferences were loaded.
     */
    public int configPerId;
    /**
     * Sent unchanged as tclId or tclIdEnvia by several write calls.
     */
    String tclId="T";
    String NAMESPACE="http://services.example/";
    // The system property intervirtual.url points the app at another service address.
    String URL=System.getProperty("intervirtual.url", "http://services.example/wcfInterVirtual/ServiceInterVRemoto.svc");
    /**
     * Prefix for every SOAP action. The method name is appended per call, so getAlumno becomes
     * NAMESPACE + "IServiceInterVRemoto/getAlumno".
     */
    String mainAccion = NAMESPACE+"IServiceInterVRemoto/";

    /**
     * Used by getTrasladosGrupoDocente and addTarea in place of a caller-supplied teacher id.
     */
    int configDocId;
    /**
     * One stored id sent under several parameter names: usCodigo, usIdEnvia and usId, depending on
     * the operation.
     */
    int configUsId;


    public serviceManager(Context context) {

        this.context = context;
        // The values are read only when evalSharedPref accepts the context. Otherwise every config
        // field keeps its Java default (null strings, zero ids), and the service methods still run
        // with those defaults.
        if (clsInterUtil.evalSharedPref(context)){
            configUsuario=clsInterUtil.getStringSharedPref(context,"configSISTAC");
            configPass=clsInterUtil.getStringSharedPref(context,"configPass");
            configPerId= clsInterUtil.getIntSharedPref(context,"configPerId");
            configDocId= clsInterUtil.getIntSharedPref(context,"configDocId");

            configUsId= clsInterUtil.getIntSharedPref(context,"configUsId");

        }
    }
    /**
     * Reads the device's ANDROID_ID secure setting on each call rather than caching it. It is sent
     * by the version check, the login check and the error summary.
     */
    public String getAndroid_Id(){
        String android_id =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * Shared runner for object-returning operations. listenerConvert receives only a non-null
     * SoapObject and must deliver the typed result to the caller itself. listenerService is used
     * here only for errors.
     */
    private void executeDefaultMethod(final String metodo, final asynConsultaSOAPSimpleListener listenerConvert,
                                      final  serviceResultListener listenerService,
                                      ArrayList<asyncSOAPparameter> parameters, Object[] objetos){
        final  String accion = mainAccion+metodo;
        asyncConsultaSOAP consulta =new asyncConsultaSOAP(new asynConsultaSOAPListener() {
            @Override
            public void onInit() {
            }

            @Override
            public void onFinish(SoapObject result) {

                // A call that gives no result object is reported as an error, since every
                // conversion reads the result.
                if (result!=null){
                    // Conversion runs inside the callback, so a cast failure in the per-call
                    // listener is not routed to onError by this code.
                    listenerConvert.onFinish(result);
                }else{
                    // The message names the operation, for example "Sin respuesta de getPerfiles",
                    // so callers can tell which request came back empty.
                    listenerService.onError(new Exception("Sin respuesta de " + metodo));
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception ex) {
                // Transport errors are passed through unchanged, with no wrapping or added
                // operation name.
                listenerService.onError(ex);
            }

            @Override
            public void onProgressUpdate(Integer progress) {

            }
        },NAMESPACE,URL,metodo,accion);
        // The parameter list is the single execute argument; results come back only through the
        // listener built above.
        consulta.execute(parameters);
    }

    public  void getAlumno(final  serviceResultListener listenerResult,int aluId){
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("aluId", aluId));
        executeDefaultMethod("getAlumno", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        // Whatever castAlumno returns is passed on as is, with no further check.
                        listenerResult.onFinish( clsConverterSOAP.castAlumno(result));                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }

    public void getAlumnosDocenteStep (final serviceResultListener listenerResult, int docId,int step){
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("docId", docId));
        parameters.add(new asyncSOAPparameter("step", step));
        executeDefaultMethod("getAlumnosDocenteStep", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        // The array is sized from the child property count, and castArray fills it
                        // in place. For example, a reply with 3 children gives a 3-slot array,
                        // while an empty reply gives a zero-length array rather than an error.
                        // result cannot be null here because executeDefaultMethod already screened
                        // it.
                        clsRAlumno[] rpta = new clsRAlumno[result.getPropertyCount()];
                        clsConverterSOAP.castArray(result,rpta);
                        listenerResult.onFinish(rpta);
                    }
            }, listenerResult, parameters,new Object[]{}
        );
    }

        /**
         * Does not use executeDefaultMethod because the service answers with a single primitive
         * value. It therefore repeats the null check, the error message and the error pass-through
         * itself.
         */
        public void getCantGruposAlumnosDocente (final serviceResultListener listenerService,int docId){

            final String metodo="getCantGruposAlumnosDocente";
            final  String accion = mainAccion+metodo;
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            parameters.add(new asyncSOAPparameter("docId", docId));
            asyncConsultaSOAPprimitive consulta =new asyncConsultaSOAPprimitive(new asynConsultaSOAPPrimListener() {
                @Override
                public void onInit() {
                }

                @Override
                public void onFinish(SoapPrimitive result) {

                    if (result!=null){
                         // parseInt turns the primitive reply into the count handed to the caller.
                         listenerService.onFinish(clsConverterSOAP.parseInt(result));
                    }else{
                        listenerService.onError(new Exception("Sin respuesta de " + metodo));
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(Exception ex) {
                    listenerService.onError(ex);
                }

                @Override
                public void onProgressUpdate(Integer progress) {

                }
            },NAMESPACE,URL,metodo,accion);
            consulta.execute(parameters);
        }

    /**
     * Unlike the write calls, the person id comes from the caller, not from configPerId.
     */
    public void getCitasDisponiblesDocente (final serviceResultListener listenerResult,int perId){

        final String metodo="getCitasDisponiblesDocente";
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("perId", perId));
        executeDefaultMethod(metodo, new asynConsultaSOAPSimpleListener() {
            @Override
            public void onFinish(SoapObject result) {
                clsRCita[] rpta = new clsRCita[result.getPropertyCount()];
                // This castArray overload also receives the element class to build each item.
                clsConverterSOAP.castArray(result,rpta, clsRCita.class);
                listenerResult.onFinish(rpta);
            }
        }, listenerResult, parameters,new Object[]{}
        );
    }


    /**
     * Sends the installed version code, the device id and the stored user id (as usCodigo). The
     * reply is filled into a new clsRAndroidVersion.
     */
    public void getLastPublicVersion(final serviceResultListener listenerResult, int versionCode) {
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("versionCode", versionCode));
        parameters.add(new asyncSOAPparameter("android_id", getAndroid_Id()));
        parameters.add(new asyncSOAPparameter("usCodigo",configUsId));

        executeDefaultMethod("getLastPublicVersion", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        clsRAndroidVersion rpta= new clsRAndroidVersion();
                        // cast fills the object created just above rather than returning a new
                        // one, so the caller always gets a non-null clsRAndroidVersion.
                        clsConverterSOAP.cast(result,rpta, clsRAndroidVersion.class);
                        listenerResult.onFinish(rpta);
                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }


        /**
         * Credentials come from the arguments, not from the stored fields, so this works before
         * any preferences have been saved.
         */
        public void getEvalUsuarioDocente(final serviceResultListener listenerResult,String usuario, String pass) {
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            parameters.add(new asyncSOAPparameter("usuario", usuario));
            parameters.add(new asyncSOAPparameter("pass", pass));
            parameters.add(new asyncSOAPparameter("android_id", getAndroid_Id()));
            executeDefaultMethod("getEvalUsuarioDocente", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            // castUsuarioDocente builds the result directly from the raw reply.
                            listenerResult.onFinish(clsConverterSOAP.castUsuarioDocente(result));
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

        /**
         * Same array pattern as getAlumnosDocenteStep, keyed by the caller's docId.
         */
        public void getGruposMateriasDocente(final serviceResultListener listenerResult, int docId){
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            parameters.add(new asyncSOAPparameter("docId", docId));
            executeDefaultMethod("getGruposMateriasDocente", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRGrupoMateria[] rpta = new clsRGrupoMateria[result.getPropertyCount()];
                            clsConverterSOAP.castArray(result,rpta);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

        /**
         * No parameters are needed, but an empty list is still passed to execute.
         */
        public void getIncidenciasComunes(final serviceResultListener listenerResult){
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            executeDefaultMethod("getIncidenciasComunes", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRIncidenciaComun[] rpta = new clsRIncidenciaComun[result.getPropertyCount()];
                            clsConverterSOAP.castArray(result,rpta);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

        /**
         * Keyed by the group-subject id; each child of the reply becomes one clsRMatGrupoAlumno.
         */
        public void getMatGrupoMateria(final serviceResultListener listenerResult, int grmId) {
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            parameters.add(new asyncSOAPparameter("grmId", grmId));
            executeDefaultMethod("getMatGrupoMateria", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRMatGrupoAlumno[] rpta = new clsRMatGrupoAlumno[result.getPropertyCount()];
                            clsConverterSOAP.castArray(result,rpta);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

    public void getMateriasInstDocente(final serviceResultListener listenerResult, int docId) {
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("docId", docId));
        executeDefaultMethod("getMateriasInstDocente", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        clsRMateriaInst[] rpta = new clsRMateriaInst[result.getPropertyCount()];
                        clsConverterSOAP.castArray(result,rpta);
                        listenerResult.onFinish(rpta);
                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }

        /**
         * Takes no arguments; each child property of the reply becomes one clsRPerfil.
         */
        public void getPerfiles(final serviceResultListener listenerResult){
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            executeDefaultMethod("getPerfiles", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRPerfil[] rpta = new clsRPerfil[result.getPropertyCount()];
                            clsConverterSOAP.castArray(result,rpta);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

        public void getPerfilesAfectadosComunes(final serviceResultListener listenerResult) {
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
           executeDefaultMethod("getPerfilesAfectadosComunes", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRPerfilAfectadoComun[] rpta = new clsRPerfilAfectadoComun[result.getPropertyCount()];
                            clsConverterSOAP.castArray(result,rpta);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

    /**
     * The teacher id is the stored configDocId, not an argument. The date is sent as text under
     * strFechaEval after conversion by clsConverterSOAP.toString.
     */
    public void getTrasladosGrupoDocente(final serviceResultListener listenerResult,Date fechaEval) {
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("docId", configDocId));
        parameters.add(new asyncSOAPparameter("strFechaEval",  clsConverterSOAP.toString(fechaEval)));
        executeDefaultMethod("getTrasladosGrupoDocente", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        clsRTrasladoAlumnoGrupo[] rpta = new clsRTrasladoAlumnoGrupo[result.getPropertyCount()];
                        clsConverterSOAP.castArray(result,rpta, clsRTrasladoAlumnoGrupo.class);
                        listenerResult.onFinish(rpta);
                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }

    /**
     * Here docId is the caller's value, unlike getTrasladosGrupoDocente, which uses the stored id.
     */
    public void getGrupoMateriaHoraDoc(final serviceResultListener listenerResult, int docId) {
         ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("docId",docId));
        executeDefaultMethod("getGrupoMateriaHoraDoc", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        clsRGrupoMateriaHora[] rpta = new clsRGrupoMateriaHora[result.getPropertyCount()];
                        clsConverterSOAP.castArray(result,rpta, clsRGrupoMateriaHora.class);
                        listenerResult.onFinish(rpta);
                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }

        /**
         * Sends the stored credentials and ids along with the incident data. Booleans become 1 or
         * 0, dates and the perfilesA list become strings, and the reply is read into a
         * clsRRespuestaSimple.
         */
        public void addIncidenciaDoc(final serviceResultListener listenerResult,int aluId,boolean incAgenda,
                                     String descripcion,Date fecha,
                                   Date fechaN,String obs,int incoId,boolean incPadeco, char incTipo,
                                     ArrayList perfilesA) {
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            parameters.add(new asyncSOAPparameter("usuario", configUsuario));
            parameters.add(new asyncSOAPparameter("pass", configPass));
            parameters.add(new asyncSOAPparameter("aluId", aluId));
            // Booleans are sent as integers: incAgenda true becomes 1, false becomes 0.
            parameters.add(new asyncSOAPparameter("incAgenda", (incAgenda)?1:0));
            parameters.add(new asyncSOAPparameter("descripcion", descripcion));

            // Both dates pass through clsConverterSOAP.toString, so the service receives text
            // rather than date objects.
            parameters.add(new asyncSOAPparameter("fecha",  clsConverterSOAP.toString(fecha)));
            parameters.add(new asyncSOAPparameter("fechaN", clsConverterSOAP.toString(fechaN)));

            parameters.add(new asyncSOAPparameter("obs", obs));
            parameters.add(new asyncSOAPparameter("incoId",incoId));
            parameters.add(new asyncSOAPparameter("incPadeco", (incPadeco)?1:0));
            // The char is passed as given, with no conversion.
            parameters.add(new asyncSOAPparameter("incTipo", incTipo));
            parameters.add(new asyncSOAPparameter("perId", configPerId));
            parameters.add(new asyncSOAPparameter("tclIdEnvia", tclId));
            parameters.add(new asyncSOAPparameter("usIdEnvia", configUsId));
            // The whole perfilesA list is flattened into one string parameter.
            parameters.add(new asyncSOAPparameter("perfilesA",  clsConverterSOAP.toString(perfilesA)));

            executeDefaultMethod("addIncidenciaDoc", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRRespuestaSimple rpta=new clsRRespuestaSimple();
                            clsConverterSOAP.cast(result,rpta, clsRRespuestaSimple.class);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

    /**
     * Reports a count of logged errors together with the stored user id and the device id.
     */
    public void addResumenLogErr(final serviceResultListener listenerResult,int cantLog) {
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("usuario", configUsuario));
        parameters.add(new asyncSOAPparameter("pass", configPass));
        parameters.add(new asyncSOAPparameter("usIdEnvia", configUsId));
        parameters.add(new asyncSOAPparameter("cantLog", cantLog));
        parameters.add(new asyncSOAPparameter("android_id", getAndroid_Id()));

        executeDefaultMethod("addResumenLogErr", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        clsRRespuestaSimple rpta=new clsRRespuestaSimple();
                        clsConverterSOAP.cast(result,rpta, clsRRespuestaSimple.class);
                        listenerResult.onFinish(rpta);
                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }
    /// crea las tareas
    public void addTarea( final serviceResultListener listenerResult,
                          Date tarFecha,Date tarFechaRev,String tarNombre,String tarDescripcion,int grmId,int seaId) {
        // Dates go out as strings; docId and usId come from the stored fields rather than from
        // arguments.
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("usuario", configUsuario));
        parameters.add(new asyncSOAPparameter("pass", configPass));
        parameters.add(new asyncSOAPparameter("tarFecha", clsConverterSOAP.toString(tarFecha)));
        parameters.add(new asyncSOAPparameter("tarFechaRev", clsConverterSOAP.toString(tarFechaRev)));
        parameters.add(new asyncSOAPparameter("tarNombre", tarNombre));
        parameters.add(new asyncSOAPparameter("tarDescripcion", tarDescripcion));
        parameters.add(new asyncSOAPparameter("docId", configDocId));
        parameters.add(new asyncSOAPparameter("grmId", grmId));
        parameters.add(new asyncSOAPparameter("seaId", seaId));
        parameters.add(new asyncSOAPparameter("usId", configUsId));
        // fechaN is filled from tarFecha, so it carries the same converted date string as
        // tarFecha.
        parameters.add(new asyncSOAPparameter("fechaN",clsConverterSOAP.toString(tarFecha)));
        parameters.add(new asyncSOAPparameter("tclId", tclId));

        executeDefaultMethod("addTarea",new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        clsRRespuestaSimple rpta=new clsRRespuestaSimple();
                        clsConverterSOAP.cast(result,rpta, clsRRespuestaSimple.class);
                        listenerResult.onFinish(rpta);
                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }

        /**
         * Records attendance for one group-subject slot. The ids of absent students travel as one
         * string, and fecha is sent twice, as tlFecha and as fechaN.
         */
        public void addAsistenciaGrupoMat(final serviceResultListener listenerResult,
                                                 int grmId,  int hhsId,  int dia,
                                            Date fecha, ArrayList<Integer> lsAusentes) {
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            parameters.add(new asyncSOAPparameter("usuario", configUsuario));
            parameters.add(new asyncSOAPparameter("pass", configPass));
            parameters.add(new asyncSOAPparameter("grmId", grmId));
            parameters.add(new asyncSOAPparameter("hhsId", hhsId));
            parameters.add(new asyncSOAPparameter("dia", dia));
            parameters.add(new asyncSOAPparameter("tlFecha",clsConverterSOAP.toString(fecha)));
            parameters.add(new asyncSOAPparameter("perId", configPerId));
            parameters.add(new asyncSOAPparameter("usId", configUsId));
            parameters.add(new asyncSOAPparameter("fechaN",clsConverterSOAP.toString(fecha)));
            parameters.add(new asyncSOAPparameter("tclId", tclId));
            // The absent-id list is converted to a single string even when it is empty.
            parameters.add(new asyncSOAPparameter("ausentesAlu",clsConverterSOAP.toString(lsAusentes)));

            executeDefaultMethod("addAsistenciaGrupoMat", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRRespuestaSimple rpta=new clsRRespuestaSimple();
                            clsConverterSOAP.cast(result,rpta, clsRRespuestaSimple.class);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

        /**
         * Sends no user name or password; perId and usId come from the stored fields.
         */
        public void addCitaDoc(final serviceResultListener listenerResult,
                               int hhsId, Date fecha,String motivo,
                               Double minutos,int aluId,Date horaInic) {
            ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
            parameters.add(new asyncSOAPparameter("perId",configPerId));
            parameters.add(new asyncSOAPparameter("usId",configUsId));
            parameters.add(new asyncSOAPparameter("hhsId",hhsId));
            parameters.add(new asyncSOAPparameter("fecha",clsConverterSOAP.toString(fecha)));
            parameters.add(new asyncSOAPparameter("motivo", motivo));
            // minutos is passed as the boxed Double the caller gave.
            parameters.add(new asyncSOAPparameter("minutos",minutos));
            parameters.add(new asyncSOAPparameter("aluId",aluId));
            // Only the start time uses toTimeString; the appointment date uses toString.
            parameters.add(new asyncSOAPparameter("horaInic", clsConverterSOAP.toTimeString(horaInic)));
            parameters.add(new asyncSOAPparameter("tclId",tclId));

            executeDefaultMethod("addCitaDoc", new asynConsultaSOAPSimpleListener() {
                        @Override
                        public void onFinish(SoapObject result) {
                            clsRRespuestaSimple rpta=new clsRRespuestaSimple();
                            clsConverterSOAP.cast(result,rpta, clsRRespuestaSimple.class);
                            listenerResult.onFinish(rpta);
                        }
                    }, listenerResult, parameters,new Object[]{}
            );
        }

    /**
     * Sends only the stored perId plus the sync outcome and the app version code.
     */
    public void addSincroCelular(final serviceResultListener listenerResult,
                           boolean error, String obs,int versionCode) {
        ArrayList<asyncSOAPparameter> parameters = new ArrayList<>();
        parameters.add(new asyncSOAPparameter("perId",configPerId));
        // The error flag is passed as a boolean, unlike the 1/0 integers used for flags in
        // addIncidenciaDoc.
        parameters.add(new asyncSOAPparameter("error",error));
        parameters.add(new asyncSOAPparameter("obs",obs));
        parameters.add(new asyncSOAPparameter("versionCode",versionCode));

        executeDefaultMethod("addSincroCelular", new asynConsultaSOAPSimpleListener() {
                    @Override
                    public void onFinish(SoapObject result) {
                        // As in the other write calls, the reply is read into a
                        // clsRRespuestaSimple that is created even if the reply has no matching
                        // fields.
                        clsRRespuestaSimple rpta=new clsRRespuestaSimple();
                        clsConverterSOAP.cast(result,rpta, clsRRespuestaSimple.class);
                        listenerResult.onFinish(rpta);
                    }
                }, listenerResult, parameters,new Object[]{}
        );
    }

}
