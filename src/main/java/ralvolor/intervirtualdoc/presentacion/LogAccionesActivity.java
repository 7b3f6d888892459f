/*
 * Lists logged actions from the local database as checkable rows and lets the user trigger sending
 * them. Enviar and Reenviar restart SincroService and close the screen, and Reenviar first marks
 * the checked rows as unsent. Enviados replaces the list with actions already sent. A second
 * sending path, enviarSiguienteLog with listenerAddIncidencias, walks arrLogacciones one entry at
 * a time using currentSend and counts successes and failures.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsLogAccion;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidencia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRRespuestaSimple;
import ralvolor.intervirtualdoc.serviceInterRef.serviceManager;
import ralvolor.intervirtualdoc.serviceInterRef.serviceResultListener;

import java.util.ArrayList;
import java.util.List;

public class LogAccionesActivity extends ListActivity {
	CheckBoxListAdapter adapter;

	private TextView lblEstado;
	private ProgressBar pgbEstado;
	private Button btnEnviar;
	private Button btnEnviados;
	private Button btnReenviar;
	private TextView lblInternet;

	/**
	 * Rows currently shown; adapter position i matches index i here, which the Reenviar handler
	 * relies on.
	 */
	private clsLogAccion[] arrLogacciones;
	private serviceResultListener listenerAddIncidencias;
	/**
	 * Starts at -1 so that the first increment in enviarSiguienteLog points at index 0.
	 */
	private int currentSend = -1;
	private int sendExito = 0;
	private int sendFail = 0;
	/**
	 * Id of the action whose send is in flight; the listener uses it to update the stored
	 * incident.
	 */
	private int currentlogaObjId = 0;

	private serviceManager servInter = new serviceManager(this);



	ListView listChecks;

	/**
	 * Wraps each action in a row that is checked by default and labelled by its toString, then
	 * reattaches the adapter. It is used at start-up and again when showing sent actions.
	 */
	private void cargarAcciones() {
		ArrayList<ItemCheckData> arrCheckListAccion = new ArrayList<ItemCheckData>();

		for (int i = 0; i < arrLogacciones.length; i++) {
			clsLogAccion nLogAccion = arrLogacciones[i];
			//El texto es obtenido desde el metodo toString de la clase
			arrCheckListAccion.add(new ItemCheckData(nLogAccion.toString(),true,nLogAccion));
		}

		setListItems(arrCheckListAccion);

		getListView().setAdapter(adapter);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_acciones);

		lblInternet = (TextView)findViewById(R.id.lblInternetLog);


		intervDataContext auxDC;

		// If the database read fails, the activity keeps its layout but shows no list and sets no
		// button handlers.
		try {
			auxDC = new intervDataContext(this);
			arrLogacciones = auxDC.getLogAcciones();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		cargarAcciones();

		listenerAddIncidencias = new serviceResultListener() {
			public void onFinish(Object result) {

				// A true resultado means the server accepted the incident, and the returned
				// idRespuesta is stored against the local record. In either case the next entry is
				// sent.
				if (((clsRRespuestaSimple)result).resultado){
					intervDataContext auxDB = new intervDataContext(LogAccionesActivity.this);
					auxDB.updIncidencia(currentlogaObjId, ((clsRRespuestaSimple)result).idRespuesta);
					sendExito++;
				}else{
					sendFail++;
				}

				enviarSiguienteLog();
			}

			public void onError(Exception e) {

			}
		};


		btnEnviar = (Button)findViewById(R.id.btnEnviar);
		btnEnviados = (Button)findViewById(R.id.btnEnviados);
		btnReenviar = (Button)findViewById(R.id.btnReenviar);

		// The sending buttons are enabled only if a connection exists when the screen is created;
		// Enviados works without one.
		if (clsInterUtil.checkInternet(this)) {
			lblInternet.setVisibility(View.GONE);
			btnEnviar.setEnabled(true);
			btnReenviar.setEnabled(true);

		} else {
			lblInternet.setVisibility(View.VISIBLE);
			btnEnviar.setEnabled(false);
			btnReenviar.setEnabled(false);
		}

		btnEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stopping before starting makes the sync service be created anew rather than only
				// receiving another start request.
				stopService(new Intent(LogAccionesActivity.this,SincroService.class));
				startService(new Intent(LogAccionesActivity.this,SincroService.class));

				clsInterUtil.showAlertContinuar(LogAccionesActivity.this, "Enviando información", "Procesando solicitud");
				finish();
			}
		});

		btnEnviados.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				//Recargar los logs enviados
				intervDataContext auxDC;
				try {
					auxDC = new intervDataContext(LogAccionesActivity.this);
					arrLogacciones = auxDC.getLogAccionesEnviadas();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				cargarAcciones();
			}
		});

		btnReenviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				intervDataContext auxDB;
				// Only checked rows are marked unsent, each identified by its object id and table
				// name.
				for(int i =0; i<adapter.getCount(); i++){
					if (adapter.getItem(i).isSelected()){
						auxDB = new intervDataContext(LogAccionesActivity.this);
						auxDB.updLogAccionNoEnviado(arrLogacciones[i].logaObjId,arrLogacciones[i].logaTabla);
					}
				}

				stopService(new Intent(LogAccionesActivity.this,SincroService.class));
				startService(new Intent(LogAccionesActivity.this,SincroService.class));

				clsInterUtil.showAlertContinuar(LogAccionesActivity.this, "Enviando información", "Procesando solicitud");
				finish();
			}
		});



	}
	/**
	 * Looks up the status views that actualizarProgreso writes to, and sets the bar maximum to the
	 * number of listed actions.
	 */
	public void initProgress(){
		lblEstado = (TextView)findViewById(R.id.lblEstado);
		pgbEstado = (ProgressBar)findViewById(R.id.pgbEstado);

		pgbEstado.setMax(arrLogacciones.length);
	}

	public void actualizarProgreso(){
		lblEstado.setText("Enviados " + currentSend + " de " + arrLogacciones.length);
		pgbEstado.setProgress(currentSend);
	}

	/**
	 * Advances currentSend and sends that entry; only entries from table clsRIncidencia produce a
	 * request, and its listener calls back here to continue. Once currentSend reaches the array
	 * length, it shows the totals; with 3 entries and 2 accepted, the message reads "3 exitosos"…
	 * rather "2 exitosos, 1 con error".
	 */
	public void enviarSiguienteLog(){
		currentSend++;
		actualizarProgreso();
		clsLogAccion logaccion;
		if (currentSend < arrLogacciones.length){
			logaccion = arrLogacciones[currentSend];
			currentlogaObjId = logaccion.logaObjId;
			if (logaccion.logaTabla.equals("clsRIncidencia")){

				intervDataContext auxDC = new intervDataContext(this);
				clsRIncidencia incGuardada = auxDC.getIncidencia(logaccion.logaObjId);

				//Procesa la incidencia
				servInter.addIncidenciaDoc(listenerAddIncidencias, 
						incGuardada.aluId,
						incGuardada.incAgenda,
						incGuardada.incDescripcion,
						incGuardada.incFecha,
						incGuardada.incFecha,
						incGuardada.incObs,
						incGuardada.incoId,
						incGuardada.incPadeco,
						incGuardada.incTipo,
						incGuardada.perfilesA);


			}

		}else{
			//Termino todos los logs
			clsInterUtil.showAlertContinuar(LogAccionesActivity.this, "Envio de informacion","Envio de informacion finalizada; " + sendExito + " exitosos, " + sendFail + " con error.");
			lblEstado.setText("");
			pgbEstado.setProgress(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Esto agrega elementos a la barra de accion si está presente.
		getMenuInflater().inflate(R.menu.log_acciones, menu);
		return true;
	}

	/**
	 * Creates the adapter on first use, and afterwards only replaces its items.
	 */
	@SuppressWarnings("rawtypes")
	public void setListItems(List items) {
		if (adapter == null) {
			adapter = new CheckBoxListAdapter(getLayoutInflater());
		}

		adapter.setListItems(items);
	}

}
