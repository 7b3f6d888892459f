/*
 * Maps one link between an attendance entry and a student as a two-integer row of the
 * AlumnosAsistenciaGrupoMat table and renders that row as an INSERT statement.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRAlumnosAsistenciaGrupoMat extends classSQLite {
	public int asgmId;
	public int aluId;

	public static sqlClassTable sqlTabla() {
		sqlCampoTipo[] campos = new sqlCampoTipo[2];
		campos[0] = new sqlCampoTipo("asgmId", sqlCampoTipo.INTEGER);
		campos[1] = new sqlCampoTipo("aluId", sqlCampoTipo.INTEGER);
		return new sqlClassTable("AlumnosAsistenciaGrupoMat",
				Arrays.asList(campos));
	}

	/**
	 * Both values are ints, so they are written unquoted, in the column order asgmId, aluId that
	 * sqlTabla declares.
	 */
	@Override
	public String getSqlInsertValues() {
		sqlClassTable sqlTabla = sqlTabla();
		return new StringBuilder()
				.append("INSERT INTO ")
				.append(sqlTabla.tabla)
				.append(sqlTabla.getCampos())
				.append("VALUES (")
				.append(asgmId)
				.append(", ")
				.append(aluId)
				.append(")")
				.toString();
	}
}
