/*
 * Signs a teacher in against the remote service, then fills the local database with that teacher's
 * data through a chain of asynchronous calls. The login button runs the credential check. On
 * success the profile is stored in shared preferences and cargarData wipes the tables, builds one
 * listener per download and starts the chain. Each listener inserts its array and calls
 * cargarSiguientePaso, which advances the shared counter stepsProgress and issues the next
 * request, so only one request is in flight at a time. Two steps loop over sub-steps with
 * currentSubStepTarea and cantSubStepsTarea before rejoining the main chain, and after the seventh
 * download the activity returns RESULT_OK and finishes.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateria;
import ralvolor.intervirtualdoc.serviceInterRef.clsRGrupoMateriaHora;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidenciaComun;
import ralvolor.intervirtualdoc.serviceInterRef.clsRMatGrupoAlumno;
import ralvolor.intervirtualdoc.serviceInterRef.clsRMateriaInst;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfil;
import ralvolor.intervirtualdoc.serviceInterRef.clsRPerfilAfectadoComun;
import ralvolor.intervirtualdoc.serviceInterRef.clsRUsuarioDocente;
import ralvolor.intervirtualdoc.serviceInterRef.serviceManager;
import ralvolor.intervirtualdoc.serviceInterRef.serviceResultListener;

public class InicioSesionActivity extends Activity {

	/**
	 * Local database that every download listener writes into; it is created in onCreate.
	 */
	private intervDataContext dcInterDB;
	private EditText txtUsuario, txtPass;
	private TextView lblEstadoT;
	private TextView lblEstadoPaso;
	private TextView lblEstadoInicio;
	private TextView lblBienvenida;
	private ProgressBar pgrEstadoT;
	private ProgressBar pgrEstadoPaso;
	private ProgressBar pgrEstadoInicio;

	private Button btnEnviar;
	private LinearLayout layCarga;

	/**
	 * Built when the activity object is created, so it uses whatever settings were stored at that
	 * moment; grabarConfig replaces it after a successful sign-in.
	 */
	serviceManager servInter = new serviceManager(this);
	/**
	 * Groups received in step 5, kept so cargarMatGrupoSiguiente can look up each group id by
	 * sub-step.
	 */
	private clsRGrupoMateria[] GrupoMateriasDocente;
	/**
	 * Teacher returned by the credential check; its docId is passed to every teacher-specific
	 * download, so it must be set before cargarData runs.
	 */
	clsRUsuarioDocente mainUsuario;

	/**
	 * 1-based index of the current sub-step; the loop starters set it to 0 and both next-call
	 * methods pre-increment it before use.
	 */
	private Integer currentSubStepTarea;
	/**
	 * Sub-step total: the number of groups in step 5, or the page count returned by the service in
	 * step 6.
	 */
	private Integer cantSubStepsTarea;

	private serviceResultListener listenerMateriasResult;
	private serviceResultListener listenerGrupoMResult;
	private serviceResultListener listenerMatGrupoMateria;
	private serviceResultListener listenerAlumnosStep;
	private serviceResultListener listenerAlumnosCant;
	private serviceResultListener listenerPerfiles;
	private serviceResultListener listenerIncComunes;
	private serviceResultListener listenerPerfComunes;
	private serviceResultListener listenerGrupoMateriaHora;
	/**
	 * Main step counter, 0 before the chain starts; cargarSiguientePaso increments it before
	 * switching, so values 1 to 7 are downloads and 8 ends the activity.
	 */
	int stepsProgress =0;

	/**
	 * Shows the sub-step both as the bar position and as text, for example "Paso 2 de 5".
	 */
	public void actualizarProgresoPaso(){
		pgrEstadoPaso.setProgress(currentSubStepTarea);
		lblEstadoPaso.setText("Paso " + currentSubStepTarea.toString() + " de " + cantSubStepsTarea.toString());
	}

	/**
	 * Requests the next page of students, one call per sub-step, passing the sub-step number to
	 * the service. When the counter passes the total it clears the sub-step display and returns to
	 * the main chain; with a total of 3 the fourth call sees 4 > 3 and moves on, and with a total
	 * of 0 it moves on at once.
	 */
	public void cargarAlumnosSiguiente(){
		currentSubStepTarea++;
		if (currentSubStepTarea <= cantSubStepsTarea){
			actualizarProgresoPaso();
			servInter.getAlumnosDocenteStep(listenerAlumnosStep, mainUsuario.docId, currentSubStepTarea);
		}else{
			lblEstadoPaso.setText("");
			pgrEstadoPaso.setProgress(0);
			cargarSiguientePaso();
		}	
	}

	public void cargarData(){

		//Resetea todas las tablas
		dcInterDB.resetTables();

		// The step views are looked up here, before the first step writes to them.
		lblEstadoT = (TextView) findViewById(R.id.lblEstadoTarea);
		pgrEstadoT = (ProgressBar) findViewById(R.id.progressBar1);
		lblEstadoPaso = (TextView) findViewById(R.id.lblEstadoPaso);
		pgrEstadoPaso = (ProgressBar) findViewById(R.id.progressBarPaso);

		// Seven download steps; the eighth increment only triggers the return, so the bar tops out
		// at 7.
		pgrEstadoT.setMax(7);
		pgrEstadoT.setProgress(0);
		pgrEstadoPaso.setProgress(0);

		// The first increment in cargarSiguientePaso turns this 0 into step 1.
		currentSubStepTarea = 0;
		stepsProgress =0;


		// All listeners are assigned before the first request goes out, so each step's callback
		// exists when its call is issued; every onError stops the chain through errorConsulta.
		listenerMateriasResult = new serviceResultListener(){
			public void onFinish(Object result) {
				clsRMateriaInst[] arrMats = ((clsRMateriaInst[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(arrMats, false);
				cargarSiguientePaso();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		// Step 5 stores the groups, sets the sub-step total to their count and starts the
		// per-group loop instead of going straight to step 6.
		listenerGrupoMResult = new serviceResultListener(){
			public void onFinish(Object result) {
				currentSubStepTarea = 0;
				GrupoMateriasDocente = ((clsRGrupoMateria[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(GrupoMateriasDocente, false);
				cantSubStepsTarea = GrupoMateriasDocente.length;
				pgrEstadoPaso.setMax(cantSubStepsTarea);				
				cargarMatGrupoSiguiente();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		// Runs once per group, inserting that group's student links and asking for the next group.
		listenerMatGrupoMateria = new serviceResultListener(){
			public void onFinish(Object result) {
				clsRMatGrupoAlumno[] arrMatsGrupo = ((clsRMatGrupoAlumno[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(arrMatsGrupo, false);
				cargarMatGrupoSiguiente();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		// Step 6 first asks only for how many student pages there are; the result, cast to
		// Integer, becomes the loop total.
		listenerAlumnosCant = new serviceResultListener(){
			public void onFinish(Object result) {
				currentSubStepTarea = 0;
				cantSubStepsTarea = (Integer)result;
				pgrEstadoPaso.setMax(cantSubStepsTarea);
				cargarAlumnosSiguiente();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		// Each call delivers one page of students; returning to cargarAlumnosSiguiente fetches the
		// next page.
		listenerAlumnosStep = new serviceResultListener(){
			public void onFinish(Object result) {
				clsRAlumno[] arrAlumnos = ((clsRAlumno[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(arrAlumnos, false);
				cargarAlumnosSiguiente();				
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		listenerPerfiles = new serviceResultListener(){
			public void onFinish(Object result) {
				clsRPerfil[] arrPerfiles = ((clsRPerfil[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(arrPerfiles, false);
				cargarSiguientePaso();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		listenerIncComunes = new serviceResultListener(){
			public void onFinish(Object result) {
				clsRIncidenciaComun[] arrIncComunes = ((clsRIncidenciaComun[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(arrIncComunes, false);
				cargarSiguientePaso();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		listenerPerfComunes = new serviceResultListener(){
			public void onFinish(Object result) {
				clsRPerfilAfectadoComun[] arrPerfComunes = ((clsRPerfilAfectadoComun[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(arrPerfComunes, false);
				cargarSiguientePaso();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};

		listenerGrupoMateriaHora = new serviceResultListener(){
			public void onFinish(Object result) {
				clsRGrupoMateriaHora[] arrGruposMateriaHora = ((clsRGrupoMateriaHora[])result);
				//Actualizar BD
				dcInterDB.insertArreglo(arrGruposMateriaHora, false);
				cargarSiguientePaso();
			}
			public void onError(Exception e) {
				errorConsulta();
			}
		};


		// Starts the chain: stepsProgress goes from 0 to 1 and the subject download is requested.
		cargarSiguientePaso();
	}


	/**
	 * Same loop shape as cargarAlumnosSiguiente, but it reads GrupoMateriasDocente with the
	 * 1-based sub-step minus one, so sub-step 1 reads element 0. It ends once every group has been
	 * fetched.
	 */
	public void cargarMatGrupoSiguiente(){
		currentSubStepTarea++;
		if (currentSubStepTarea <= cantSubStepsTarea){
			actualizarProgresoPaso();
			servInter.getMatGrupoMateria(listenerMatGrupoMateria, GrupoMateriasDocente[currentSubStepTarea-1].grmId);
		}else{
			lblEstadoPaso.setText("");
			pgrEstadoPaso.setProgress(0);
			cargarSiguientePaso();
		}
	}

	public void cargarProgreso(){
		pgrEstadoT.setProgress(stepsProgress);
	}

	/**
	 * Each completed step calls this dispatcher. It advances stepsProgress, moves the bar, and
	 * starts exactly one request whose listener will call back here. A value above 8 matches no
	 * case and does nothing.
	 */
	public void cargarSiguientePaso(){

		stepsProgress++;
		cargarProgreso();

		switch (stepsProgress) {
		case 1:
			lblEstadoT.setText("Cargando Materias");				
			servInter.getMateriasInstDocente(listenerMateriasResult, mainUsuario.docId);
			break;
		case 2:
			lblEstadoT.setText("Cargando Perfiles");
			servInter.getPerfiles(listenerPerfiles);
			break;
		case 3:
			lblEstadoT.setText("Cargando Incidencias");
			servInter.getIncidenciasComunes(listenerIncComunes);
			break;
		case 4:
			lblEstadoT.setText("Cargando Perfiles Comunes");
			servInter.getPerfilesAfectadosComunes(listenerPerfComunes);
			break;
		case 5:
			lblEstadoT.setText("Cargando Grupos Materias");
			servInter.getGruposMateriasDocente(listenerGrupoMResult, mainUsuario.docId);
			break;
		case 6:
			lblEstadoT.setText("Cargando Alumnos");
			servInter.getCantGruposAlumnosDocente(listenerAlumnosCant, mainUsuario.docId);
			break;
		case 7:
			lblEstadoT.setText("Cargando Materia Horas");
			servInter.getGrupoMateriaHoraDoc(listenerGrupoMateriaHora, mainUsuario.docId);
			break;
		// Reached after step 7's listener calls back, once every table has been loaded.
		case 8:
			regresarMain();
			break;
		}
	}	

	/**
	 * A failed call stops the sign-in or the download where it is. The button is enabled again, and
	 * pressing it signs in and downloads everything from the first step.
	 */
	public void errorConsulta(){
		lblEstadoInicio.setVisibility(View.GONE);
		pgrEstadoInicio.setVisibility(View.GONE);
		btnEnviar.setEnabled(true);
		clsInterUtil.showAlertContinuar(this, "Error de Conexión", "No se pudo consultar el servicio, por favor intentar nuevamente.");
	}

	/**
	 * Stores the teacher's ids, name, SISTAC code and password so that onCreate can prefill the
	 * login fields next time.
	 */
	public void grabarConfig(clsRUsuarioDocente usuario){
		//Guarda la configuracion del usuario
		clsInterUtil.setSharedPref(this, this.getString(R.string.configDocId), MODE_PRIVATE, usuario.docId);
		clsInterUtil.setSharedPref(this, this.getString(R.string.configPerId), MODE_PRIVATE, usuario.perId);
		clsInterUtil.setSharedPref(this, this.getString(R.string.configUsId), MODE_PRIVATE, usuario.usId);
		clsInterUtil.setSharedPref(this, this.getString(R.string.configSISTAC), MODE_PRIVATE, usuario.usSISTAC);
		clsInterUtil.setSharedPref(this, this.getString(R.string.configNombre), MODE_PRIVATE, usuario.usNombres);
		// The password is taken from the text field, not from the service response.
		clsInterUtil.setSharedPref(this, this.getString(R.string.configPass), MODE_PRIVATE, this.txtPass.getText().toString());


		//Actualiza el objecto servManager con la nueva configuracion 
		servInter = new serviceManager(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inicio_sesion);

		txtUsuario = (EditText)findViewById(R.id.txtUsuario);
		txtPass = (EditText)findViewById(R.id.txtPass);
		btnEnviar = (Button)findViewById(R.id.btnIniciar);

		lblEstadoInicio = (TextView)findViewById(R.id.lblEstadoInicio);
		pgrEstadoInicio = (ProgressBar)findViewById(R.id.progressBarInicio);



		dcInterDB = new intervDataContext(this);

		// Wrapped in a Runnable but run directly inside the click handler; only the service
		// request itself completes asynchronously through the listener.
		final Runnable procEvalUsuario=new Runnable(){
			public void run(){
				serviceResultListener listenerEvalUsuario = new serviceResultListener(){
					public void onFinish(Object result) {
						mainUsuario = ((clsRUsuarioDocente)result);
						lblEstadoInicio.setVisibility(View.GONE);
						pgrEstadoInicio.setVisibility(View.GONE);
						//Si el usuario no es -1 muestra el panel para cargar las tablas
						if(mainUsuario.usId!=-1){
							btnEnviar.setEnabled(false);
							layCarga.setVisibility(View.VISIBLE);
							lblBienvenida.setText("Bienvenido/a: " + mainUsuario.usNombres);
							grabarConfig(mainUsuario);
							//Cargar los datos en las tablas desde el servicio
							cargarData();
						}else{
							clsInterUtil.showAlertContinuar(InicioSesionActivity.this, "Error de Ingreso", "Usuario o contraseña incorrectos.");
						}
					}
					public void onError(Exception e) {
						errorConsulta();
					}
				};
				servInter.getEvalUsuarioDocente(listenerEvalUsuario,txtUsuario.getText().toString(), txtPass.getText().toString());	
			}
		};

		//cargar datos de configuracion
		txtUsuario.setText(clsInterUtil.getStringSharedPref(this, this.getString(R.string.configSISTAC)));
		// Both fields are prefilled from values written by grabarConfig; the user field receives
		// the stored usSISTAC value.
		txtPass.setText(clsInterUtil.getStringSharedPref(this, this.getString(R.string.configPass)));

		lblBienvenida = (TextView)findViewById(R.id.lblBienvenida);

		layCarga = (LinearLayout)findViewById(R.id.layProgreso);
		// The loading panel and the login spinner stay hidden until a sign-in is attempted.
		layCarga.setVisibility(View.GONE);
		lblEstadoInicio.setVisibility(View.GONE);
		pgrEstadoInicio.setVisibility(View.GONE);

		btnEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lblEstadoInicio.setVisibility(View.VISIBLE);
				pgrEstadoInicio.setVisibility(View.VISIBLE);

				//Ejecuta el procEvalUsuario
				procEvalUsuario.run();
			}
		});
		


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Esto agrega elementos a la barra de accion si está presente.
		getMenuInflater().inflate(R.menu.inicio_sesion, menu);
		return true;
	}

	/**
	 * Hands the launching intent back with RESULT_OK so the caller can tell that loading finished.
	 */
	public void regresarMain(){
		setResult(RESULT_OK, getIntent());
		finish();
	}

}
