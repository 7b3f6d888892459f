/*
 * Every twenty minutes, starting when the service is created, uploads pending action logs one at a
 * time and then sends an error summary and a sync summary. onCreate schedules a
 * TimeDisplayTimerTask whose run posts its work to mHandler. Each run resets the counters, builds
 * three result listeners and loads the pending logs. enviarSiguienteLog advances currentSend and
 * sends the log through the upload call that matches its table name. Each listener's onFinish
 * marks the local row as sent or counts a failure, then calls enviarSiguienteLog again, so the
 * sends form a chain of callbacks rather than a loop. After the last log it posts notifications
 * and calls enviarResumenErrores, which leads on to enviarSincroResumen.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsAndroidError;
import ralvolor.intervirtualdoc.serviceInterRef.clsLogAccion;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAsistenciaGrupoMateriaDia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRIncidencia;
import ralvolor.intervirtualdoc.serviceInterRef.clsRRespuestaSimple;
import ralvolor.intervirtualdoc.serviceInterRef.clsRTarea;
import ralvolor.intervirtualdoc.serviceInterRef.serviceManager;
import ralvolor.intervirtualdoc.serviceInterRef.serviceResultListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SincroService extends Service {

	/**
	 * 60 * (1000 * 20) = 1,200,000 ms, which is 20 minutes between runs.
	 */
	public static final long NOTIFY_INTERVAL = 60 * (1000 * 20); // 20min
	// service run in UI
	private Handler mHandler = new Handler();
	// timer handling
	private Timer mTimer = null;

	/**
	 * Holds the state of one run, shared by its callbacks. Only one log is in flight at a time, so
	 * currentlogaObjId always names the row that the next response belongs to.
	 */
	class TimeDisplayTimerTask extends TimerTask {

		private serviceResultListener listenerAddASistencia;
		private serviceResultListener listenerAddTarea;
		private serviceResultListener listenerAddIncidencias;
		private serviceResultListener listenerAddError;
		private serviceResultListener listenerSincroResumen;
		
		private intervDataContext dcInter;
		private serviceManager servInter;

		/**
		 * Reloaded at the start of each run and read in order through currentSend.
		 */
		private clsLogAccion[] aclslogaccion;
		
		/* Variable que indices de forma secuencial la tabla a trasladar al
		 * servidor
		 */
		private int currentSend = -1;
		/**
		 * Count server answers whose resultado is true or false during this run; the end-of-run
		 * notifications and the sync summary are built from them.
		 */
		private int sendExito = 0;
		private int sendFail = 0;
		/* Guarda el id del registro enviado para posterior marcación como
		 * enviado en la tabla origen
		 */
		private int currentlogaObjId = 0;
		
		
		/**
		 * Sends three values: a failure flag that is true when sendFail > 0, the failure count as
		 * text, and the installed versionCode. The response is read but changes nothing.
		 */
		public void enviarSincroResumen()
		{
			
			listenerSincroResumen = new serviceResultListener() {
				@Override
				public void onFinish(Object objResult) {

					if (((clsRRespuestaSimple) objResult).resultado)
					{
					}
				}

				@Override
				public void onError(Exception e) {
				}
			};
			try {
				servInter.addSincroCelular(
						listenerSincroResumen,
						(sendFail > 0),
						String.valueOf(sendFail),
						getPackageManager().getPackageInfo(
								getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		
		public void enviarResumenErrores()
		{
			// Only the number of stored errors is sent, not the error records themselves.
			clsAndroidError[] auxArrE = new intervDataContext(SincroService.this).getAndroidError();
			
			listenerAddError = new serviceResultListener() {
				@Override
				public void onFinish(Object objResult) {

					// When the server accepts the summary, the local error rows are updated with
					// the returned idRespuesta. The sync summary goes out whether or not it was
					// accepted.
					if (((clsRRespuestaSimple) objResult).resultado)
					{
						new intervDataContext(SincroService.this)
							.updAndroidError(((clsRRespuestaSimple) objResult).idRespuesta);
					}					
					//enviar numero de logs enviados con error
					enviarSincroResumen();
				}
				
				@Override
				public void onError(Exception e) {
				}
			};
			
			// With no stored errors the sync summary is sent directly, so enviarSincroResumen is
			// reached on both paths.
			if (auxArrE.length > 0)
			{
				servInter.addResumenLogErr(listenerAddError, auxArrE.length);
			}
			else{
				enviarSincroResumen();
			}
		}
		
		
		public void enviarSiguienteLog() {			
			try {
				// currentSend starts at -1, so the first call reads index 0.
				currentSend++;
				
				if (currentSend < aclslogaccion.length)
				{
					if (clsInterUtil.checkInternet(SincroService.this))
					{
						//log de acciones pendiente
						clsLogAccion objLogAccion = aclslogaccion[currentSend];

						// The id is saved before the asynchronous call so that the listener can
						// mark the matching local row.
						currentlogaObjId = objLogAccion.logaObjId;
						
						//recupera informacion log de accion
						if (objLogAccion.logaTabla.equals(clsRAsistenciaGrupoMateriaDia.sqlTabla().tabla)) {

							clsRAsistenciaGrupoMateriaDia objEnvio = new intervDataContext(
									SincroService.this)
									.getAsistenciaG(objLogAccion.logaObjId);

							// The ids of the students in alumnosSel are sent as the list of
							// absentees.
							ArrayList<Integer> lsAusentes = new ArrayList<Integer>();
							for (int i = 0; i < objEnvio.alumnosSel.size(); i++) 
							{
								lsAusentes.add(objEnvio.alumnosSel.get(i).aluId);
							}

							servInter.addAsistenciaGrupoMat(listenerAddASistencia,
									objEnvio.grmId, objEnvio.hhsId, objEnvio.dia,
									objEnvio.asgmFecha, lsAusentes);

						} else if (objLogAccion.logaTabla
								.equals(clsRIncidencia.sqlTabla().tabla)) {
							clsRIncidencia incGuardada = new intervDataContext(
									SincroService.this)
									.getIncidencia(objLogAccion.logaObjId);

							servInter.addIncidenciaDoc(
									listenerAddIncidencias,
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

						} else if (objLogAccion.logaTabla
								.equals(clsRTarea.sqlTabla().tabla)) {
							clsRTarea tarGuardada = new intervDataContext(
									SincroService.this)
									.getTarea(objLogAccion.logaObjId);

							servInter.addTarea(listenerAddTarea, tarGuardada.tarFecha,
									tarGuardada.tarFechaRev,
									tarGuardada.tarNombre,
									tarGuardada.tarDescripcion, tarGuardada.grmId,
									tarGuardada.seaId);
						}
					}
					//fin if internet
					else
					{
						clsInterUtil.notificar(SincroService.this, "No se pudieron enviar " +aclslogaccion.length+ " registros, por favor aproximarse a una red cercana para su envío");
					}
				}
				else
				{
					// With 3 logs and 0 successes and 0 failures, the message reports 3 records.
					// With 3 logs and 1 failure, it reports 1, because sendFail is used whenever
					// it is above zero.
					if ((sendFail > 0) || ((aclslogaccion.length > 0)  && (sendExito == 0)))
					{
						clsInterUtil.notificar(SincroService.this, "No se pudieron enviar "+String.valueOf((sendFail > 0) ? sendFail : aclslogaccion.length) +" registros, por favor aproximarse a una red cercana para su envío");
					}
					
					// Only when every log was accepted are all of the app's notifications cleared,
					// including earlier "could not send" messages.
					if ((sendFail == 0 ) && (aclslogaccion.length == sendExito))
					{
						NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						//Cancel All
						mNotifyMgr.cancelAll();
					}
					
					// After the last log the same error-summary step runs as when there are no
					// logs at all.
					enviarResumenErrores();
				}
			}
			catch (Exception ex)
			{
				// -1 marks an error that is not tied to a specific record.
				dcInter.insertAndroidError(ex, "SincroService_enviarSiguienteLog", -1);				
			}
		}

		/*Indica que hay un envio de registros en curso*/
		private boolean enEnvio = false;
		
		/*
		 * Inicia el proceso de envio de registros
		 */
		
		
		@Override
		public void run() {
			// mHandler was created with the service on its main thread, so every run, with its
			// database access, service calls and listeners, executes there rather than on the
			// timer thread.
			mHandler.post(new Runnable() {

				public void run() {
					try {

						servInter = new serviceManager(SincroService.this);
						
						// Counters are reset at the start of each run so the summary reflects only
						// this run, and the sends start again at the first pending log.
						currentSend = -1;
						sendExito = 0;
						sendFail = 0;
						dcInter = new intervDataContext(SincroService.this);
						// listener para recuperar la respuesta del envio del
						// Log
						
						listenerAddASistencia = new serviceResultListener() {
							@Override
							public void onFinish(Object objResult) {

								if (((clsRRespuestaSimple) objResult).resultado) {
									// Attendance and incident rows store the server's idRespuesta;
									// the task update below receives only the local id.
									new intervDataContext(SincroService.this)
											.updAsistenciaRemote(
													currentlogaObjId,
													((clsRRespuestaSimple) objResult).idRespuesta);
									sendExito++;
								} else {
									sendFail++;
								}
								// The next send starts only from this callback, so logs go out
								// strictly in order.
								enviarSiguienteLog();
							}

							

							@Override
							public void onError(Exception e) {
								dcInter.insertAndroidError(e,
										"addAsistenciaGrupoMat",
										currentlogaObjId);
							}
						};
						
						listenerAddTarea = new serviceResultListener() {
							@Override
							public void onFinish(Object objResult) {

								if (((clsRRespuestaSimple) objResult).resultado) {
									new intervDataContext(SincroService.this)
											.updTarea(currentlogaObjId);
									sendExito++;
								} else {
									sendFail++;
								}
								enviarSiguienteLog();
							}

							

							@Override
							public void onError(Exception e) {
								dcInter.insertAndroidError(e, "addTarea",
										currentlogaObjId);

							}
						};

						listenerAddIncidencias = new serviceResultListener() {
							@Override
							public void onFinish(Object objResult) {
								if (((clsRRespuestaSimple) objResult).resultado) {
									new intervDataContext(SincroService.this)
											.updIncidencia(
													currentlogaObjId,
													((clsRRespuestaSimple) objResult).idRespuesta);
									sendExito++;
								} else {
									sendFail++;
								}

								enviarSiguienteLog();
							}

							

							@Override
							public void onError(Exception e) {
								dcInter.insertAndroidError(e,
										"addIncidenciaDoc",
										currentlogaObjId);

							}
						};

						/*
						 * Verificar si no hay log que enviar, para tomar el
						 * resumen de los errores y enviar el resumen de sincro
						 * celular
						 */
						aclslogaccion = new intervDataContext(SincroService.this)
								.getLogAcciones();


						// An empty pending list goes straight to the error summary.
						if (aclslogaccion.length > 0 ) {
							// enviar listado de logs de acciones
							enEnvio = true;
							enviarSiguienteLog();
						} else {
							enviarResumenErrores();
						}
					} catch (Exception ex) {
						dcInter.insertAndroidError(ex, "SincroService_Run",-1);
					}
				}
			});
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service runs only when started.
		return null;
	}

	/**
	 * The first run starts at once (delay 0) and then repeats at a fixed rate on the timer's
	 * thread.
	 */
	@Override
	public void onCreate() {
		// cancel if already existed
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			// recreate new
			mTimer = new Timer();
		}
		// schedule task
		mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0,
				NOTIFY_INTERVAL);
	}

	/**
	 * The timer stops with the service; a service created again schedules a new one.
	 */
	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

}
