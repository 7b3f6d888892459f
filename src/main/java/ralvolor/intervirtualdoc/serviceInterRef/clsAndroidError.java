/*
 * Row type for the AndroidError table on top of classSQLite. sqlTabla() lists the columns with
 * their SQL types, and the constructor stores that schema in the inherited sqlTabla field.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;
import java.util.Date;

public class clsAndroidError extends classSQLite {

	public int andeId;
	
	public String andeMensaje;
	
	public String andeMetodo;
	
	public int andeObjId;
	
	public Date andeFecha;
	
	public Date andeFechaEnvio;
	
	public int andeIdResumen;
	
	
	public clsAndroidError()
	{
		// A fresh schema object is built for each instance, since the static method creates a new
		// sqlClassTable on every call.
		sqlTabla = sqlTabla();
	}
	
	public static sqlClassTable sqlTabla() { 
		// Each column name matches a public field of this class, with INTEGER for int fields,
		// STRING for String fields and DATE for Date fields.
		sqlCampoTipo[] campos = {
				new sqlCampoTipo("andeId",sqlCampoTipo.INTEGER),
				new sqlCampoTipo("andeMensaje", sqlCampoTipo.STRING), 
				new sqlCampoTipo("andeMetodo", sqlCampoTipo.STRING), 
				new sqlCampoTipo("andeObjId", sqlCampoTipo.INTEGER), 
				new sqlCampoTipo("andeFecha", sqlCampoTipo.DATE), 
				new sqlCampoTipo("andeFechaEnvio", sqlCampoTipo.DATE), 
				new sqlCampoTipo("andeIdResumen",sqlCampoTipo.INTEGER) }; 
		return new sqlClassTable("AndroidError",Arrays.asList(campos)); }
	
	
	
}
