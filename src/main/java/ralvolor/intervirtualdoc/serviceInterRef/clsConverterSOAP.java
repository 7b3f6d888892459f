/*
 * Converts ksoap2 SoapObject replies into the app's record classes by copying named properties
 * field by field. The single-record methods read each property by name. Numbers go through
 * parseInt, which maps a null value to -1. Booleans go through Boolean.parseBoolean, and dates and
 * times through clsInterUtil. The castArray and list builders walk the children of a SoapObject in
 * index order, treat each child as a SoapObject and hand it to the matching single-record method.
 * The three-argument cast and castArray pick their target by a Class token instead of by overload,
 * and a few helpers turn dates and lists back into strings.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class clsConverterSOAP {

	/**
	 * Fills outObject according to sqlClass. Every branch casts outObject to that class, so
	 * sqlClass must match the runtime class of outObject. A sqlClass that matches no branch leaves
	 * outObject untouched. Boolean.parseBoolean gives true only for the text true in any letter
	 * case; any other text, including "1", gives false.
	 */
	public static void cast(SoapObject inObject, classSQLite outObject,
			Class sqlClass) {
		if (sqlClass == clsRAndroidVersion.class) {
			((clsRAndroidVersion) outObject).anvFecha = parseDate(inObject
					.getProperty("anvFecha"));
			((clsRAndroidVersion) outObject).anvVersionCode = parseInt(inObject
					.getProperty("anvVersionCode"));
			((clsRAndroidVersion) outObject).anvVersionName = inObject
					.getProperty("anvVersionName").toString();
			((clsRAndroidVersion) outObject).anvForzarUpd = Boolean
					.parseBoolean(inObject.getProperty("anvForzarUpd")
							.toString());
			((clsRAndroidVersion) outObject).anvForzarBd = Boolean
					.parseBoolean(inObject.getProperty("anvForzarBd")
							.toString());
			((clsRAndroidVersion) outObject).anvApp = inObject.getProperty(
					"anvApp").toString();
		} else if (sqlClass == clsRGrupoMateriaHora.class) {
			((clsRGrupoMateriaHora) outObject).dia = parseInt(inObject
					.getProperty("dia"));
			((clsRGrupoMateriaHora) outObject).diaRevTarea = Boolean
					.parseBoolean(inObject.getProperty("diaRevTarea")
							.toString());
			((clsRGrupoMateriaHora) outObject).diaDejTarea = Boolean
					.parseBoolean(inObject.getProperty("diaDejTarea")
							.toString());
			((clsRGrupoMateriaHora) outObject).docId = parseInt(inObject
					.getProperty("docId"));
			((clsRGrupoMateriaHora) outObject).grmId = parseInt(inObject
					.getProperty("grmId"));
			((clsRGrupoMateriaHora) outObject).hhsId = parseInt(inObject
					.getProperty("hhsId"));
		} else if (sqlClass == clsRRespuestaSimple.class) {
			((clsRRespuestaSimple) outObject).resultado = Boolean
					.parseBoolean(inObject.getProperty("resultado")
							.toString());
			((clsRRespuestaSimple) outObject).mensajeError = inObject
					.getProperty("mensajeError").toString();
			((clsRRespuestaSimple) outObject).idRespuesta = parseInt(inObject
					.getProperty("idRespuesta"));
		} else if (sqlClass == clsRTrasladoAlumnoGrupo.class) {
			((clsRTrasladoAlumnoGrupo) outObject).aluId = parseInt(inObject
					.getProperty("aluId"));
			((clsRTrasladoAlumnoGrupo) outObject).grmIdDestino = parseInt(inObject
					.getProperty("grmIdDestino"));
			((clsRTrasladoAlumnoGrupo) outObject).grmIdOrigen = parseInt(inObject
					.getProperty("grmIdOrigen"));
			((clsRTrasladoAlumnoGrupo) outObject).sisFechaNew = clsInterUtil.parseDate(inObject
					.getProperty("sisFechaNew").toString());
		} else if (sqlClass == clsRCita.class) {
			// aluId, citEstado and citMotivo are optional here: when their property value is null
			// the field keeps whatever it already held. The other fields of the appointment are
			// read with no null check.
			if (inObject.getProperty("aluId") != null) {
				((clsRCita) outObject).aluId = parseInt(inObject
						.getProperty("aluId"));
			}
			// Only the first character of the text is kept, so a value of AB is stored as 'A'.
			if (inObject.getProperty("citEstado") != null) {
				((clsRCita) outObject).citEstado = inObject.getProperty(
						"citEstado").toString().charAt(0);
			}
			((clsRCita) outObject).citFecha = clsInterUtil
							.parseDate(inObject.getProperty("citFecha").toString());
			((clsRCita) outObject).citHoraInic = clsInterUtil
					.parseTime(inObject.getProperty("citHoraInic").toString());
			((clsRCita) outObject).citId = parseInt(inObject
					.getProperty("citId"));
			((clsRCita) outObject).citMinutos = parseInt(inObject
					.getProperty("citMinutos"));
			if (inObject.getProperty("citMotivo") != null) {
				((clsRCita) outObject).citMotivo = inObject.getProperty(
						"citMotivo").toString();

			}
			((clsRCita) outObject).dia = parseInt(inObject.getProperty("dia"));
			((clsRCita) outObject).hhsId = parseInt(inObject
					.getProperty("hhsId"));
			((clsRCita) outObject).perId = parseInt(inObject
					.getProperty("perId"));

		}
	}

	/**
	 * Fills a caller-supplied student record; a null aluId or secId value becomes -1 through
	 * parseInt.
	 */
	public static void cast(SoapObject inObject, clsRAlumno outObject) {
		outObject.aluId = parseInt(inObject.getProperty("aluId"));
		outObject.aluNombreCompleto = inObject.getProperty("aluNombreCompleto")
				.toString();
		outObject.secId = parseInt(inObject.getProperty("secId"));

		return;
	}

	public static void cast(SoapObject inObject, clsRGrado outObject) {
		outObject.grdId = parseInt(inObject.getProperty("grdId"));
		outObject.grdNombre = inObject.getProperty("grdNombre").toString();
		outObject.grdDesc = inObject.getProperty("grdDesc").toString();
		outObject.nivId = parseInt(inObject.getProperty("nivId"));
		return;
	}

	public static void cast(SoapObject inObject, clsRGrupoMateria outObject) {
		outObject.grmId = parseInt(inObject.getProperty("grmId"));
		outObject.docId = parseInt(inObject.getProperty("docId"));
		outObject.seccId = parseInt(inObject.getProperty("seccId"));
		outObject.matId = parseInt(inObject.getProperty("matId"));
		outObject.bimIdInicio = parseInt(inObject.getProperty("bimIdInicio"));
		outObject.bimIdFin = parseInt(inObject.getProperty("bimIdFin"));
		outObject.grupoNombreCompleto = inObject.getProperty(
				"grupoNombreCompleto").toString();
		return;
	}

	public static void cast(SoapObject inObject, clsRIncidenciaComun outObject) {
		outObject.incoId = parseInt(inObject.getProperty("incoId"));
		outObject.incoTipo = (char) parseInt(inObject.getProperty("incoTipo"));
		outObject.incoDesc = inObject.getProperty("incoDesc").toString();
		return;
	}

	public static void cast(SoapObject inObject, clsRMatGrupoAlumno outObject) {
		outObject.aluId = parseInt(inObject.getProperty("aluId"));
		outObject.grmId = parseInt(inObject.getProperty("grmId"));
		return;
	}

	/**
	 * The optional fields are read into locals first. A null matPNiveles yields false, and a null
	 * matInicio or matFin leaves that date null. matId, matNombre, matNombreC and matcId are read
	 * with no null check.
	 */
	public static void cast(SoapObject inObject, clsRMateriaInst outObject) {
		Date matInicio = null;
		Date matFin = null;
		Boolean matPNiveles = false;
		if (inObject.getProperty("matPNiveles") != null) {
			matPNiveles = Boolean.parseBoolean(inObject.getProperty(
					"matPNiveles").toString());
		}
		if (inObject.getProperty("matInicio") != null) {
			matInicio = clsInterUtil.parseDate(inObject.getProperty("matInicio")
					.toString());
		}
		if (inObject.getProperty("matFin") != null) {
			matFin = clsInterUtil.parseDate(inObject.getProperty("matFin")
					.toString());
		}
		outObject.matId = parseInt(inObject.getProperty("matId"));
		outObject.matFin = matFin;
		outObject.matInicio = matInicio;
		outObject.matNombre = inObject.getProperty("matNombre").toString();
		outObject.matNombreC = inObject.getProperty("matNombreC").toString();
		outObject.matcId = parseInt(inObject.getProperty("matcId"));
		outObject.matPNiveles = matPNiveles;
	}

	public static void cast(SoapObject inObject, clsRPerfil outObject) {
		outObject.perfId = parseInt(inObject.getProperty("perfId"));
		outObject.perfNombre = inObject.getProperty("perfNombre").toString();
		return;
	}

	public static void cast(SoapObject inObject, clsRPerfilAfectadoComun outObject) {
		outObject.perfId = parseInt(inObject.getProperty("perfId"));
		outObject.incoId = parseInt(inObject.getProperty("incoId"));
		return;
	}

	/**
	 * Uses the same mapping as cast for clsRAlumno, but allocates and returns a new record instead
	 * of filling one the caller owns.
	 */
	public static clsRAlumno castAlumno(SoapObject inObject) {
		clsRAlumno outObject = new clsRAlumno();
		outObject.aluId = parseInt(inObject.getProperty("aluId"));
		outObject.aluNombreCompleto = inObject.getProperty("aluNombreCompleto")
				.toString();
		outObject.secId = parseInt(inObject.getProperty("secId"));
		return outObject;
	}

	/**
	 * Reuses the caller's list: it is cleared first, then gets one clsRGrado per child in child
	 * order, and the same list is returned. Each child must itself be a SoapObject, or the cast
	 * throws ClassCastException.
	 */
	public static ArrayList castArray(SoapObject inObject,
			ArrayList outArray) {
		outArray.clear();
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRGrado tmpOutObject = new clsRGrado();
			cast(tmpInObject, tmpOutObject);
			outArray.add(tmpOutObject);
		}
		return outArray;
	}

	/**
	 * The caller sizes outArray. It needs at least getPropertyCount() slots, and slot i receives
	 * child i; slots past the child count keep their old contents. The same holds for every array
	 * overload below.
	 */
	public static void castArray(SoapObject inObject, clsRAlumno[] outArray) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRAlumno tmpOutObject = new clsRAlumno();
			cast(tmpInObject, tmpOutObject);
			outArray[i] = tmpOutObject;
		}
		return;
	}

	/**
	 * Creates the record type named by sqlClass for each child and lets the three-argument cast
	 * fill it. The clsRGrupoMateriaHora created before the branches is what remains when sqlClass
	 * matches none of the four.
	 */
	public static void castArray(SoapObject inObject, classSQLite[] arrObjRpta,
			Class sqlClass) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			classSQLite tmpOutObject = new clsRGrupoMateriaHora();
			if (sqlClass == clsRGrupoMateriaHora.class) {
				tmpOutObject = new clsRGrupoMateriaHora();
			} else if (sqlClass == clsRRespuestaSimple.class) {
				tmpOutObject = new clsRRespuestaSimple();
			} else if (sqlClass == clsRTrasladoAlumnoGrupo.class) {
				tmpOutObject = new clsRTrasladoAlumnoGrupo();
			} else if (sqlClass == clsRCita.class) {
				tmpOutObject = new clsRCita();
			}
			cast(tmpInObject, tmpOutObject, sqlClass);
			arrObjRpta[i] = tmpOutObject;
		}
		return;
	}

	public static void castArray(SoapObject inObject,
			clsRGrupoMateria[] outArray) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRGrupoMateria tmpOutObject = new clsRGrupoMateria();
			cast(tmpInObject, tmpOutObject);
			outArray[i] = tmpOutObject;
		}
		return;
	}

	public static void castArray(SoapObject inObject,
			clsRIncidenciaComun[] outArray) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRIncidenciaComun tmpOutObject = new clsRIncidenciaComun();
			cast(tmpInObject, tmpOutObject);
			outArray[i] = tmpOutObject;
		}
		return;
	}

	public static void castArray(SoapObject inObject,
			clsRMatGrupoAlumno[] outArray) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRMatGrupoAlumno tmpOutObject = new clsRMatGrupoAlumno();
			cast(tmpInObject, tmpOutObject);
			outArray[i] = tmpOutObject;
		}
		return;
	}
	
	public static void castArray(SoapObject inObject,
			clsRMateriaInst[] outArray) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRMateriaInst tmpOutObject = new clsRMateriaInst();
			cast(tmpInObject, tmpOutObject);
			outArray[i] = tmpOutObject;
		}
		return;
	}
	
	public static void castArray(SoapObject inObject,
			clsRPerfil[] outArray) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRPerfil tmpOutObject = new clsRPerfil();
			cast(tmpInObject, tmpOutObject);
			outArray[i] = tmpOutObject;
		}
		return;
	}

	public static void castArray(SoapObject inObject,
			clsRPerfilAfectadoComun[] outArray) {
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			clsRPerfilAfectadoComun tmpOutObject = new clsRPerfilAfectadoComun();
			cast(tmpInObject, tmpOutObject);
			outArray[i] = tmpOutObject;
		}
		return;
	}
	
	/**
	 * Builds a fresh list through castMateriaInst rather than through the cast overload, so each
	 * element comes from the clsRMateriaInst constructor.
	 */
	public static ArrayList castArrayMateriasInst(SoapObject inObject) {
		ArrayList outArray = new ArrayList();
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			outArray.add(castMateriaInst(tmpInObject));
		}
		return outArray;
	}
	
	public static ArrayList castArraySecciones(SoapObject inObject) {
		ArrayList outArray = new ArrayList();
		for (int i = 0; i < inObject.getPropertyCount(); i++) {
			SoapObject tmpInObject = (SoapObject) inObject.getProperty(i);
			outArray.add(castSeccion(tmpInObject));
		}
		return outArray;
	}
	
	/**
	 * Reads the same properties as cast for clsRMateriaInst and applies the same defaults for
	 * missing optional values. It passes them to the seven-argument constructor in the order id,
	 * name, matcId, matNombreC, matPNiveles, start, end.
	 */
	public static clsRMateriaInst castMateriaInst(SoapObject inObject) {
		java.util.Date matInicio = null;
		java.util.Date matFin = null;
		Boolean matPNiveles = false;
		try {
			if (inObject.getProperty("matPNiveles") != null) {
				matPNiveles = Boolean.parseBoolean(inObject.getProperty(
						"matPNiveles").toString());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
		if (inObject.getProperty("matInicio") != null) {
			matInicio = clsInterUtil.parseDate(inObject
					.getProperty("matInicio").toString());
		}
		if (inObject.getProperty("matFin") != null) {
			matFin = clsInterUtil.parseDate(inObject.getProperty("matFin")
					.toString());
		}
		int matId = parseInt(inObject.getProperty("matId"));
		String matNombre = inObject.getProperty("matNombre").toString();
		int matcId = parseInt(inObject.getProperty("matcId"));
		String matNombreC = inObject.getProperty("matNombreC").toString();
		return new clsRMateriaInst(matId, matNombre, matcId, matNombreC,
				matPNiveles, matInicio, matFin);
	}
	
	/**
	 * Returns a new section record; secLetra keeps only the first character of its text.
	 */
	public static clsRSeccionAnio castSeccion(SoapObject inObject) {
		clsRSeccionAnio outObject = new clsRSeccionAnio();
		outObject.secId = parseInt(inObject.getProperty("secId"));
		outObject.anio = parseInt(inObject.getProperty("anio"));
		outObject.grdId = parseInt(inObject.getProperty("grdId"));
		outObject.salId = parseInt(inObject.getProperty("salId"));
		outObject.secLetra = inObject.getProperty("secLetra").toString()
				.charAt(0);
		return outObject;
	}
	
	public static clsRUsuarioDocente castUsuarioDocente(SoapObject inObject) {
		clsRUsuarioDocente outObject = new clsRUsuarioDocente();
		outObject.usId = parseInt(inObject.getProperty("usId"));
		outObject.usSISTAC = inObject.getProperty("usSISTAC").toString();
		outObject.utId = parseInt(inObject.getProperty("utId"));
		outObject.docId = parseInt(inObject.getProperty("docId"));
		// The SOAP property is named usNombre, while the field it fills is usNombres.
		outObject.usNombres = inObject.getProperty("usNombre").toString();
		outObject.perId = parseInt(inObject.getProperty("perId"));
		return outObject;
	}

	// Returns -1 when the property is missing.
	public static int parseInt(Object inObject) {
		// Any non-null value goes through toString and Integer.parseInt, so "42" gives 42, while
		// non-numeric text throws NumberFormatException.
		return inObject != null ? Integer.parseInt(inObject.toString()) : -1;
	}

	/**
	 * Unlike parseInt there is no null guard, so inObject must be non-null or toString throws
	 * NullPointerException.
	 */
	public static java.util.Date parseDate(Object inObject) {
		return clsInterUtil.parseDate(inObject.toString());
	}

	/**
	 * Formats the time of day on a 24-hour clock, for example 14:05:09. A new SimpleDateFormat is
	 * built on every call, so no formatter instance is shared between callers.
	 */
	public static String toTimeString(java.util.Date inFecha) {
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(inFecha);
	}

	/**
	 * Writes the year first with slash separators, then the 24-hour time, in the default time
	 * zone.
	 */
	public static String toString(java.util.Date inFecha) {
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return df.format(inFecha);
	}

	/**
	 * Joins each element's toString with commas and no trailing separator, so a list holding 1, 2
	 * and 3 gives 1,2,3. A null or empty list gives the empty string.
	 */
	public static String toString(ArrayList inArrObj) {
		String rpta = "";
		if (inArrObj != null) {
			for (int i = 0; i < inArrObj.size(); i++) {
				rpta += inArrObj.get(i).toString();
				if (i + 1 < inArrObj.size()) {
					rpta += ",";
				}
			}
		}
		return rpta;
	}

}
