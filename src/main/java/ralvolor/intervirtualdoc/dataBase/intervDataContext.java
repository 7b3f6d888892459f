/*
 * Reads and writes the app's local SQLite database and maps its rows onto the classSQLite record
 * types. A helper built from the table descriptions in getLstClasesInter supplies the database;
 * queries return Cursors, and loadObjetosCursor copies each row into an object by pairing column
 * positions with the table's field list. getDefaultInitArrayObj picks the runtime array type,
 * which is what lets callers cast the result to arrays such as clsRAlumno[]. Inserts can add a
 * LogAccion row: getLogAcciones lists rows with logaSinc=0, three upd methods set it to 1 after a
 * send, and updLogAccionNoEnviado sets it back to 0. Many methods catch exceptions, print them and
 * return null, 0 or a fallback value instead of throwing.
 */
package ralvolor.intervirtualdoc.dataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ralvolor.intervirtualdoc.serviceInterRef.clsAndroidError;
import ralvolor.intervirtualdoc.serviceInterRef.clsLogAccion;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumnosAsistenciaGrupoMat;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAsistenciaGrupoMateriaDia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRCita;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateriaHora;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidencia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidenciaComun;
import ralvolor.intervirtualdoc.serviceInterRef.clsRMatGrupoAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRMateriaInst;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfil;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfilAfectado;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfilAfectadoComun;
import ralvolor.intervirtualdoc.serviceInterRef.clsRTarea;
import ralvolor.intervirtualdoc.serviceInterRef.clsRTrasladoAlumnoGrupo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class intervDataContext {	
	/**
	 * Schema version handed to the helper together with the database file name.
	 */
	private int dbVersion=5;
	/**
	 * Single helper from which every method here obtains its SQLiteDatabase.
	 */
	private intervSQLiteHelper interDBSQL ;
		
	public intervDataContext(Context appContext){
		// The table list is built on each construction and passed to the helper with the file name
		// and version.
		interDBSQL =new intervSQLiteHelper(appContext,"DBinterVirtual.db", null,dbVersion,getLstClasesInter());
	}	
	
	/**
	 * Collects the seventeen table descriptions in a fixed order; a record type left out of this
	 * list is not passed to the helper at all.
	 */
	public static ArrayList<sqlClassTable> getLstClasesInter(){
		ArrayList<sqlClassTable> lstTablas= new ArrayList<sqlClassTable>();
		lstTablas.add(clsRAlumno.sqlTabla());
		lstTablas.add(clsRGrupoMateria.sqlTabla());
		lstTablas.add(clsRIncidencia.sqlTabla());
		lstTablas.add(clsRPerfilAfectado.sqlTabla());
		lstTablas.add(clsRIncidenciaComun.sqlTabla());
		lstTablas.add(clsRPerfilAfectadoComun.sqlTabla());
		lstTablas.add(clsRMateriaInst.sqlTabla());
		lstTablas.add(clsRPerfil.sqlTabla());
		lstTablas.add(clsRMatGrupoAlumno.sqlTabla());
		lstTablas.add(clsRGrupoMateriaHora.sqlTabla());
		lstTablas.add(clsLogAccion.sqlTabla());
		lstTablas.add(clsRAsistenciaGrupoMateriaDia.sqlTabla());
		lstTablas.add(clsRAlumnosAsistenciaGrupoMat.sqlTabla());
		lstTablas.add(clsAndroidError.sqlTabla());
		lstTablas.add(clsRTarea.sqlTabla());
		lstTablas.add(clsRTrasladoAlumnoGrupo.sqlTabla());
		lstTablas.add(clsRCita.sqlTabla());
		return lstTablas;
	}
	
	public clsRAlumno[] getAlumnos(){
		Cursor cRpta= getCursorTabla(clsRAlumno.sqlTabla());
		// The cast succeeds only because getDefaultInitArrayObj created a clsRAlumno[] at runtime;
		// an array built as plain classSQLite[] would make this throw ClassCastException.
		clsRAlumno[] objRpta= (clsRAlumno[])loadObjetosCursor(clsRAlumno.sqlTabla(), cRpta,clsRAlumno.class);	
		return objRpta;		
	}	
	
	/**
	 * Students linked to one attendance record through AlumnosAsistenciaGrupoMat, sorted by full
	 * name; returns null if the query or the mapping throws.
	 */
	public clsRAlumno[] getAlumnosAsistencia(int asgmId){
		clsRAlumno[] objRpta;
		try{
			// Alumno.* yields the columns in table order, which loadObjetosCursor reads by
			// position against clsRAlumno's field list.
			String sqlAlu="SELECT Alumno.* from Alumno , AlumnosAsistenciaGrupoMat where Alumno.aluId = "
			+ "AlumnosAsistenciaGrupoMat.aluId and AlumnosAsistenciaGrupoMat.asgmId=? ORDER BY aluNombreCompleto";
			String[] params={String.valueOf(asgmId)};
			Cursor cRpta= getCursorArreglo(sqlAlu,params);
			objRpta= (clsRAlumno[])loadObjetosCursor(clsRAlumno.sqlTabla(), cRpta,clsRAlumno.class);	
		} catch (Exception ex){
			ex.printStackTrace();
			objRpta=null;
		}
		return objRpta;		
	}	
	
	public clsRAlumno[] getAlumnosBGrupo(int grmId){
		clsRAlumno[] objRpta;
		try{
			// The column list comes from the table description, so the positions line up with what
			// loadObjetosCursor expects; the inner join keeps only students enrolled in the group
			// grmId.
			String sqlAlu="SELECT " + clsRAlumno.sqlTabla().getCamposConTabla() 
			+ " FROM " + clsRAlumno.sqlTabla().tabla +" INNER JOIN " 
			+ clsRMatGrupoAlumno.sqlTabla().tabla + " ON "+clsRAlumno.sqlTabla().tabla+".aluId =" 
			+ clsRMatGrupoAlumno.sqlTabla().tabla + ".aluId WHERE " + clsRMatGrupoAlumno.sqlTabla().tabla
			+ ".grmId =? ORDER BY aluNombreCompleto";
			String[] params={String.valueOf(grmId)};
			Cursor cRpta= getCursorArreglo(sqlAlu,params);
			objRpta= (clsRAlumno[])loadObjetosCursor(clsRAlumno.sqlTabla(), cRpta,clsRAlumno.class);	
		} catch (Exception ex){
			ex.printStackTrace();
			objRpta=null;
		}
		return objRpta;		
	}

	/**
	 * Unlike getCursorTabla, this rethrows any failure, so each caller's own catch decides the
	 * fallback value.
	 */
	public Cursor getCursorArreglo(String strSql, String[] params) throws Exception{
		try {
			SQLiteDatabase dbRead=interDBSQL.getReadableDatabase();
			Cursor cr= dbRead.rawQuery(strSql, params);
			return cr;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	public Cursor getCursorTabla(sqlClassTable sqlTabla){
		// Null selection, grouping and ordering make this return every row of the table.
		return getCursorTabla(sqlTabla, null, null, null, null,null);
	}
	
	public Cursor getCursorTabla(sqlClassTable sqlTabla, String strSelection, String[] arrSelectionArgs,
								String groupBy, String having, String orderBy){		
		try{
			SQLiteDatabase dbRead=interDBSQL.getReadableDatabase();
			// The projection is built from lstCampos in list order, which keeps column i of the
			// cursor equal to field i when the cursor is mapped.
			String[] arrColumnNames=new String[sqlTabla.lstCampos.size()];
			for (int i=0;i<sqlTabla.lstCampos.size();i++){
				arrColumnNames[i]=sqlTabla.lstCampos.get(i).campo;
			}
			Cursor cur = dbRead.query(sqlTabla.tabla, arrColumnNames, strSelection, arrSelectionArgs, groupBy, having, orderBy);
				
			return cur;
		}catch(Exception ex){			
			ex.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * Returns an array whose runtime type is the concrete subclass and fills it with fresh
	 * instances, so callers can cast it and loadObjetosCursor can set fields in place.
	 */
	public classSQLite[] getDefaultInitArrayObj(Class tipoClase, int countObj){
		// For a type with no branch below, this plain classSQLite[] of nulls is what comes back,
		// and setting fields on it fails per field.
		classSQLite[] arrObj=new classSQLite[countObj];

		if (tipoClase==clsRGrupoMateria.class){
			 arrObj= new clsRGrupoMateria[countObj];
		} else if (tipoClase==clsRMatGrupoAlumno.class){
			 arrObj= new clsRMatGrupoAlumno[countObj];
		} else if (tipoClase==clsRAlumno.class){
			 arrObj= new clsRAlumno[countObj];
		} else if (tipoClase==clsRIncidenciaComun.class){
			 arrObj= new clsRIncidenciaComun[countObj];
		} else if (tipoClase==clsRPerfilAfectadoComun.class){
			 arrObj= new clsRPerfilAfectadoComun[countObj];
		} else if (tipoClase==clsLogAccion.class){
			 arrObj= new clsLogAccion[countObj];
		} else if (tipoClase==clsRPerfil.class){
			 arrObj= new clsRPerfil[countObj];
		} else if (tipoClase==clsRGrupoMateriaHora.class){
			 arrObj= new clsRGrupoMateriaHora[countObj];
		} else if (tipoClase==clsRIncidencia.class){
			 arrObj= new clsRIncidencia[countObj];
		} else if (tipoClase==clsRPerfilAfectado.class){
			 arrObj= new clsRPerfilAfectado[countObj];
		} else if (tipoClase==clsRAsistenciaGrupoMateriaDia.class){
			 arrObj= new clsRAsistenciaGrupoMateriaDia[countObj];
		} else if (tipoClase==clsRAlumnosAsistenciaGrupoMat.class){
			 arrObj= new clsRAlumnosAsistenciaGrupoMat[countObj];
		} else if (tipoClase==clsAndroidError.class){
			 arrObj= new clsAndroidError[countObj];
		} else if (tipoClase==clsRTarea.class){
			 arrObj= new clsRTarea[countObj];
		}
		
		// A zero count skips this loop and yields an empty, correctly typed array.
		for (int i=0;i<countObj;i++){
			if (tipoClase==clsRMatGrupoAlumno.class){
				arrObj[i]= new clsRMatGrupoAlumno();
			}else if (tipoClase==clsRAlumno.class){
				arrObj[i]= new clsRAlumno();
			} else if (tipoClase==clsRIncidenciaComun.class){
				arrObj[i]= new clsRIncidenciaComun();
			} else if (tipoClase==clsRPerfilAfectadoComun.class){
				arrObj[i]= new clsRPerfilAfectadoComun();
			} else if (tipoClase==clsLogAccion.class){
				arrObj[i]= new clsLogAccion();
			} else if (tipoClase==clsRPerfil.class){
				arrObj[i]= new clsRPerfil();
			} else if (tipoClase==clsRGrupoMateria.class){
				arrObj[i]= new clsRGrupoMateria();
			} else if (tipoClase==clsRGrupoMateriaHora.class){
				arrObj[i]= new clsRGrupoMateriaHora();
			} else if (tipoClase==clsRIncidencia.class){
				arrObj[i]= new clsRIncidencia();
			} else if (tipoClase==clsRPerfilAfectado.class){
				arrObj[i]= new clsRPerfilAfectado();
			} else if (tipoClase==clsRAsistenciaGrupoMateriaDia.class){
				arrObj[i]= new clsRAsistenciaGrupoMateriaDia();
			} else if (tipoClase==clsRAlumnosAsistenciaGrupoMat.class){
				arrObj[i]= new clsRAlumnosAsistenciaGrupoMat();
			} else if (tipoClase==clsAndroidError.class){
				arrObj[i]= new clsAndroidError();
			} else if (tipoClase==clsRTarea.class){
				arrObj[i]= new clsRTarea();
			} 
			
		}
		return arrObj;
	}
	
	/**
	 * Groups whose full name starts with the letters TUTO, matched with LIKE.
	 */
	public clsRGrupoMateria []getGruposMateriasTutoria(){
		clsRGrupoMateria[] objRpta;
		try{
			String sqlGruposT="Select GrupoMateria.* from GrupoMateria  where GrupoMateria.grupoNombreCompleto LIKE   'TUTO%'";
			
			Cursor cRpta= getCursorArreglo(sqlGruposT,null);
			objRpta= (clsRGrupoMateria[])loadObjetosCursor(clsRGrupoMateria.sqlTabla(), cRpta,clsRGrupoMateria.class);	
		} catch (Exception ex){
			ex.printStackTrace();
			objRpta=null;
		}
		return objRpta;		
	}

	public clsRGrupoMateria[] getGruposMaterias(int dia){
		clsRGrupoMateria[] objRpta;
		try{
			// The join gives one row per matching hour, so grouping by grmId returns each group
			// once even when it meets several times that day; dia is spliced into the SQL as a
			// number.
			String sqlGrupos="Select GrupoMateria.* from GrupoMateria  ,GrupoMateriaHora  "
			+ "where GrupoMateria.grmId = GrupoMateriaHora.grmId and GrupoMateriaHora.dia= " + dia + " group by GrupoMateria.grmId";
			Cursor cRpta= getCursorArreglo(sqlGrupos,null);
			objRpta= (clsRGrupoMateria[])loadObjetosCursor(clsRGrupoMateria.sqlTabla(), cRpta,clsRGrupoMateria.class);	
		} catch (Exception ex){
			ex.printStackTrace();
			objRpta=null;
		}
		return objRpta;		
	}
	
	
	/**
	 * Builds one GrupoMateriaHora-shaped row per day on which the group has diaRevTarea=1.
	 */
	public clsRGrupoMateriaHora[] getGrupoMatDiasRev(int grmId){
		clsRGrupoMateriaHora[]objRpta;
		try{
			// hhsId and docId are filled with the constant 1 because the select list must supply
			// every position loadObjetosCursor reads; grouping by grmId and dia makes MAX(dia)
			// just that day.
			String sqlHorasGrupo= "Select GrupoMateriaHora.grmId, 1 as hhsId, Max(GrupoMateriaHora.dia) as dia, 1 as docId,"
					+ " 1,MAX(GrupoMateriaHora.diaRevTarea) as diaRevTarea ,MAX(GrupoMateriaHora.diaDejTarea) as diaDejTarea "
					+ "  from GrupoMateriaHora  where GrupoMateriaHora.diaRevTarea=1 and GrupoMateriaHora.grmId = "
					+ grmId + " group by GrupoMateriaHora.grmId,   GrupoMateriaHora.dia";
			Cursor cRpta= getCursorArreglo(sqlHorasGrupo,null);
			objRpta= (clsRGrupoMateriaHora[])loadObjetosCursor(clsRGrupoMateriaHora.sqlTabla(), cRpta,clsRGrupoMateriaHora.class);	
		} catch (Exception ex){
			ex.printStackTrace();
			objRpta=null;
		}
		return objRpta;		
	}
	
	public clsRGrupoMateria[] getGruposMateriasTarea(int dia){
		clsRGrupoMateria[] objRpta;
		try{
			// Same as getGruposMaterias(dia) with the extra condition diaDejTarea=1.
			String sqlGrupos="Select GrupoMateria.* from GrupoMateria  ,GrupoMateriaHora  "
			+ "where GrupoMateriaHora.diaDejTarea=1  and GrupoMateria.grmId = GrupoMateriaHora.grmId and GrupoMateriaHora.dia= " 
			+ dia + " group by GrupoMateria.grmId";
			Cursor cRpta= getCursorArreglo(sqlGrupos,null);
			objRpta= (clsRGrupoMateria[])loadObjetosCursor(clsRGrupoMateria.sqlTabla(), cRpta,clsRGrupoMateria.class);	
		} catch (Exception ex){
			ex.printStackTrace();
			objRpta=null;
		}
		return objRpta;		
	}
	
	public clsRGrupoMateria[] getGruposMaterias(){
		Cursor cRpta= getCursorTabla(clsRGrupoMateria.sqlTabla());
		clsRGrupoMateria[] objRpta= (clsRGrupoMateria[])loadObjetosCursor(clsRGrupoMateria.sqlTabla(), cRpta,clsRGrupoMateria.class);	
		return objRpta;		
	}
	
	/**
	 * Common incidents of one type ordered by description, each with its affected-profile list
	 * loaded by a second query.
	 */
	public clsRIncidenciaComun[] getIncidenciasComunesTipo(char tipo){
		clsRIncidenciaComun[]objRpta;
		try{			
			String[] args =new String[1];
			args[0]=String.valueOf(tipo);
			// The char is sent as a one-character string parameter.
			Cursor cRpta=getCursorTabla(clsRIncidenciaComun.sqlTabla(), "incoTipo=?", args, null, null, "incoDesc");
			objRpta= (clsRIncidenciaComun[])loadObjetosCursor(clsRIncidenciaComun.sqlTabla(), cRpta,clsRIncidenciaComun.class);
			for (int i=0;i<objRpta.length;i++){
				String[] args2=new String[1];
				args2[0]=String.valueOf(objRpta[i].incoId);
				Cursor cRpta2= getCursorTabla(clsRPerfilAfectadoComun.sqlTabla(), "incoId=?", args2, null, null, null);
				clsRPerfilAfectadoComun[] arrPerfiles=(clsRPerfilAfectadoComun[])loadObjetosCursor(clsRPerfilAfectadoComun.sqlTabla(), 
																			cRpta2,clsRPerfilAfectadoComun.class);
				// perfilesA is always replaced here, with an empty list when no profiles exist,
				// whereas getIncidencia leaves it untouched in that case.
				objRpta[i].perfilesA=new ArrayList<clsRPerfilAfectadoComun>(Arrays.asList(arrPerfiles));
			}
		}catch(Exception ex){			
			ex.printStackTrace();
			objRpta=null;
		}
		return objRpta;			
	}
	
	/**
	 * Reads column 0 of the first row, as produced by the MIN and MAX queries below; with no row
	 * it returns 0.
	 */
	public Integer getIntCursor(Cursor cur){
		Integer intRpta=0;
		try{
			if (cur.moveToFirst()){
				intRpta=cur.getInt(0);
				return intRpta;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// The cursor is closed on every path, including the early return inside the try.
			cur.close();
		}
		return intRpta;
	}
	
	public Date getDateCursor(Cursor cur){
		// default date when the cursor has no rows
		Calendar c= Calendar.getInstance();
		// Calendar.getInstance starts at the current moment, so only year, month and day are fixed
		// and the time of day stays the current one.
		c.set(Calendar.YEAR, 2000);
		c.set(Calendar.MONTH, Calendar.FEBRUARY);
		c.set(Calendar.DAY_OF_MONTH, 1);
		
		Date dateRpta=c.getTime();
		try{
			if (cur.moveToFirst()){
				// The date is stored as text and parsed back with the same utility used when
				// writing it.
				dateRpta=clsInterUtil.parseDate(cur.getString(0));
				return dateRpta;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			cur.close();
		}
		return dateRpta;
	}
	
	/**
	 * Fills logaDescripcion in place on each element and returns the same array.
	 */
	private clsLogAccion[] evalDescripcionAcciones(clsLogAccion [] arrAcciones){
		for (int i=0;i<arrAcciones.length;i++){			
			arrAcciones[i].logaDescripcion=getDescripcionAccion(arrAcciones[i]);
		}
		return arrAcciones;		
	}	
	
	/**
	 * Text is the formatted date, the table name, then details looked up by logaObjId; tables
	 * other than the three below get only the first two lines.
	 */
	private String getDescripcionAccion(clsLogAccion accionEval){
		String rptaDesc=clsInterUtil.parseDate(accionEval.logaFecha) + "\n" 
		+ accionEval.logaTabla + "\n";		
		if (accionEval.logaTabla.equals("Incidencia")){
			// If the incident or its student cannot be loaded, the lookup returns null and the
			// field access throws out of this method and out of getLogAcciones.
			clsRIncidencia auxInc=getIncidencia(accionEval.logaObjId);
			clsRAlumno auxAlu= getAlumnoBid(auxInc.aluId);
			rptaDesc+=auxAlu.aluNombreCompleto + "\n"+ auxInc.incDescripcion;			
		} else if (accionEval.logaTabla.equals("Tarea")){
			clsRTarea auxTarea=getTarea(accionEval.logaObjId);
			clsRGrupoMateria auxGrupoM=getGrupoMatBid(auxTarea.grmId);
			// Task text is cut to 20 characters; a 35-character description shows its first 20, a
			// 12-character one shows whole.
			rptaDesc+=auxGrupoM.grupoNombreCompleto + "\n"
					+ (auxTarea.tarDescripcion.length()>20?auxTarea.tarDescripcion.substring(0, 20) 
					:auxTarea.tarDescripcion);
					
		}else if (accionEval.logaTabla.equals("AsistenciaGrupoMateriaDia")){
			clsRAsistenciaGrupoMateriaDia auxAsistencia=getAsistenciaG(accionEval.logaObjId);
			clsRGrupoMateria auxGrupo=getGrupoMatBid(auxAsistencia.grmId);
			// Group names longer than 10 characters are cut to their first 10.
			rptaDesc+=(auxGrupo.grupoNombreCompleto.length()>10?auxGrupo.grupoNombreCompleto.substring(0, 10)
					:auxGrupo.grupoNombreCompleto);
		}		
		return rptaDesc;
	}
	
	public clsRGrupoMateria getGrupoMatBid(int grmId){
		clsRGrupoMateria objRpta=null;
		try{			
			String[] arrParamStr={String.valueOf(grmId)};
			Cursor cRpta=getCursorTabla(clsRGrupoMateria.sqlTabla(),"grmId=?",arrParamStr,null,null,null);
			clsRGrupoMateria[] arrObtenidos=(clsRGrupoMateria[])loadObjetosCursor(clsRGrupoMateria.sqlTabla(),cRpta,clsRGrupoMateria.class);
			// Taking element 0 of an empty result throws, which the catch turns into a null
			// return; the same holds for getAlumnoBid and getTarea.
			objRpta=arrObtenidos[0];
		}catch(Exception ex){			
			ex.printStackTrace();			
		}
		return objRpta;	
	}
	
	public clsRAlumno getAlumnoBid(int aluId){
		clsRAlumno objRpta=null;
		try{			
			String[] arrParamStr={String.valueOf(aluId)};
			Cursor cRpta=getCursorTabla(clsRAlumno.sqlTabla(),"aluId=?",arrParamStr,null,null,null);
			clsRAlumno[] arrObtenidos=(clsRAlumno[])loadObjetosCursor(clsRAlumno.sqlTabla(),cRpta,clsRAlumno.class);
			objRpta=arrObtenidos[0];
		}catch(Exception ex){			
			ex.printStackTrace();			
		}
		return objRpta;	
	}
		
	public clsLogAccion[] getLogAcciones(){
		// Actions with logaSinc=0, which are the ones not yet marked as sent.
		Cursor cRpta=getCursorTabla(clsLogAccion.sqlTabla(),"logaSinc=0",null,null,null,null);
		clsLogAccion[] arrObtenidos=(clsLogAccion[])loadObjetosCursor(clsLogAccion.sqlTabla(),cRpta,clsLogAccion.class);
		arrObtenidos=evalDescripcionAcciones(arrObtenidos);
		return arrObtenidos;
	}	
	
	public clsLogAccion[] getLogAccionesEnviadas(){
		// Actions already marked sent by updAsistenciaRemote, updIncidencia or updTarea.
		Cursor cRpta=getCursorTabla(clsLogAccion.sqlTabla(),"logaSinc=1",null,null,null,null);
		clsLogAccion[] arrObtenidos=(clsLogAccion[])loadObjetosCursor(clsLogAccion.sqlTabla(),cRpta,clsLogAccion.class);
		arrObtenidos=evalDescripcionAcciones(arrObtenidos);
		return arrObtenidos;
	}
	
	public clsAndroidError[] getAndroidError(){
		clsAndroidError[] arrObtenidos;
		try{
			// Errors are pending while andeIdResumen is negative; insertAndroidError writes -1 and
			// updAndroidError replaces it.
			String sqlSelectE= "SELECT andeId, andeMensaje, andeMetodo, andeObjId, andeFecha,andeFechaEnvio, andeIdResumen FROM AndroidError where andeIdResumen<0 ";
			Cursor cRpta= getCursorArreglo(sqlSelectE,null);
			arrObtenidos= (clsAndroidError[])loadObjetosCursor(clsAndroidError.sqlTabla(), cRpta,clsAndroidError.class);	
		}catch(Exception ex){			
			ex.printStackTrace();
			arrObtenidos=null;			
		}
		return arrObtenidos;	
	}
	
	/**
	 * Finds the newest attendance record of a group whose send date falls on the same day as
	 * fechaEval, and attaches its students.
	 */
	public clsRAsistenciaGrupoMateriaDia getAsistenciaG(int grmId, Date fechaEval){
		clsRAsistenciaGrupoMateriaDia objRpta=null;
		try{		
			String[] args =new String[1];
			args[0]=String.valueOf(grmId);
			// The first 11 characters of both dates (yyyy-MM-ddT, SQLite's substr counts from 1)
			// take part in the match, so the comparison is against the day, not the timestamp.
			String sqlSelectAsistencia="SELECT asgmId, grmId, hhsId, dia, asgmFecha,asgmFechaEnvia, asgmIdLocal, asgmIdRemoto FROM AsistenciaGrupoMateriaDia"
					+ " where grmId=? and substr(asgmFechaEnvia,1,11)='" 
					+ clsInterUtil.parseDate(fechaEval).substring(0, 11) + "' order by asgmId desc";
			Cursor cRpta=getCursorArreglo(sqlSelectAsistencia,args);
			clsRAsistenciaGrupoMateriaDia[] arrObtenidos= (clsRAsistenciaGrupoMateriaDia[])loadObjetosCursor(clsRAsistenciaGrupoMateriaDia.sqlTabla(), cRpta,clsRAsistenciaGrupoMateriaDia.class);
			// Descending asgmId order makes element 0 the most recent record of that day; no match
			// throws here and the method returns null.
			objRpta=arrObtenidos[0];
			String[] args2=new String[1];
			args2[0]=String.valueOf(objRpta.asgmId);
			Cursor cRpta2= getCursorTabla(clsRAlumnosAsistenciaGrupoMat.sqlTabla(), "asgmId=?", args2, null, null, null);
			clsRAlumnosAsistenciaGrupoMat[] arrAlumnosAs=(clsRAlumnosAsistenciaGrupoMat[])loadObjetosCursor(clsRAlumnosAsistenciaGrupoMat.sqlTabla(), 
								cRpta2,clsRAlumnosAsistenciaGrupoMat.class);	
			// alumnosSel is set only when students exist, so an attendance without students keeps
			// whatever the constructor gave it.
			if (arrAlumnosAs.length>0){
				objRpta.alumnosSel= new ArrayList<clsRAlumnosAsistenciaGrupoMat>(Arrays.asList(arrAlumnosAs)); 
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return objRpta;
	}
	
	/**
	 * Loads one attendance record by its id together with its student rows.
	 */
	public clsRAsistenciaGrupoMateriaDia getAsistenciaG(int asgmId){
		clsRAsistenciaGrupoMateriaDia objRpta=null;
		try{			
			String[] args =new String[1];
			args[0]=String.valueOf(asgmId);
			String sqlAsistenciaG= "SELECT asgmId, grmId, hhsId, dia, asgmFecha, asgmFechaEnvia, asgmIdLocal, asgmIdRemoto FROM AsistenciaGrupoMateriaDia"
					+ " where asgmId=?";
			String[] args2=new String[1];
			args2[0]=String.valueOf(asgmId);
			// This cursor is opened before the parent query but only read after it; both are
			// closed by loadObjetosCursor.
			Cursor cRpta2= getCursorTabla(clsRAlumnosAsistenciaGrupoMat.sqlTabla(), "asgmId=?", args2, null, null, null);
			Cursor cRpta=getCursorArreglo(sqlAsistenciaG, args);
			clsRAsistenciaGrupoMateriaDia[] arrObtenidos= (clsRAsistenciaGrupoMateriaDia[])loadObjetosCursor(clsRAsistenciaGrupoMateriaDia.sqlTabla(), cRpta,clsRAsistenciaGrupoMateriaDia.class);
			objRpta=arrObtenidos[0];
			clsRAlumnosAsistenciaGrupoMat[] arrAlumnosAs=(clsRAlumnosAsistenciaGrupoMat[])loadObjetosCursor(clsRAlumnosAsistenciaGrupoMat.sqlTabla(), 
								cRpta2,clsRAlumnosAsistenciaGrupoMat.class);	
			if (arrAlumnosAs.length>0){
				objRpta.alumnosSel= new ArrayList<clsRAlumnosAsistenciaGrupoMat>(Arrays.asList(arrAlumnosAs)); 
			}
		}catch(Exception ex){			
			ex.printStackTrace();			
		}
		return objRpta;	
	}
	
	public clsRTarea getTarea(int tarId){
		clsRTarea objRpta=null;
		try{			
			String[] args2=new String[1];
			args2[0]=String.valueOf(tarId);
			Cursor cRpta2= getCursorTabla(clsRTarea.sqlTabla(), "tarId=?", args2, null, null, null);
			clsRTarea[] arrObtenidos=(clsRTarea[])loadObjetosCursor(clsRTarea.sqlTabla(), 
								cRpta2,clsRTarea.class);	
			objRpta=arrObtenidos[0];
			
		}catch(Exception ex){			
			ex.printStackTrace();			
		}
		return objRpta;	
	}
	
	/**
	 * Loads one incident by id and, when any exist, its affected-profile rows.
	 */
	public clsRIncidencia getIncidencia(int id){
		clsRIncidencia objIncidencia=null;
		try{			
			String[] args =new String[1];
			args[0]=String.valueOf(id);
			Cursor cRpta=getCursorTabla(clsRIncidencia.sqlTabla(),"incId=?",args,null,null,null);
			clsRIncidencia[] arrObtenidos=(clsRIncidencia[])loadObjetosCursor(clsRIncidencia.sqlTabla(),cRpta,clsRIncidencia.class);
			objIncidencia=arrObtenidos[0];
			String[] args2=new String[1];
			args2[0]=String.valueOf(objIncidencia.incId);
			Cursor cRpta2= getCursorTabla(clsRPerfilAfectado.sqlTabla(), "incId=?", args2, null, null, null);
			clsRPerfilAfectado[] arrPerfiles=(clsRPerfilAfectado[])loadObjetosCursor(clsRPerfilAfectado.sqlTabla(), 
					cRpta2,clsRPerfilAfectado.class);	
			
			if (arrPerfiles.length>0){
				objIncidencia.perfilesA= new ArrayList<clsRPerfilAfectado>(Arrays.asList(arrPerfiles));
			}
		}catch(Exception ex){			
			ex.printStackTrace();			
		}
		return objIncidencia;
	}
	
	public clsRMatGrupoAlumno[] getMatGrupoAlumnos(){
		Cursor cRpta= getCursorTabla(clsRMatGrupoAlumno.sqlTabla());
		clsRMatGrupoAlumno[] objRpta= (clsRMatGrupoAlumno[])loadObjetosCursor(clsRMatGrupoAlumno.sqlTabla(), cRpta,clsRMatGrupoAlumno.class);	
		return objRpta;		
	}	
	
	public clsRMatGrupoAlumno[] getMatGrupoAlumnos(int grmId){
		clsRMatGrupoAlumno[] alumnos=null;
		try{
			String[] params= new String[1];
			params[0]=String.valueOf(grmId);
			// Enrollment rows of one group ordered by aluId; null when the query or mapping
			// throws.
			Cursor cRpta= getCursorTabla(clsRMatGrupoAlumno.sqlTabla(), "grmId=?", params, null, null, "aluId");
			alumnos=(clsRMatGrupoAlumno [])loadObjetosCursor( clsRMatGrupoAlumno.sqlTabla(),cRpta,clsRMatGrupoAlumno.class);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return alumnos;
	}
	
	/**
	 * Smallest hour slot of a group on a given day; 0 when nothing is found or the query fails.
	 */
	public Integer getMinHhsIdGrupo(int dia, int grmId){
		Integer hhsId=0;	
		try{		
			// The condition text is appended after grmId=, so grmId 5 and day 2 give WHERE grmId=
			// 5 and dia= 2.
			String condicion= grmId + " and dia= " + dia;
			Cursor cursor=getCursorArreglo("SELECT Min(hhsId)  FROM GrupoMateriaHora "
										+ "WHERE grmId= "+ condicion, null);
			hhsId=getIntCursor(cursor);	
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return hhsId;
	}
	
	public Integer getMaxAndeId(){
		Integer andeId=0;	
		try{		
			// Highest error id, used by insertAndroidError to pick the next id.
			Cursor cursor=getCursorArreglo("SELECT MAX(andeId)  FROM " + clsAndroidError.sqlTabla().tabla, null);
			andeId=getIntCursor(cursor);	
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return andeId;
	}
	
	public Integer getMaxTarId(){
		Integer tarId=0;	
		try{		
			Cursor cursor=getCursorArreglo("SELECT MAX(tarId)  FROM " + clsRTarea.sqlTabla().tabla, null);
			tarId=getIntCursor(cursor);	
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return tarId;
	}
	
	public Integer getMaxAsgmId(){
		Integer asgmId=0;	
		try{		
			// Each of these MAX helpers returns 0 if the query throws.
			Cursor cursor=getCursorArreglo("SELECT MAX(asgmId)  FROM " + clsRAsistenciaGrupoMateriaDia.sqlTabla().tabla, null);
			asgmId=getIntCursor(cursor);	
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return asgmId;
	}
	
	public Integer getMaxIncId(){
		Integer incId=0;	
		try{		
			Cursor cursor=getCursorArreglo("SELECT MAX(incId)  FROM " + clsRIncidencia.sqlTabla().tabla, null);
			incId=getIntCursor(cursor);	
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return incId;
	}	
	
	public Date getMaxFechaTraslado(){
		Date fechaRpta= new Date();	
		try{		
			// Latest transfer date; when the table has no row getDateCursor hands back its fixed
			// fallback date.
			Cursor cursor=getCursorArreglo("SELECT MAX(sisFechaNew)  FROM " + clsRTrasladoAlumnoGrupo.sqlTabla().tabla, null);
			fechaRpta=getDateCursor(cursor);	
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return  fechaRpta; 
	}
	
	
	public Integer getMaxLogaId(){
		Integer logaId=0;
		try{		
		Cursor cursor=getCursorArreglo("SELECT MAX(logaId) FROM " + clsLogAccion.sqlTabla().tabla, null);
		logaId=getIntCursor(cursor);	
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return logaId;
	}
	
	
	public clsRPerfil[] getPerfiles(){
		Cursor cRpta= getCursorTabla(clsRPerfil.sqlTabla());
		clsRPerfil[] objRpta= (clsRPerfil[])loadObjetosCursor(clsRPerfil.sqlTabla(), cRpta,clsRPerfil.class);	
		return objRpta;		
	}
	
	/**
	 * Records an error with the next free id and andeIdResumen=-1 so getAndroidError picks it up;
	 * no LogAccion row is written.
	 */
	public void insertAndroidError(String mensaje, String metodo, int objId){
		clsAndroidError auxAndE= new clsAndroidError();
		// The new id is the current maximum plus one.
		auxAndE.andeId=getMaxAndeId()+1;		
		auxAndE.andeFecha=new Date();
		auxAndE.andeMensaje=mensaje;
		auxAndE.andeMetodo=metodo;
		auxAndE.andeObjId=objId;
		auxAndE.andeIdResumen=-1;
		insertObjClassSqlite(auxAndE,false);
	}
	
	/**
	 * Same as the message overload, taking the text from the exception.
	 */
	public void insertAndroidError(Exception ex, String metodo, int objId){
		clsAndroidError auxAndE= new clsAndroidError();
		auxAndE.andeId=getMaxAndeId()+1;		
		auxAndE.andeFecha=new Date();
		auxAndE.andeMensaje=ex.getMessage();
		auxAndE.andeMetodo=metodo;
		auxAndE.andeObjId=objId;
		auxAndE.andeIdResumen=-1;
		insertObjClassSqlite(auxAndE,false);
	}
	
	/**
	 * Splits an insert script at each ";" outside a quoted literal, since execSQL runs only the
	 * first statement it is given.
	 */
	private static ArrayList<String> getSentenciasSql(String strSql){
		ArrayList<String> sentencias=new ArrayList<String>();
		boolean enTexto=false;
		int inicio=0;
		for (int i=0;i<=strSql.length();i++){
			// A quote flips enTexto, so a doubled quote inside a literal flips twice and leaves
			// the state as it was.
			if (i<strSql.length() && strSql.charAt(i)=='\''){
				enTexto=!enTexto;
			} else if (i==strSql.length() || (strSql.charAt(i)==';' && !enTexto)){
				// Blank pieces, such as after a final ";", are dropped.
				if (strSql.substring(inicio, i).trim().length()>0){
					sentencias.add(strSql.substring(inicio, i).trim());
				}
				inicio=i+1;
			}
		}
		return sentencias;
	}

	/**
	 * Runs every statement of the object's insert script, optionally adds a log row on the same
	 * connection, then closes it; a null object changes nothing.
	 */
	public void insertObjClassSqlite(classSQLite objeto, Boolean conLog){
		SQLiteDatabase db=interDBSQL.getReadableDatabase();
		if (objeto!=null){			
			try{
				// Statements run one by one without a transaction, so an error in a later one
				// leaves earlier ones applied and skips the log row.
				for (String sentencia : getSentenciasSql(objeto.getSqlInsertValues())){
					db.execSQL(sentencia);
				}
				if (conLog){
					// The log is written before db.close so it can still use the open connection.
					insertarLog(objeto, clsLogAccion.AC_INSERTAR, db);
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
			db.close();
		}
	}
	
	/**
	 * Each element goes through insertObjClassSqlite separately, so every element opens and closes
	 * the database on its own.
	 */
	public void insertArreglo(classSQLite[] objetos, Boolean conLog){
		try{
			for (int i=0;i<objetos.length;i++){
				insertObjClassSqlite(objetos[i], conLog);
			}				
		}catch (Exception ex){
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Stamps every pending error row with the given summary id, removing it from getAndroidError's
	 * results.
	 */
	public void updAndroidError(int idResumen){
		try{		
			SQLiteDatabase db=interDBSQL.getReadableDatabase();
			String sqlUpdate= "UPDATE AndroidError SET andeIdResumen="+idResumen
					+" WHERE andeIdResumen=-1";		
			db.execSQL(sqlUpdate);
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Moves a student from one group to another: updates an existing enrollment row, or inserts a
	 * new one for the destination when none exists.
	 */
	public int updAddMatGrupoAlumno(int aluId, int grmIdOrigen, int grmIdDestino){
		int rpta=0;// 0, error 1 UPDATE 2 INSERT
		try{
			SQLiteDatabase db=interDBSQL.getReadableDatabase();
			String strSql="SELECT MatGrupoAlumno.* from MatGrupoAlumno where aluId = " + aluId + " and grmId=" + grmIdOrigen; 
			Cursor cur=getCursorArreglo(strSql, null);
			// Only the existence of a first row matters here; its contents are not read.
			Boolean exists=cur.moveToFirst();
			if (exists){
				String sqlUpdate="UPDATE MatGrupoAlumno SET grmId="+grmIdDestino 
						+" WHERE aluId=" + aluId + " and grmId=" + grmIdOrigen;		
				db.execSQL(sqlUpdate);
				rpta=1;
			} else {
				clsRMatGrupoAlumno auxMatG= new clsRMatGrupoAlumno();
				auxMatG.aluId=aluId;
				auxMatG.grmId=grmIdDestino;
				// The insert path goes through insertObjClassSqlite without a log row.
				insertObjClassSqlite(auxMatG,false);
				rpta=2;	
			}	
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return rpta;
	}
	
	/**
	 * Setting logaSinc back to 0 makes the action appear again in getLogAcciones.
	 */
	public void updLogAccionNoEnviado(int logaObjId, String logaTabla){
		try{
			SQLiteDatabase db=interDBSQL.getReadableDatabase();
			String sqlUpdate="UPDATE LogAccion SET logaSinc=0 WHERE logaObjId=" 
						+ logaObjId + " and logaTabla=?";		
			db.execSQL(sqlUpdate, new Object[]{logaTabla});			
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Saves the server-side id of an attendance record, then marks its log action as sent.
	 */
	public void updAsistenciaRemote(int asgmId, int asgmIdRemoto){
		try{
			SQLiteDatabase db=interDBSQL.getReadableDatabase();
			String sqlUpdate1="UPDATE AsistenciaGrupoMateriaDia SET asgmIdRemoto="+asgmIdRemoto 
						+" WHERE asgmId="+asgmId;
			db.execSQL(sqlUpdate1);
			String sqlUpdate2="UPDATE LogAccion SET logaSinc=1 WHERE logaObjId="+asgmId
						+" and logaTabla='AsistenciaGrupoMateriaDia'";		
			db.execSQL(sqlUpdate2);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void updIncidencia(int incId, int incIdRemoto){
		// Same pattern as updAsistenciaRemote for incidents.
		try{
			SQLiteDatabase db=interDBSQL.getReadableDatabase();
			String sqlUpdate1="UPDATE Incidencia SET incIdRemoto="+incIdRemoto 
						+" WHERE incId="+incId;
			
			db.execSQL(sqlUpdate1);
			String sqlUpdate2="UPDATE LogAccion SET logaSinc=1 WHERE logaObjId="+incId
						+" and logaTabla='Incidencia'";		
			db.execSQL(sqlUpdate2);
		}catch (Exception ex){
			ex.printStackTrace();
		}		
	}	
	
	public void updTarea(int tarId){
		try{
			SQLiteDatabase db=interDBSQL.getReadableDatabase();
			// Tasks have no remote id here; the send time is recorded instead, then the log action
			// is marked sent.
			String sqlUpdate1="UPDATE Tarea SET tarFechaEnvia='"+clsInterUtil.parseDate(new Date()) 
						+"' WHERE tarId="+tarId;			
			db.execSQL(sqlUpdate1);
			String sqlUpdate2="UPDATE LogAccion SET logaSinc=1 WHERE logaObjId="+tarId
						+" and logaTabla='Tarea'";	
			db.execSQL(sqlUpdate2);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Writes a LogAccion row with the next logaId for the object's key and table name, using the
	 * caller's connection.
	 */
	public void insertarLog(classSQLite objeto, char accion, SQLiteDatabase db){
		Integer logaId=0;
		try{			
			// If the id lookup throws, the method returns and no log row is written.
			logaId=getMaxLogaId();	
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		}	
		clsLogAccion auxLog=new clsLogAccion(logaId+1,objeto.sqlKey, accion, objeto.sqlTabla.tabla);			
		db.execSQL(auxLog.getSqlInsertValues());	
	}
	
	
	/**
	 * Maps every row of cur onto a new object of tipoClase, reading column i as field i of
	 * sqlTabla; the cursor is closed before returning.
	 */
	public classSQLite[] loadObjetosCursor(sqlClassTable sqlTabla, Cursor cur, Class tipoClase){		
		// The array is sized from the row count, so cursor position p fills element p.
		classSQLite[] objetos=getDefaultInitArrayObj(tipoClase,cur.getCount());
		int numCampos= sqlTabla.lstCampos.size();
		if (cur.moveToFirst()){
		    do {	
		    	classSQLite objetoActual=objetos[cur.getPosition()];
		    	for (int i=0;i<numCampos;i++){			
		    		try{
		    			// A failure on one field is printed and the loop moves to the next field,
		    			// leaving that field at its default value.
		    			if (sqlTabla.lstCampos.get(i).tipo==sqlCampoTipo.INTEGER){
		    				objetos[cur.getPosition()].setIntField(sqlTabla.lstCampos.get(i).campo, cur.getInt(i));		    		
			    		} else if (sqlTabla.lstCampos.get(i).tipo==sqlCampoTipo.STRING){
		    				objetos[cur.getPosition()].setStringField(sqlTabla.lstCampos.get(i).campo, cur.getString(i));
		    			} else if (sqlTabla.lstCampos.get(i).tipo==sqlCampoTipo.CHAR){
		    				// CHAR fields keep only the first character of the stored text; an
		    				// empty string throws and leaves the field unset.
		    				objetos[cur.getPosition()].setCharField(sqlTabla.lstCampos.get(i).campo, cur.getString(i).charAt(0));
		    			} else if (sqlTabla.lstCampos.get(i).tipo==sqlCampoTipo.DATE){
		    				// DATE columns are stored as text and parsed with the same utility
		    				// used when writing.
		    				objetos[cur.getPosition()].setDateField(sqlTabla.lstCampos.get(i).campo, clsInterUtil.parseDate(cur.getString(i)));
		    			} else if (sqlTabla.lstCampos.get(i).tipo==sqlCampoTipo.BOOLEAN){
		    				// BOOLEAN columns count as true only when the stored integer is
		    				// exactly 1.
		    				objetoActual.setBooleanField(sqlTabla.lstCampos.get(i).campo, cur.getInt(i)==1);
		    			}	
		    		}catch (NoSuchFieldException exNoSuchField){
		    			exNoSuchField.printStackTrace();
			    	}catch(IllegalAccessException exIllegalAccess){
		    			exIllegalAccess.printStackTrace();
		    		}catch (Exception ex){
		    			ex.printStackTrace();
		    		}		    		
		    	}	
		    } while(cur.moveToNext());
		}	
		cur.close();
		return objetos;
	}
	
	/**
	 * Removes every enrollment row of every group.
	 */
	public void clearMatGruposAlumnos(){
		try{
			SQLiteDatabase db=interDBSQL.getReadableDatabase();
			String sqlDelete = "DELETE FROM MatGrupoAlumno; ";
			db.execSQL(sqlDelete);
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void resetTables(){
		SQLiteDatabase db=interDBSQL.getWritableDatabase();
		// The helper's upgrade routine runs with old and new version both 1 before the listed
		// tables are emptied.
		interDBSQL.onUpgrade(db, 1, 1);	
		// Empties what the sign-in downloads again; the teacher's own records and logs stay.
		String[] tablasDescarga={"MateriaInst", "Perfil", "IncidenciaComun", "PerfilAfectadoComun",
				"GrupoMateria", "MatGrupoAlumno", "Alumno", "GrupoMateriaHora"};
		for (String tabla : tablasDescarga) db.execSQL("DELETE FROM " + tabla);
		db.close();		
	}
	
}
