/*
 * Screen for creating one task for a group-subject scheduled on today's weekday. Picking a group
 * in the first spinner loads that group's review weekdays and fills the second spinner with
 * candidate review dates as dd/MM/yyyy strings. The save button turns the current selection and
 * description into a single clsRTarea and inserts it locally. The spinner listeners write
 * selectedGrupo and selectedFechaR, and the save handler only reads them, so a group and a date
 * must both be chosen before saving.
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
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateriaHora;
import ralvolor.intervirtualdoc.serviceInterRef.clsRTarea;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TareasActivity extends Activity {

	
	/**
	 * Local database access, used to load groups and review days, read the highest task id, and
	 * insert the new task.
	 */
	private intervDataContext dcInter;
	
	/**
	 * Spinner positions index straight into this array, because the group adapter is built from
	 * it.
	 */
	private clsRGrupoMateria[] arrGruposM;
	/**
	 * Replaced on every group selection and read only while that selection builds its date list.
	 */
	private clsRGrupoMateriaHora[] arrGruposMHRev;
	
	private clsRGrupoMateria selectedGrupo;
	/**
	 * Formatted date strings whose indexes match the date spinner's positions.
	 */
	private ArrayList fechasR;
	private String selectedFechaR;
	
	private Button btnGuardar;
	private Spinner cmbfechaRev;
	private Spinner cmbGrupo;
	private TextView txtDesc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tareas);
		
		dcInter = new intervDataContext(this);
		
		btnGuardar = (Button)findViewById(R.id.btnSave);
		cmbfechaRev = (Spinner)findViewById(R.id.spFechaR);
		cmbGrupo = (Spinner)findViewById(R.id.spGrupo);
		txtDesc  = (TextView)findViewById(R.id.txtDesc);
		
		// Only groups matching the day number that clsInterUtil.getDiaFecha derives from today are
		// offered.
		arrGruposM = dcInter.getGruposMateriasTarea(clsInterUtil.getDiaFecha(new Date()));
		
		
		ArrayAdapter<clsRGrupoMateria> arrayadapter = new ArrayAdapter<clsRGrupoMateria>(this,
		        android.R.layout.simple_spinner_item, arrGruposM);
		arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		btnGuardar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without this guard, the null group or date would reach the field reads and the
				// date parse below.
				if (selectedGrupo == null || selectedFechaR == null) {
					clsInterUtil.showAlertContinuar(TareasActivity.this, "Error de Ingreso", "Debe seleccionar un grupo y una fecha de revisión antes de guardar.");
					return;
				}
				clsRTarea[] arrAS = { new clsRTarea() };
				// The new id is one more than the highest stored id, read at the moment of saving.
				arrAS[0].setTarId( dcInter.getMaxTarId()+1);
				arrAS[0].grmId = selectedGrupo.grmId;
				arrAS[0].seaId = -1;
				arrAS[0].tarDescripcion = txtDesc.getText().toString();
				arrAS[0].tarFecha = new Date();
				arrAS[0].tarFechaEnvia = new Date();
				// Turns the chosen dd/MM/yyyy string back into a Date.
				arrAS[0].tarFechaRev = clsInterUtil.parseDateEsp(selectedFechaR);
				arrAS[0].tarNombre = "Tarea de "+selectedGrupo.grupoNombreCompleto;
				dcInter.insertArreglo(arrAS, true);
				clsInterUtil.showAlertClose(TareasActivity.this, 
						"Operación exitosa ", "Tarea guardada", 
						"Agregar mas", "Salir", TareasActivity.this);
			}
		});
		
		cmbGrupo.setAdapter(arrayadapter);
		
		cmbGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the previous date choice so a date from an earlier group can't be saved
				// against this one.
				selectedGrupo = arrGruposM[position];
				
				arrGruposMHRev = dcInter.getGrupoMatDiasRev(selectedGrupo.grmId);
				fechasR = new ArrayList();
				selectedFechaR = null;
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				
				Calendar c    = Calendar.getInstance();
				Calendar cAux    = Calendar.getInstance();
				c.setTime(new Date());
				
				// review dates still left in the current week
				for (int i = 0; i < arrGruposMHRev.length; i++) {
					
					// c moves forward to each later review day, and a day at or before c's current
					// day is skipped. The days must therefore come in ascending order, or later
					// entries are lost. Example: today is day 2 and the days are [1,3,5]: 1 is
					// skipped, then c moves 1 day to day 3, then 2 more to day 5.
					if(clsInterUtil.getDiaFecha(c.getTime()) < arrGruposMHRev[i].dia)
					{
						
						c.add(Calendar.DATE, arrGruposMHRev[i].dia-clsInterUtil.getDiaFecha(c.getTime()));
						fechasR.add(sdf.format(c.getTime()));
						
					}					
				}
				
				
				// review dates for the next two weeks
				for (int i = 1; i <= 2 ; i++) {
					for (int j = 0; j < arrGruposMHRev.length; j++) {
						cAux.setTime(c.getTime());
						// Each date is computed from c's final position, meaning the last date
						// added above, or today if none was added. Continuing the example with c
						// on day 5, i=1 and day 1 give 7+(1-5)=3 days after c.
						cAux.add(Calendar.DATE, i*7+(arrGruposMHRev[j].dia-clsInterUtil.getDiaFecha(c.getTime())));
						
						fechasR.add(sdf.format(cAux.getTime()));
					}
				}					
				
				
				// The adapter gets a snapshot array of fechasR, so positions stay aligned with
				// fechasR.get below.
				ArrayAdapter<Object> arrayadapterF = new ArrayAdapter<Object>(TareasActivity.this,
				        android.R.layout.simple_spinner_item, fechasR.toArray());
				arrayadapterF.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				cmbfechaRev.setAdapter(arrayadapterF);
				
				cmbfechaRev.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						selectedFechaR = (String)fechasR.get(position);						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				
					
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tareas, menu);
		return true;
	}

}
