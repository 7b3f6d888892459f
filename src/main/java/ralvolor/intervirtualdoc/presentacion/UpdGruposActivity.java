/*
 * Downloads clsRMatGrupoAlumno records for every group-subject stored locally, one service request
 * at a time. The button clears the local table and starts the chain. Each successful result is
 * inserted and then triggers the request for the next group through cargarMatGrupoSiguiente. An
 * error stops the chain at that group. currentSubStepTarea is the shared cursor: after each
 * increment it is 1-based, and it drives both the array index and the progress display.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;
import ralvolor.intervirtualdoc.serviceInterRef.clsRMatGrupoAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.serviceManager;
import ralvolor.intervirtualdoc.serviceInterRef.serviceResultListener;

public class UpdGruposActivity extends Activity {

	private serviceManager servInter;
	private intervDataContext dcInterDB;
	private clsRGrupoMateria[] GrupoMateriasDocente;

	private TextView lblEstado;
	private ProgressBar pgbEstado;
	private Button btnDescargar;

	private Integer currentSubStepTarea;
	/**
	 * The total is fixed in onCreate from the groups stored at that time.
	 */
	private Integer cantSubStepsTarea;
	

	private serviceResultListener listenerMatGrupoMateria;

	private int currentSend = -1;
	private int sendExito = 0;
	private int sendFail = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upd_grupos);
		servInter = new serviceManager(this);
		dcInterDB = new intervDataContext(this);

		lblEstado = (TextView) findViewById(R.id.lblEstado);
		pgbEstado = (ProgressBar) findViewById(R.id.pgbEstado);

		currentSubStepTarea = 0;
		
		btnDescargar = (Button)findViewById(R.id.btnDescargarGrupos);

		GrupoMateriasDocente = dcInterDB.getGruposMaterias();

		cantSubStepsTarea = GrupoMateriasDocente.length;

		btnDescargar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sendExito = 0;
				currentSubStepTarea = 0;
				lblEstado.setText("Descargando Modificaciones");
				
				// The table is emptied before any download. If an error occurs midway, it holds
				// only the groups fetched so far.
				dcInterDB.clearMatGruposAlumnos();
				
				cargarMatGrupoSiguiente();
			}
		});

		// One listener instance serves every group request. It is assigned in onCreate, before any
		// click can reach cargarMatGrupoSiguiente.
		listenerMatGrupoMateria = new serviceResultListener() {

			@Override
			public void onFinish(Object result) {
				clsRMatGrupoAlumno[] arrResultado = (clsRMatGrupoAlumno[]) result;
				
				dcInterDB.insertArreglo(arrResultado, false);
				
				// continue with the next group
				cargarMatGrupoSiguiente();
			

			}

			// A failed group stops the download there; pressing the button again starts over.
			@Override
			public void onError(Exception exception) {
				lblEstado.setText("");
				pgbEstado.setProgress(0);
				clsInterUtil.showAlertContinuar(UpdGruposActivity.this, "Error de Conexión", "No se pudieron descargar los grupos, por favor intentar nuevamente.");
			}
		};
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.upd_grupos, menu);
		return true;
	}
	
	
	public void actualizarProgresoPaso() {
		// The maximum is set on every step, because the total is only known after onCreate has
		// read the groups.
		pgbEstado.setMax(cantSubStepsTarea);
		pgbEstado.setProgress(currentSubStepTarea);
		lblEstado.setText("Paso " + currentSubStepTarea.toString() + " de "
				+ cantSubStepsTarea.toString());
	}
	
	public void cargarMatGrupoSiguiente() {
		// Example with 3 groups: the click resets the cursor to 0, and the calls send indexes 0, 1
		// and 2. The fourth call reaches 4 > 3 and resets the display. With no groups, the first
		// call goes straight to the reset.
		currentSubStepTarea++;

		if (currentSubStepTarea <= cantSubStepsTarea) {

			actualizarProgresoPaso();

			servInter
					.getMatGrupoMateria(
							listenerMatGrupoMateria,
							GrupoMateriasDocente[currentSubStepTarea - 1].grmId);
		} else {
			lblEstado.setText("");
			pgbEstado.setProgress(0);
		}

	}
	

}
