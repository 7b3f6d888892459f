/*
 * Records one action on a row of some table as a LogAccion entry and renders it as an INSERT
 * statement. The four-argument constructor stamps the current time and starts logaSinc at false.
 * sqlTabla declares the six stored columns, and getSqlInsertValues writes their values in that
 * same order.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;
import java.util.Date;

public class clsLogAccion extends classSQLite {
	public int logaId;
	public Date logaFecha;
	public Boolean logaSinc;
	public String logaTabla;
	public int logaObjId;
	public char logaAccion;
	/**
	 * logaDescripcion is not one of the table columns; it only feeds toString.
	 */
	public String logaDescripcion = "";
	/**
	 * Codes stored in logaAccion, one for each kind of action named by the constant.
	 */
	public static char AC_INSERTAR = 'I';
	public static char AC_ACTUALIZAR = 'A';
	public static char AC_ELIMINAR = 'E';

	public clsLogAccion() {
		super();
	}

	public clsLogAccion(int inlogaId, int inlogaObjId, char inlogaAccion,
			String inlogaTabla) {
		super();
		this.logaId = inlogaId;
		this.logaFecha = new Date();
		this.logaSinc = false;
		this.logaObjId = inlogaObjId;
		this.logaAccion = inlogaAccion;
		this.logaTabla = inlogaTabla;
	}

	public static sqlClassTable sqlTabla() {
		sqlCampoTipo[] campos = new sqlCampoTipo[6];
		campos[0] = new sqlCampoTipo("logaId", sqlCampoTipo.INTEGER);
		campos[1] = new sqlCampoTipo("logaFecha", sqlCampoTipo.DATE);
		campos[2] = new sqlCampoTipo("logaSinc", sqlCampoTipo.BOOLEAN);
		campos[3] = new sqlCampoTipo("logaTabla", sqlCampoTipo.STRING);
		campos[4] = new sqlCampoTipo("logaObjId", sqlCampoTipo.INTEGER);
		campos[5] = new sqlCampoTipo("logaAccion", sqlCampoTipo.CHAR);
		return new sqlClassTable("LogAccion", Arrays.asList(campos));
	}

	/**
	 * Values follow the column order declared in sqlTabla. logaSinc is unboxed here, so it must be
	 * non-null, and it is written as 1 or 0. The date, table name and action char are wrapped in
	 * single quotes.
	 */
	@Override
	public String getSqlInsertValues() {
		sqlClassTable sqlTabla = sqlTabla();
		return new StringBuilder()
			.append("INSERT INTO ")
			.append(sqlTabla.tabla)
			.append(sqlTabla.getCampos())
			.append("VALUES (")
			.append(logaId)
			.append(", '")
			.append(clsInterUtil.parseDate(logaFecha))
			.append("'")
			.append(", ")
			.append(logaSinc? 1:0)
			.append(", '")
			.append(logaTabla)
			.append("'")
			.append(", ")
			.append(logaObjId)
			.append(", '")
			.append(logaAccion)
			.append("'")
			.append(")")
			.toString();
	}

	public int getLogaId() {
		return logaId;
	}

	public void setLogaId(int inLogaId) {
		this.logaId = inLogaId;
	}

	@Override
	public String toString() {
		return this.logaDescripcion;
	}

}
