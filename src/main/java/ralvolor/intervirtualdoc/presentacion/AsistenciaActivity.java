/*
 * Records which students of a group attended today. Groups from the local data context fill a
 * spinner. Choosing a group clears the selection, and if today already has an attendance record
 * for that group, that record's students become the selection. The select button opens
 * CheckAlumnosActivity for the group, and its result comes back through onActivityResult into
 * showAlumnosSel, which stores the list and labels the button. Save builds one attendance record
 * with the next free id, inserts it, then inserts one student row per selected student that points
 * at that id.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumnosAsistenciaGrupoMat;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAsistenciaGrupoMateriaDia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class AsistenciaActivity extends Activity {

	
	private intervDataContext dcInter;
	private Spinner cmbGrupo;
	private clsRGrupoMateria[] arrGruposM;
	private clsRGrupoMateria selectedGrupo;
	private Button btnGuardar;
	private Button btnSelect;
	private clsRAsistenciaGrupoMateriaDia asistEval;
	/**
	 * Raw list of clsRAlumno objects. showAlumnosSel replaces it rather than appending to it, and
	 * each group selection resets it to empty before any stored record is loaded.
	 */
	private ArrayList lstAlumnosSel;
	/**
	 * Request code that onActivityResult matches to route the picker's result.
	 */
	static final int CHECKALU_ACTIVITY = 1; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asistencia);
		
		btnGuardar = (Button) findViewById(R.id.btnSaveAsitencia);
		btnSelect = (Button) findViewById(R.id.btnSelectAlu); 
		
		dcInter = new intervDataContext(this);
		cmbGrupo = (Spinner) findViewById(R.id.spGrupo);
		
		//Cmb Grupo
		arrGruposM = dcInter.getGruposMateriasTutoria();
    	ArrayAdapter<clsRGrupoMateria> grupoAdapter = new ArrayAdapter<clsRGrupoMateria>(this, 
		        android.R.layout.simple_dropdown_item_1line, arrGruposM);
    	grupoAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    	cmbGrupo.setAdapter(grupoAdapter);
    	
    	cmbGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView parent, View v, int index,
					long id) {
				// The index maps straight into arrGruposM because the spinner's adapter wraps that
				// same array.
				selectedGrupo = arrGruposM[index];
				lstAlumnosSel = new ArrayList();
				//buscar de una vez si hay asistencia eval de este dia
				asistEval = dcInter.getAsistenciaG(selectedGrupo.grmId, new Date());
				if(asistEval != null){
					ArrayList<clsRAlumno> auxAlus = new ArrayList<clsRAlumno>(Arrays.asList(dcInter.getAlumnosAsistencia(asistEval.asgmId)));
					showAlumnosSel(auxAlus);
				}
			}

			@Override
			public void onNothingSelected(AdapterView parent) {
				
			}
    		
    	});
    	//btnSelect.onClick
    	btnSelect.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a tutoring group there is nothing to pick or save.
				if (selectedGrupo == null) return;
				Intent intent = new Intent(AsistenciaActivity.this, CheckAlumnosActivity.class);
                // allChecked false makes the picker open with every box cleared.
                intent.putExtra("grmId", selectedGrupo.grmId);
                intent.putExtra("allChecked", false);
                startActivityForResult(intent, CHECKALU_ACTIVITY);
				
			}
    		
		}
    	);
		
		//btnGuardar.onClick
    	btnGuardar.setOnClickListener(
    		new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectedGrupo == null) return;
					// A one-element array, because insertArreglo is handed arrays.
					clsRAsistenciaGrupoMateriaDia[] arrAS = {new clsRAsistenciaGrupoMateriaDia()};
					arrAS[0].asgmFecha = new Date();
					// The id is the highest stored asgmId plus one, so a stored maximum of 41
					// gives 42. It must be set before the loop, because each student row copies it
					// into its own asgmId.
					arrAS[0].setAsgmId(dcInter.getMaxAsgmId() + 1);
					arrAS[0].grmId = selectedGrupo.grmId;
					arrAS[0].dia = clsInterUtil.getDiaFecha(new Date());
					// The schedule id is the lowest one the data context finds for this group on
					// today's weekday, taken from the date above.
					arrAS[0].hhsId = dcInter.getMinHhsIdGrupo(arrAS[0].dia, selectedGrupo.grmId);
					arrAS[0].asgmFechaEnvia =  new Date();
					for(int i =  0; i < lstAlumnosSel.size(); i++){
						clsRAlumnosAsistenciaGrupoMat auxObj = new clsRAlumnosAsistenciaGrupoMat();
						auxObj.asgmId = arrAS[0].asgmId;
						auxObj.aluId = ((clsRAlumno)lstAlumnosSel.get(i)).aluId;
						arrAS[0].alumnosSel.add(auxObj);
					}
			    	// The record is inserted before its student rows, which reference its asgmId.
			    	dcInter.insertArreglo(arrAS,true);
			    	// The sizes match because the loop above added exactly one row per selected
			    	// student, in the same order.
			    	clsRAlumnosAsistenciaGrupoMat[] arrAlus = new clsRAlumnosAsistenciaGrupoMat[lstAlumnosSel.size()];
					for(int i = 0; i < lstAlumnosSel.size(); i++){
						arrAlus[i] = arrAS[0].alumnosSel.get(i);
					}
					dcInter.insertArreglo(arrAlus, false);
			    	// On success an alert offers to register more or to leave.
			    	clsInterUtil.showAlertClose(AsistenciaActivity.this, "Operacion exitosa ", "Asistencia guardada", "Registrar mas", "Salir", AsistenciaActivity.this);
				}			
    		}    		
			);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.asistencia, menu);
		return true;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		
        switch(requestCode) { 
        case (CHECKALU_ACTIVITY) : {
			try{
				// If the picker returns no intent or extras, the exception is printed and the
				// current selection and label stay as they were.
				Bundle conData = data.getExtras(); 
		    	ArrayList<clsRAlumno> auxAlus = conData.getParcelableArrayList("arrAluSel");
		    	showAlumnosSel(auxAlus);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
            break; 
        }
        }
    }
    
    /**
     * Stores the list as the selection and writes each student's first surname on the select
     * button, comma-separated, so three students give "A, B, C". An empty list leaves the button
     * text empty.
     */
    public void showAlumnosSel(ArrayList aluSelectd){
    	String txtVisible = "";
    	this.lstAlumnosSel = aluSelectd;
    	for(int i = 0; i < aluSelectd.size(); i++){
			txtVisible += clsInterUtil.getPrimerApellido(((clsRAlumno)aluSelectd.get(i)).aluNombreCompleto);
			// A separator is added only when another name follows.
			if(aluSelectd.size() > (i+1)){ txtVisible += ", ";}
		}
    	btnSelect.setText(txtVisible);
    }

}
