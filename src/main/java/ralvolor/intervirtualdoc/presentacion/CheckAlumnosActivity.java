/*
 * Shows the students of the group whose grmId arrives in the launching intent as a list of
 * checkboxes. Each box starts checked or cleared according to the allChecked extra. A master
 * checkbox pushes its own state onto every row and relabels itself. Save gathers the checked
 * students and returns them as the parcelable list "arrAluSel" with RESULT_OK. When none are
 * checked, it shows an error and stays open.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;

import java.util.ArrayList;
import java.util.List;

public class CheckAlumnosActivity extends ListActivity {
	
    ListView listChecks;
    int CantidadSelected;
    Button btnSave;
    CheckBoxListAdapter adapter;
    CheckBox chkAll;
    
    public void cambiarTextoAll(){
    	if(chkAll.isChecked()){
    		chkAll.setText("Deseleccionar Todos");
    	}
    	else
    		chkAll.setText("Seleccionar Todos");
    }

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_alumnos);
		List<ItemCheckData> list;
		Boolean markAll;
		clsRAlumno[] arrayAlus;
		// If reading the extras or loading students throws, the trace is printed and the screen
		// stays without a list adapter.
		try{
			list = new ArrayList<ItemCheckData>();
			intervDataContext dcInter = new intervDataContext(this);
			
			btnSave = (Button)findViewById(R.id.btnSaveCheck);
			chkAll = (CheckBox)findViewById(R.id.chekBAll);
			
			chkAll.setOnClickListener(new View.OnClickListener (){

				@Override
				public void onClick(View v) {
					selectAllClicked();					
				}
				
			});
			
			//guardar
			btnSave.setOnClickListener(new View.OnClickListener (){

				@Override
				public void onClick(View v) {
					ArrayList<clsRAlumno> arrayAlumnosSel = new ArrayList<clsRAlumno>();
					for(int i = 0; i < adapter.getCount(); i++){
				        if(adapter.getItem(i).isSelected()){
				        	// getData returns the clsRAlumno stored with the row when the list was
				        	// built.
				        	arrayAlumnosSel.add((clsRAlumno)adapter.getItem(i).getData());
				        }		        
				    }					
					if(arrayAlumnosSel.size() > 0){//si selecciono al menos uno
						// The launching intent is reused as the result, so grmId and allChecked go
						// back along with arrAluSel.
						Intent intent = getIntent();
		                intent.putParcelableArrayListExtra("arrAluSel", arrayAlumnosSel);
		                setResult(RESULT_OK,intent);
		                finish();
					}
					else {
						clsInterUtil.showAlertContinuar(CheckAlumnosActivity.this, "Error de Selección", "Debe seleccionar al menos un alumno");
					}
				}
				
			});  
			
			Bundle conData = getIntent().getExtras(); 
	    	int grupoMId = conData.getInt("grmId");
	    	markAll = conData.getBoolean("allChecked");
			
			arrayAlus = dcInter.getAlumnosBGrupo(grupoMId);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return;
		}
		for (int i = 0; i < arrayAlus.length; i++) {
		    clsRAlumno s = arrayAlus[i];
		    // Each row shows the full name and keeps the student object as its data for the save
		    // step.
		    list.add(new ItemCheckData(s.aluNombreCompleto, markAll, s));
		}
		// Sets the master box's label to match its state in the layout.
		cambiarTextoAll();
	    setListItems(list);
	    getListView().setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.check_alumnos, menu);
		return true;
	}

	/**
	 * The adapter is created only once; later calls only swap its data list.
	 */
	public void setListItems(List list) {
		if (adapter == null)
			adapter = new CheckBoxListAdapter(getLayoutInflater());
			
		adapter.setListItems(list);
	}

	public void selectAllClicked() {
	
		for(int i = 0; i < adapter.getCount(); i++){
	        // Every item takes the master box's state, which overrides any individual choices made
	        // earlier.
	        adapter.getItem(i).setSelected(chkAll.isChecked());
	    }
	
		// Setting the adapter again redraws the rows, so each checkbox shows its item's new state.
		getListView().setAdapter(adapter);
		cambiarTextoAll();
	}
}
