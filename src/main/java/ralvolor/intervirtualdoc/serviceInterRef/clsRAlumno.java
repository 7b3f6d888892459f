/*
 * Holds one student row and moves it between the SOAP converter, the SQLite table Alumno and
 * Android Parcels. writeToParcel and readFromParcel must keep the same field order, aluId, name,
 * secId, because a Parcel is read back by position. CREATOR rebuilds an instance through the
 * no-argument constructor and then calls readFromParcel.
 */
package ralvolor.intervirtualdoc.serviceInterRef;

import android.os.Parcel;
import android.os.Parcelable;

import ralvolor.intervirtualdoc.dataBase.classSQLite;
import ralvolor.intervirtualdoc.dataBase.sqlCampoTipo;
import ralvolor.intervirtualdoc.dataBase.sqlClassTable;

import java.util.Arrays;

public class clsRAlumno extends classSQLite implements Parcelable {
	public int aluId;
	public String aluNombreCompleto;
	public int secId;

	/**
	 * Only this constructor stores the table description in the inherited sqlTabla field; the
	 * three-argument constructor does not set it.
	 */
	public clsRAlumno() {
		super();
		this.sqlTabla = sqlTabla();
	}

	public clsRAlumno(int inId, String inNombreCompleto, int inSecId) {
		this.aluId = inId;
		this.aluNombreCompleto = inNombreCompleto;
		this.secId = inSecId;
	}
	
	private void readFromParcel(Parcel in) {

		this.aluId = in.readInt();
		this.aluNombreCompleto = in.readString();
		this.secId = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public static sqlClassTable sqlTabla() {
		sqlCampoTipo[] campos = new sqlCampoTipo[3];
		campos[0] = new sqlCampoTipo("aluId", sqlCampoTipo.INTEGER);
		campos[1] = new sqlCampoTipo("aluNombreCompleto", sqlCampoTipo.STRING);
		campos[2] = new sqlCampoTipo("secId", sqlCampoTipo.INTEGER);
		sqlClassTable rpta = new sqlClassTable("Alumno",
				Arrays.asList(campos));
		return rpta;
	}

	/**
	 * A null name becomes the text null through String.valueOf instead of throwing.
	 */
	public String getSqlInsertValues() {
		// Single quotes are doubled so the name stays inside the SQL literal
		return new StringBuilder()
				.append(sqlTabla().getInitInsert())
				.append(this.aluId)
				.append(", '")
				.append(String.valueOf(this.aluNombreCompleto).replace("'", "''"))
				.append("', ")
				.append(this.secId)
				.append(")")
				.toString();
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(aluId);
		out.writeString(aluNombreCompleto);
		out.writeInt(secId);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public clsRAlumno createFromParcel(Parcel in) {
			clsRAlumno rpta = new clsRAlumno();
			rpta.readFromParcel(in);
			return rpta;
		}

		public clsRAlumno[] newArray(int size) {
			return new clsRAlumno[size];
		}
	};

	/**
	 * Returns the full name, which is null when the record was built without one.
	 */
	public String toString() {
		return aluNombreCompleto;
	}
}
