/*
 * Books an appointment for a student through the remote service. Groups from the local data
 * context fill one spinner, and the chosen group's students fill a second. The open slots for the
 * id stored under "configPerId" are fetched asynchronously into a third spinner, which shows a
 * "Cargando..." placeholder until they arrive. Save sends the chosen slot, the reason text and the
 * student id to addCitaDoc. A successful reply shows an alert and fetches the slots again. A label
 * warns when no internet connection is found at creation.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRCita;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;
import ralvolor.intervirtualdoc.serviceInterRef.clsRRespuestaSimple;
import ralvolor.intervirtualdoc.serviceInterRef.serviceManager;
import ralvolor.intervirtualdoc.serviceInterRef.serviceResultListener;

public class CitasActivity extends Activity {

	private Spinner cmbGrupo;
	private Spinner cmbAlumnos;
	private Spinner cmbFechas;
	private TextView txtMotivo;
	private Button btnSave;
	private serviceManager servInter; 
	private clsRGrupoMateria[] arrGruposM;
	private intervDataContext dcInter;
	private ArrayAdapter adpGrupos;
	/**
	 * Holds the slots from the latest fetch; it is replaced on each successful reply.
	 */
	private clsRCita [] auxCitas;
	private ArrayAdapter adpFechas;
	private ArrayAdapter adpAlumnos;
	private clsRAlumno[] arrAlumno;
	
	private serviceResultListener listenerCitas;
	/**
	 * Assigned at the end of onCreate; the save handler reads the field only when clicked, and it
	 * is set by then.
	 */
	private serviceResultListener listenerAddedCitas;
	
	private TextView lblInternet;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citas);
		servInter = new serviceManager(this);
        dcInter = new intervDataContext(this);
		lblInternet = (TextView) findViewById(R.id.lblInternet);
		cmbGrupo = (Spinner) findViewById(R.id.spGrupo);
		cmbFechas = (Spinner) findViewById(R.id.spFechas);
		cmbAlumnos = (Spinner) findViewById(R.id.spAlumnos);
		txtMotivo = (TextView) findViewById(R.id.txtDesc);
		btnSave = (Button) findViewById(R.id.btnSave);
		
		btnSave.setOnClickListener(
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {	
					// Nothing is booked while the slots are loading, or without a slot or a student.
					if (!(cmbFechas.getSelectedItem() instanceof clsRCita) || cmbAlumnos.getSelectedItem() == null) return;
					// The guard above ensures the selected item is a slot and not the loading
					// text.
					clsRCita auxCita = (clsRCita)cmbFechas.getSelectedItem();
					clsRAlumno auxAlu = (clsRAlumno)cmbAlumnos.getSelectedItem();
					// The slot supplies the schedule id, date and start time, and the student
					// spinner supplies the student id.
					servInter.addCitaDoc(listenerAddedCitas, auxCita.hhsId, auxCita.citFecha, txtMotivo.getText().toString(),15.0, auxAlu.aluId, auxCita.citHoraInic);					
				}
			});
		
		// The connection is checked only once, here, so the label does not change later in the
		// activity's life.
		if(clsInterUtil.checkInternet(CitasActivity.this)){
			lblInternet.setVisibility(View.GONE);
		}
		else {lblInternet.setVisibility(View.VISIBLE);}
		
    	//Cmb Grupo
		arrGruposM = dcInter.getGruposMaterias();
    	adpGrupos = new ArrayAdapter<clsRGrupoMateria>(this, 
		        android.R.layout.simple_dropdown_item_1line, arrGruposM);
    	cmbGrupo.setAdapter(adpGrupos);
    	// The first group's students, if there is a group, are loaded before any selection event
    	// fires.
    	if (arrGruposM.length > 0) getAlumnos(arrGruposM[0].grmId);
    	cmbGrupo.setOnItemSelectedListener(
    		new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView parent, View view,
						int position, long id) {
					// The group is read from the adapter at the selected position, and its
					// students replace the current list.
					getAlumnos(((clsRGrupoMateria)adpGrupos.getItem(position)).grmId);
				}

				@Override
				public void onNothingSelected(AdapterView parent) {
					
				}
    			
    		}
    	);
    	
    	// First fetch of the slots; it runs again after each successful booking.
    	cargarCitas();
    	
		// On success this shows a continue-or-exit alert and reloads the available slots. A refusal
		// or a failed call shows an error.
		listenerAddedCitas = new serviceResultListener() {

			@Override
			public void onFinish(Object result) {
				clsRRespuestaSimple resServ = (clsRRespuestaSimple)result;
				if(resServ.resultado){
					clsInterUtil.showAlertClose(CitasActivity.this, "Operacion exitosa ", 
							"Cita para alumno/a " + ((clsRAlumno)cmbAlumnos.getSelectedItem()).aluNombreCompleto + " agregada con exito", "Agregar mas", "Salir", CitasActivity.this);
					cargarCitas();
				}
				else{
					clsInterUtil.showAlertContinuar(CitasActivity.this, "Error en Registro", "Porfavor comunicar a soporte el error encontrado");
				}
				
			}

			@Override
			public void onError(Exception e) {
				clsInterUtil.showAlertContinuar(CitasActivity.this, "Error en Registro", "No se pudo registrar la cita, por favor intentar nuevamente.");
			}
			
		};
    }
	
	private void cargarCitas(){
		// The placeholder is a String, so the save guard's instanceof check rejects it until real
		// slots arrive.
		String[] auxLoading = {"Cargando..."};
    	adpFechas = new ArrayAdapter<String>(this, 
		        android.R.layout.simple_dropdown_item_1line, auxLoading);
    	cmbFechas.setAdapter(adpFechas);
    	
		// A new listener is built on each call, and the field keeps only the latest one.
		listenerCitas = new serviceResultListener() {

			@Override
			public void onFinish(Object result) {
				// The result is cast to a clsRCita array, and a new adapter replaces the
				// placeholder.
				auxCitas = (clsRCita[])result;
	    		adpFechas = new ArrayAdapter<clsRCita>(CitasActivity.this, 
    			        android.R.layout.simple_dropdown_item_1line, auxCitas);
	    		cmbFechas.setAdapter(adpFechas);
				
			}

			@Override
			public void onError(Exception e) {
				clsInterUtil.showAlertContinuar(CitasActivity.this, "Error de Conexión", "No se pudieron cargar las citas disponibles.");
			}
			
		};
        
		// The id comes from the shared preference "configPerId".
		servInter.getCitasDisponiblesDocente(listenerCitas, clsInterUtil.getIntSharedPref(this, "configPerId"));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.citas, menu);
		return true;
	}
	
	/**
	 * A new adapter is built on every call, so the student selection goes back to the first entry
	 * of the new group.
	 */
	private void getAlumnos(int grm){
		arrAlumno = dcInter.getAlumnosBGrupo(grm);
		adpAlumnos = new ArrayAdapter<clsRAlumno>(CitasActivity.this, android.R.layout.simple_dropdown_item_1line, arrAlumno);
		cmbAlumnos.setAdapter(adpAlumnos);
	}

}
