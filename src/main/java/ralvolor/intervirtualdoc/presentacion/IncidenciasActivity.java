/*
 * Records one incidence for a set of students in a group, with the profiles it affects. onCreate
 * binds the views, fills the group spinner from dcInter and the type spinner from a resource
 * array. Choosing a type reloads the common-incidence spinner through cargarIncidencias, and
 * choosing a group clears the student selection. Students and profile ids come back from two child
 * activities through onActivityResult, keyed by the request codes. The save handler reads all of
 * this shared state, builds one clsRIncidencia per student and hands the whole array to dcInter in
 * a single call.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidencia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidenciaComun;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfilAfectado;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfilAfectadoComun;

import java.util.ArrayList;
import java.util.Date;

/**
 * Form for recording one incidence for several students of a group at once. Every selected student
 * gets a record of its own, with consecutive incidence ids above the local maximum.
 */
public class IncidenciasActivity extends Activity
{
	private Spinner cmbGrupo, cmbIncidencia, cmbTipo;
	private Button btnSelectAlu, btnSelectPerf, btnSave;
	private CheckBox chkAgenda, chkPadeco;
	private TextView txtObs, txtDesc;
	private LinearLayout layOtros;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which child activity answered.
	 */
	static final int CHECKALU_ACTIVITY = 1;
	static final int CHECKPERF_ACTIVITY = 2;
	
	private clsRGrupoMateria[] arrGruposM;
	private clsRGrupoMateria selectedGrupo;
	private clsRIncidenciaComun selectedIncCo;
	/**
	 * Holds clsRAlumno items from the student picker; the save handler casts each element, so only
	 * that type may be put here.
	 */
	private ArrayList lstAlumnosSel = new ArrayList();
	/**
	 * Integer profile ids from the profile picker; only read for common incidences with id 50 or
	 * 51.
	 */
	private ArrayList lstPerfsId =  new ArrayList();
	
	private clsRIncidenciaComun[] arrIncidenciasCo; 
	private ArrayAdapter adpTipos;
	
	/**
	 * First character of the chosen type label; written into every saved record's incTipo.
	 */
	private char selectedTipo;

	private intervDataContext dcInter;
	
/**
 * Rebuilds the incidence spinner for one type and swaps in a new listener each time, so
 * selectedIncCo always indexes into the current arrIncidenciasCo.
 */
public void cargarIncidencias(char incTipo)
{
	arrIncidenciasCo = dcInter.getIncidenciasComunesTipo(incTipo);
	
	ArrayAdapter adpInc = new ArrayAdapter<clsRIncidenciaComun>(IncidenciasActivity.this,android.R.layout.simple_spinner_dropdown_item, arrIncidenciasCo);
        
    cmbIncidencia.setAdapter(adpInc);
    
    cmbIncidencia.setOnItemSelectedListener(new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, android.view.View view,
            int position, long id)
		{
     	   selectedIncCo =  arrIncidenciasCo[position];
     	   
     	  // Ids 50 and 51 are tested identically in the save handler; the extra panel holds the
     	  // free description, which only those two use.
     	  if(selectedIncCo.incoId == 50 || selectedIncCo.incoId == 51)
     	  {
     		 layOtros.setVisibility(LinearLayout.VISIBLE);
     	  }
     	  else
     	  {
     		 layOtros.setVisibility(LinearLayout.INVISIBLE); 
     	  }
		}
		public void onNothingSelected(AdapterView<?> parent) {
		}
	} );
}
 /**
  * Results from both child activities land here; any exception, including a null data intent when
  * the child returns none, is only printed and leaves the previous selection as it was.
  */
 @Override
 public void onActivityResult(int requestCode, int resultCode, 
                                 Intent data) 
 {
     // Check which request we're responding to
     super.onActivityResult(requestCode, resultCode, data);
     
     switch(requestCode) 
     {
      case CHECKALU_ACTIVITY:
    	  try
    	  {
    	  	ArrayList al = data.getExtras().getParcelableArrayList("arrAluSel");
       	    showAlumnosSel(al);
    	  }
    	  catch(Exception ex)
    		  {ex.printStackTrace();}
    	    break;
      
      case CHECKPERF_ACTIVITY:
    	  try
    	  {
            // Replaces the list wholesale, so picking profiles again discards the earlier picks.
            this.lstPerfsId = data.getExtras().getIntegerArrayList("lstPerfsId");
           
            String txtPerfiles = "";
            // Joins ids with ", " except after the last; for ids [3, 7] the button shows "3, 7".
            for (int i = 0; i < lstPerfsId.size(); i++) 
            {
			      txtPerfiles+=lstPerfsId.get(i);
				  if(lstPerfsId.size()>(i+1))
				  {
					  txtPerfiles += ", ";
				  }
			}
            
            btnSelectPerf.setText(txtPerfiles);
    	  }
    	  catch(Exception ex)
   		  {ex.printStackTrace();}
      }
 }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidencias);
        
        cmbGrupo = (Spinner) findViewById(R.id.spGrupo);
        cmbIncidencia = (Spinner) findViewById(R.id.spIncidencia);
        cmbTipo = (Spinner) findViewById(R.id.spTipo);
        btnSelectAlu = (Button) findViewById(R.id.btnSelectAlumnos);
        btnSelectPerf = (Button) findViewById(R.id.btnSelectPerf);
        layOtros = (LinearLayout) findViewById(R.id.layOtros);
        btnSave = (Button) findViewById(R.id.btnAddInc);
        
        // The data context must exist before the group query below and before any listener fires.
        dcInter = new intervDataContext(this);
        
        chkAgenda = (CheckBox) findViewById(R.id.checkAgenda);
        chkPadeco = (CheckBox) findViewById(R.id.checkPadeco);
        
        txtObs = (TextView) findViewById(R.id.txtObs);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        
        /*
         * BTN SELECT ALUMNOS   
         */
        btnSelectAlu.setOnClickListener(new View.OnClickListener() 
       	{
             @Override
             public void onClick(View v) 
             {
             	// No group chosen means no student list to show, so the click does nothing.
             	if (selectedGrupo == null) return;
             	Intent i = new Intent(IncidenciasActivity.this, CheckAlumnosActivity.class);
             	i.putExtra("grmId", selectedGrupo.grmId);
             	// The picker opens with no student pre-checked.
             	i.putExtra("allChecked", false);
   	    		startActivityForResult(i, CHECKALU_ACTIVITY);
             	
             }
       	});
        
        btnSelectPerf.setOnClickListener(new View.OnClickListener() 
       	{
             @Override
             public void onClick(View v) 
             {
            	 Intent i = new Intent(IncidenciasActivity.this, PerfilesAfectadosActivity.class);
            	 startActivityForResult(i, CHECKPERF_ACTIVITY);
             }
       	});
        
       //BTNSAVE
       btnSave.setOnClickListener(new View.OnClickListener() 
      	{
            @Override
            public void onClick(View v) 
            {
            	// The first new incidence id is one above the current maximum; each student saved in
            	// this click takes the next one.
            	Integer incId = dcInter.getMaxIncId();
            	
            	incId = incId + 1;
            	
            	// Sized before the empty check; with no students the array is empty and the else
            	// branch shows the error instead.
            	clsRIncidencia[] arrIncidencias = new clsRIncidencia[lstAlumnosSel.size()];
            	
            	if(lstAlumnosSel.size()>0)
            	{
	            	
	            	// These two incidences take their profiles from the user, so saving without
	            	// any is refused before anything is built.
	            	if((selectedIncCo.incoId == 50 || selectedIncCo.incoId == 51)
	            	   && lstPerfsId.size()==0 )
	            	{
	        			clsInterUtil.showAlertContinuar(IncidenciasActivity.this, "Error de Ingreso", "Debe seleccionar al menos un perfil Afectado antes de guardar.");	
	        			return;
	            	}
         	    			
	            	for (int aluAct = 0; aluAct < arrIncidencias.length; aluAct++)
					{
	            		arrIncidencias[aluAct] = new clsRIncidencia();
	            		// Ids are consecutive from the first free one; with a maximum of 40 and
	            		// three students, the records get 41, 42 and 43.
	            		arrIncidencias[aluAct].setIncId(incId + aluAct);
	            		arrIncidencias[aluAct].aluId = ((clsRAlumno)lstAlumnosSel.get(aluAct)).aluId;
	            		arrIncidencias[aluAct].incAgenda = chkAgenda.isChecked();
	            		arrIncidencias[aluAct].incFecha = new Date();
	            		arrIncidencias[aluAct].incObs = txtObs.getText().toString();
	            		arrIncidencias[aluAct].incoId = selectedIncCo.incoId;
	            		arrIncidencias[aluAct].incPadeco = chkPadeco.isChecked();
	            		arrIncidencias[aluAct].incTipo = selectedTipo;
	                
	            		// For ids 50 and 51 the description and profiles come from the form;
	            		// otherwise they are copied from the chosen common incidence.
	            		if(selectedIncCo.incoId == 50 || selectedIncCo.incoId == 51)
	            		{
	            			arrIncidencias[aluAct].incDescripcion = txtDesc.getText().toString();
	            			arrIncidencias[aluAct].perfilesA = new ArrayList();
	            			for (int perfI = 0; perfI < lstPerfsId.size(); perfI++) 
	            			{

	            				clsRPerfilAfectado perfilAfectado = new clsRPerfilAfectado();
	            				// Each affected-profile row carries its own record's incId, so
	            				// every student gets separate rows even when the profile ids are
	            				// shared.
	            				perfilAfectado.incId = arrIncidencias[aluAct].incId;
	            				perfilAfectado.perfId = (Integer) lstPerfsId.get(perfI);
	            				
	            				arrIncidencias[aluAct].perfilesA.add(perfilAfectado);
							}
	            		}
	            		else
	            		{
		            		arrIncidencias[aluAct].incDescripcion = selectedIncCo.incoDesc;
		            		arrIncidencias[aluAct].perfilesA = new ArrayList();
		            		// The common incidence's profile list is copied per student; an empty
		            		// list yields a record with no affected profiles.
		            		for (int perfI = 0; perfI < selectedIncCo.perfilesA.size(); perfI++) 
		            		{
		            			clsRPerfilAfectado perfilAfectado = new clsRPerfilAfectado();
		            			perfilAfectado.incId = arrIncidencias[aluAct].incId;
		            			perfilAfectado.perfId = ((clsRPerfilAfectadoComun)selectedIncCo.perfilesA.get(perfI)).perfId;
	            				
	            				arrIncidencias[aluAct].perfilesA.add(perfilAfectado);
							}
	            		}
	            		
					}
	            	
	            	// All records are written in one call, only after the whole array is built, so
	            	// a refused save writes nothing.
	            	dcInter.insertArreglo(arrIncidencias, true);
	            	
	            	// The count shown equals the number of selected students.
	            	clsInterUtil.showAlertClose(IncidenciasActivity.this, "Operación exitosa ", String.valueOf(arrIncidencias.length) + " Incidencias Registradas", "Agregar mas", "Salir", IncidenciasActivity.this);
	            	         	    			
            	}
            	else
            	{
        			clsInterUtil.showAlertContinuar(IncidenciasActivity.this, "Error de Ingreso", "Debe seleccionar al menos un alumno antes de guardar.");	
            	}
            }	
      	});
       
        // Only the groups that dcInter returns for today's date, as mapped by
        // clsInterUtil.getDiaFecha, are offered.
        arrGruposM = dcInter.getGruposMaterias(clsInterUtil.getDiaFecha(new Date()));
        
        ArrayAdapter adpGruposM = new ArrayAdapter<clsRGrupoMateria>(IncidenciasActivity.this,android.R.layout.simple_list_item_1, arrGruposM);
        adpGruposM.setDropDownViewResource(android.R.layout.simple_list_item_1);
        
        cmbGrupo .setAdapter(adpGruposM);
        
        cmbGrupo.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, android.view.View view,
                int position, long id)
			{
         	   // Position indexes the same array that backs the adapter, so the two stay aligned.
         	   selectedGrupo =  arrGruposM[position];
         	   
         	  btnSelectAlu.setText(getResources().getString(R.string.btnSelectAlu));
         	  // Students picked for the previous group are dropped and the button label reset, so
         	  // a save never mixes groups.
         	  lstAlumnosSel = new ArrayList();
         	 
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		} );
        //----TIPOS DE INCIDENCIA
       adpTipos = ArrayAdapter.createFromResource(
                this, R.array.arrTipos, android.R.layout.simple_spinner_item);
        
        cmbTipo.setAdapter(adpTipos);
        
         cmbTipo.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, android.view.View view,
                int position, long id)
			{
         	   // Only the label's first character is kept, so two labels sharing a first letter
         	   // would map to the same type.
         	   selectedTipo =   adpTipos.getItem(position).toString().charAt(0);
         		// A Spinner also reports its initial selection, so the incidence list is filled on
         		// load without a user action.
         		cargarIncidencias(selectedTipo);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		} );
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.incidencias, menu);
        return true;
    }
    
    /**
     * Stores the picked students for the save handler and shows each one's first surname on the
     * button, comma-separated.
     */
    public void showAlumnosSel(ArrayList alumnosList)
    {
 	   String txtAlumnos = "";
 	   lstAlumnosSel = alumnosList;
 	   
	       for (int i = 0; i < alumnosList.size(); i++) {
	    	   txtAlumnos +=clsInterUtil.getPrimerApellido(((clsRAlumno)alumnosList.get(i)).aluNombreCompleto);
			  // The separator is skipped after the last name, so one student shows just one
			  // surname.
			  if(alumnosList.size()>(i+1))
			  {
				  txtAlumnos += ", ";
			  }
		}
 	     
 	     btnSelectAlu.setText(txtAlumnos);
    }
}
