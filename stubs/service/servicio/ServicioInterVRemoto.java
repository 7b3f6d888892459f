package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the school's SOAP service ServiceInterVRemoto.svc, which can't be reached from here:
 * an HTTP server on localhost that answers each method serviceManager calls (SOAP 1.1, .NET style)
 * from the rows of seed.txt and from the request, and keeps what it receives in its tables
 * (Incidencia, Tarea, AsistenciaGrupoMat, ResumenLogErr, SincroCelular, Cita) for tests to read.
 *
 * Run alone: java -cp target/test-classes servicio.ServicioInterVRemoto [port]
 */
public class ServicioInterVRemoto {
    public static final String NAMESPACE = "http://services.example/";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** Students per page of getAlumnosDocenteStep. */
    static final int ALUMNOS_POR_PASO = 2;

    static final String[] USUARIO = {"usId", "usSISTAC", "utId", "docId", "usNombre", "perId"};
    static final String[] RESPUESTA = {"resultado", "mensajeError", "idRespuesta"};
    static final Map<String, String[]> CAMPOS = new HashMap<>();
    static {
        CAMPOS.put("MateriaInst", new String[] {"matId", "matNombre", "matcId", "matNombreC", "matPNiveles", "matInicio", "matFin"});
        CAMPOS.put("GrupoMateria", new String[] {"grmId", "docId", "seccId", "matId", "bimIdInicio", "bimIdFin", "grupoNombreCompleto"});
        CAMPOS.put("MatGrupoAlumno", new String[] {"aluId", "grmId"});
        CAMPOS.put("GrupoMateriaHora", new String[] {"grmId", "hhsId", "dia", "docId", "diaRevTarea", "diaDejTarea"});
        CAMPOS.put("Perfil", new String[] {"perfId", "perfNombre"});
        CAMPOS.put("IncidenciaComun", new String[] {"incoId", "incoTipo", "incoDesc"});
        CAMPOS.put("PerfilAfectadoComun", new String[] {"perfId", "incoId"});
        CAMPOS.put("Alumno", new String[] {"aluId", "aluNombreCompleto", "secId"});
        CAMPOS.put("AndroidVersion", new String[] {"anvVersionCode", "anvFecha", "anvVersionName", "anvForzarUpd", "anvForzarBd", "anvApp"});
        CAMPOS.put("Cita", new String[] {"citId", "citFecha", "citHoraInic", "citMinutos", "dia", "hhsId", "perId", "aluId", "citEstado", "citMotivo"});
        CAMPOS.put("TrasladoAlumnoGrupo", new String[] {"aluId", "grmIdOrigen", "grmIdDestino", "sisFechaNew"});
    }

    private final Map<String, List<Map<String, String>>> tablas = new HashMap<>();
    private final HttpServer server;

    public ServicioInterVRemoto(int port) throws IOException {
        try (InputStream in = ServicioInterVRemoto.class.getResourceAsStream("seed.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String linea; (linea = reader.readLine()) != null; ) {
                if (linea.isBlank() || linea.startsWith("#")) continue;
                String[] partes = linea.split("\\|");
                Map<String, String> fila = new LinkedHashMap<>();
                for (int i = 1; i < partes.length; i++) {
                    int igual = partes[i].indexOf('=');
                    fila.put(partes[i].substring(0, igual), partes[i].substring(igual + 1));
                }
                tabla(partes[0]).add(fila);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::atender);
    }

    /** Starts a replacement on that port of localhost (0 for a free one). */
    public static ServicioInterVRemoto iniciar(int port) throws IOException {
        ServicioInterVRemoto servicio = new ServicioInterVRemoto(port);
        servicio.server.start();
        return servicio;
    }

    public static void main(String[] args) throws IOException {
        ServicioInterVRemoto servicio = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ServiceInterVRemoto replacement at " + servicio.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wcfInterVirtual/ServiceInterVRemoto.svc";
    }

    public void detener() {
        server.stop(0);
    }

    /** The rows of a table: seeded, or received from the app. */
    public synchronized List<Map<String, String>> tabla(String nombre) {
        return tablas.computeIfAbsent(nombre, k -> new ArrayList<>());
    }

    private void atender(HttpExchange exchange) throws IOException {
        String respuesta;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element metodo = hijos(hijos(envelope).get(0)).get(0);
            String nombre = metodo.getLocalName();
            String accion = exchange.getRequestHeaders().getFirst("SOAPAction");
            if (!("\"" + NAMESPACE + "IServiceInterVRemoto/" + nombre + "\"").equals(accion)) {
                throw new IllegalArgumentException("SOAPAction " + accion + " does not name " + nombre);
            }
            Map<String, String> p = new HashMap<>();
            for (Element parametro : hijos(metodo)) {
                p.put(parametro.getLocalName(), "true".equals(parametro.getAttributeNS(XSI, "nil")) ? null : parametro.getTextContent());
            }
            StringBuilder xml = new StringBuilder();
            synchronized (this) {
                escribir(xml, responder(nombre, p));
            }
            respuesta = "<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body><" + nombre + "Response xmlns=\"" + NAMESPACE + "\"><"
                    + nombre + "Result xmlns:i=\"" + XSI + "\">" + xml + "</" + nombre + "Result></" + nombre + "Response></s:Body></s:Envelope>";
        } catch (Exception e) {
            status = 500;
            respuesta = "<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>"
                    + escapar(String.valueOf(e)) + "</faultstring></s:Fault></s:Body></s:Envelope>";
        }
        byte[] bytes = respuesta.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The method's result: a row, a list of rows (with its table's name) or plain text. */
    private Object responder(String metodo, Map<String, String> p) {
        switch (metodo) {
            case "getEvalUsuarioDocente": {
                Map<String, String> usuario = usuario(p.get("usuario"), p.get("pass"));
                if (usuario == null) {
                    usuario = fila("usId", "-1", "usSISTAC", p.get("usuario"), "utId", "-1", "docId", "-1", "usNombre", "", "perId", "-1");
                }
                return new Fila(USUARIO, usuario);
            }
            case "getMateriasInstDocente": {
                Set<String> materias = valores("GrupoMateria", "docId", p.get("docId"), "matId");
                return lista("MateriaInst", f -> materias.contains(f.get("matId")));
            }
            case "getGruposMateriasDocente":
                return lista("GrupoMateria", f -> f.get("docId").equals(p.get("docId")));
            case "getMatGrupoMateria":
                return lista("MatGrupoAlumno", f -> f.get("grmId").equals(p.get("grmId")));
            case "getGrupoMateriaHoraDoc":
                return lista("GrupoMateriaHora", f -> f.get("docId").equals(p.get("docId")));
            case "getPerfiles":
                return lista("Perfil", f -> true);
            case "getIncidenciasComunes":
                return lista("IncidenciaComun", f -> true);
            case "getPerfilesAfectadosComunes":
                return lista("PerfilAfectadoComun", f -> true);
            case "getCantGruposAlumnosDocente": {
                int alumnos = alumnosDocente(p.get("docId")).size();
                return String.valueOf((alumnos + ALUMNOS_POR_PASO - 1) / ALUMNOS_POR_PASO);
            }
            case "getAlumnosDocenteStep": {
                List<Map<String, String>> alumnos = alumnosDocente(p.get("docId"));
                int desde = Math.min((Integer.parseInt(p.get("step")) - 1) * ALUMNOS_POR_PASO, alumnos.size());
                return new Lista("Alumno", alumnos.subList(desde, Math.min(desde + ALUMNOS_POR_PASO, alumnos.size())));
            }
            case "getAlumno": {
                Lista alumno = lista("Alumno", f -> f.get("aluId").equals(p.get("aluId")));
                if (alumno.filas.isEmpty()) throw new IllegalArgumentException("No student " + p.get("aluId"));
                return new Fila(CAMPOS.get("Alumno"), alumno.filas.get(0));
            }
            case "getLastPublicVersion": {
                Map<String, String> ultima = null;
                for (Map<String, String> f : tabla("AndroidVersion")) {
                    if (ultima == null || entero(f, "anvVersionCode") > entero(ultima, "anvVersionCode")) ultima = f;
                }
                return new Fila(CAMPOS.get("AndroidVersion"), ultima);
            }
            case "getTrasladosGrupoDocente": {
                Set<String> alumnos = new TreeSet<>();
                for (Map<String, String> a : alumnosDocente(p.get("docId"))) alumnos.add(a.get("aluId"));
                String desde = fechaApp(p.get("strFechaEval"));
                return lista("TrasladoAlumnoGrupo", f -> alumnos.contains(f.get("aluId")) && f.get("sisFechaNew").compareTo(desde) > 0);
            }
            case "getCitasDisponiblesDocente":
                return lista("Cita", f -> f.get("perId").equals(p.get("perId")) && f.get("aluId") == null);
            case "addCitaDoc": {
                for (Map<String, String> cita : tabla("Cita")) {
                    if (cita.get("perId").equals(p.get("perId")) && cita.get("hhsId").equals(p.get("hhsId")) && cita.get("aluId") == null
                            && cita.get("citFecha").substring(0, 10).equals(fechaApp(p.get("fecha")).substring(0, 10))
                            && hora(cita.get("citHoraInic")).equals(p.get("horaInic"))) {
                        cita.putAll(fila("aluId", p.get("aluId"), "citEstado", "R", "citMotivo", p.get("motivo"),
                                "usId", p.get("usId"), "tclId", p.get("tclId")));
                        return respuesta(true, "", cita.get("citId"));
                    }
                }
                return respuesta(false, "La cita no está disponible", "-1");
            }
            case "addIncidenciaDoc":
                return guardar("Incidencia", p, "perfilesA");
            case "addTarea":
                return guardar("Tarea", p, null);
            case "addAsistenciaGrupoMat":
                return guardar("AsistenciaGrupoMat", p, "ausentesAlu");
            case "addResumenLogErr":
                return guardar("ResumenLogErr", p, null);
            case "addSincroCelular": {
                List<Map<String, String>> tabla = tabla("SincroCelular");
                tabla.add(new HashMap<>(p));
                return respuesta(true, "", String.valueOf(tabla.size()));
            }
            default:
                throw new IllegalArgumentException("Unknown method " + metodo);
        }
    }

    /** Stores a record sent by a signed-in user; listas names a parameter that carries an id list. */
    private Fila guardar(String nombre, Map<String, String> p, String listas) {
        if (usuario(p.get("usuario"), p.get("pass")) == null) {
            return respuesta(false, "Usuario o contraseña incorrectos", "-1");
        }
        if (listas != null && !p.get(listas).isEmpty()) {
            for (String id : p.get(listas).split(",")) Integer.parseInt(id);
        }
        List<Map<String, String>> tabla = tabla(nombre);
        Map<String, String> registro = new HashMap<>(p);
        registro.put("id", String.valueOf(1000 + tabla.size() + 1));
        tabla.add(registro);
        return respuesta(true, "", registro.get("id"));
    }

    private Map<String, String> usuario(String usuario, String pass) {
        for (Map<String, String> u : tabla("Usuario")) {
            if (u.get("usSISTAC").equals(usuario) && u.get("pass").equals(pass)) return u;
        }
        return null;
    }

    /** That teacher's distinct students, by aluId. */
    private List<Map<String, String>> alumnosDocente(String docId) {
        Set<String> grupos = valores("GrupoMateria", "docId", docId, "grmId");
        Set<String> ids = new TreeSet<>();
        for (Map<String, String> m : tabla("MatGrupoAlumno")) {
            if (grupos.contains(m.get("grmId"))) ids.add(m.get("aluId"));
        }
        List<Map<String, String>> alumnos = lista("Alumno", f -> ids.contains(f.get("aluId"))).filas;
        alumnos.sort((a, b) -> entero(a, "aluId") - entero(b, "aluId"));
        return alumnos;
    }

    private Set<String> valores(String tabla, String campo, String valor, String salida) {
        Set<String> valores = new TreeSet<>();
        for (Map<String, String> f : tabla(tabla)) {
            if (f.get(campo).equals(valor)) valores.add(f.get(salida));
        }
        return valores;
    }

    private Lista lista(String tabla, Predicate<Map<String, String>> filtro) {
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> f : tabla(tabla)) {
            if (filtro.test(f)) filas.add(f);
        }
        return new Lista(tabla, filas);
    }

    private static Fila respuesta(boolean resultado, String mensaje, String id) {
        return new Fila(RESPUESTA, fila("resultado", String.valueOf(resultado), "mensajeError", mensaje, "idRespuesta", id));
    }

    private static Map<String, String> fila(String... pares) {
        Map<String, String> fila = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) fila.put(pares[i], pares[i + 1]);
        return fila;
    }

    private static int entero(Map<String, String> fila, String campo) {
        return Integer.parseInt(fila.get(campo));
    }

    /** The app's yyyy/MM/dd HH:mm:ss as the service's yyyy-MM-ddTHH:mm:ss. */
    private static String fechaApp(String fecha) {
        return fecha.replace('/', '-').replace(' ', 'T');
    }

    /** PT10H30M as 10:30:00. */
    private static String hora(String duracion) {
        Matcher m = Pattern.compile("PT(\\d+)H(?:(\\d+)M)?(?:(\\d+)S)?").matcher(duracion);
        if (!m.matches()) throw new IllegalArgumentException("Bad duration " + duracion);
        return String.format("%02d:%02d:%02d", Integer.parseInt(m.group(1)),
                m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
    }

    private static void escribir(StringBuilder xml, Object resultado) {
        if (resultado instanceof Fila) {
            Fila fila = (Fila) resultado;
            for (String campo : fila.campos) {
                String valor = fila.valores.get(campo);
                if (valor == null) {
                    xml.append('<').append(campo).append(" i:nil=\"true\"/>");
                    continue;
                }
                if (campo.equals("incoTipo")) valor = String.valueOf((int) valor.charAt(0));
                xml.append('<').append(campo).append('>').append(escapar(valor)).append("</").append(campo).append('>');
            }
        } else if (resultado instanceof Lista) {
            Lista lista = (Lista) resultado;
            for (Map<String, String> f : lista.filas) {
                xml.append('<').append(lista.tabla).append('>');
                escribir(xml, new Fila(CAMPOS.get(lista.tabla), f));
                xml.append("</").append(lista.tabla).append('>');
            }
        } else {
            xml.append(escapar(resultado.toString()));
        }
    }

    private static List<Element> hijos(Node nodo) {
        List<Element> hijos = new ArrayList<>();
        for (Node n = nodo.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) hijos.add((Element) n);
        }
        return hijos;
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final class Fila {
        final String[] campos;
        final Map<String, String> valores;

        Fila(String[] campos, Map<String, String> valores) {
            this.campos = campos;
            this.valores = valores;
        }
    }

    private static final class Lista {
        final String tabla;
        final List<Map<String, String>> filas;

        Lista(String tabla, List<Map<String, String>> filas) {
            this.tabla = tabla;
            this.filas = filas;
        }
    }
}
