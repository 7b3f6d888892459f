/*
 * Shows the locally stored profiles as a checkbox list and returns the ids of the checked ones to
 * the activity that opened it. onCreate loads the profiles through intervDataContext, wraps each
 * one in an unchecked ItemCheckData that carries its clsRPerfil, and passes the list to the
 * adapter through setListItems. The save button walks the adapter and collects the perfId of every
 * selected item. If at least one is selected, it returns them as "lstPerfsId" with RESULT_OK and
 * closes; if none is, it shows an alert and the screen stays open.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfil;

import java.util.ArrayList;
import java.util.List;

public class PerfilesAfectadosActivity extends ListActivity {
	
	CheckBoxListAdapter adapter;
	Button btnSave;
	ListView listChecks;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfiles_afectados);
		
		btnSave = (Button)findViewById(R.id.btnSavePerf);
		btnSave.setOnClickListener(new View.OnClickListener() {
		    
			public void onClick(View v) {
		    	ArrayList<Integer> aux = new ArrayList<Integer>();
		    	
		    	for (int s = 0; s < adapter.getCount(); s++)   // Iterate throug list data here  
		    	{   
		    	   if (adapter.getItem(s).isSelected() == true) {   
		    	    // The cast holds because each item's data is the clsRPerfil stored when the
		    	    // list was built below.
		    	    aux.add(((clsRPerfil)adapter.getItem(s).getData()).perfId);
		    	   }
		    	}
		    	if (aux.size() > 0)
		    	{
		    		// The intent that started this activity is reused as the result, so the caller
		    		// reads lstPerfsId from the returned data.
		    		Intent intent = getIntent();		    		
		    		intent.putIntegerArrayListExtra("lstPerfsId", aux);
		    		setResult(RESULT_OK, intent);
		    		finish();
		    	}
		    	else
		    	{
		    		clsInterUtil.showAlertContinuar(PerfilesAfectadosActivity.this, "Error de Selección", 
		    				"Debe seleccionar al menos un perfil");
		    	}
		    }
		});
		
		List<ItemCheckData> aux;
		clsRPerfil[] aclsRPerfil;
		try
		{			
			aux = new ArrayList<ItemCheckData>();
			
			intervDataContext db = new intervDataContext(this);
	        aclsRPerfil = db.getPerfiles();	        
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// If loading fails, this returns before any item list is built or the adapter is
			// attached to the list view.
			return;
		}

		for (clsRPerfil clsRPerfilAux : aclsRPerfil) {
			aux.add(new ItemCheckData(clsRPerfilAux.perfNombre, false, clsRPerfilAux));
		}
		
		//despliega los perfiles disponibles
		setListItems(aux);
		
		// The adapter is attached only after setListItems has created it and filled it.
		getListView().setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.perfiles_afectados, menu);
		return true;
	}
	
	public void setListItems(List<ItemCheckData> list)
	{
		// The adapter is created once; later calls only replace its items.
		if(adapter == null)
		{
			adapter = new CheckBoxListAdapter(getLayoutInflater());
		}
		adapter.setListItems(list);
	}
}
