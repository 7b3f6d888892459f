package ralvolor.intervirtualdoc.presentacion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ralvolor.intervirtualdoc.R;
import ralvolor.intervirtualdoc.dataBase.clsInterUtil;
import ralvolor.intervirtualdoc.dataBase.intervDataContext;
import ralvolor.intervirtualdoc.serviceInterRef.clsRAndroidVersion;
import ralvolor.intervirtualdoc.serviceInterRef.serviceManager;
import ralvolor.intervirtualdoc.serviceInterRef.serviceResultListener;

import java.util.Date;

/**
 * Main menu screen. On launch it opens the login screen if no session is stored, and otherwise
 * starts the log sync service. It also asks the server for a newer app version at most once per
 * calendar day.
 */
public class MainActivity extends Activity {

	static final int INICIO_ACTIVITY = 1;
	
	private Button btnIncidencias;
	private Button btnAsistencia;
	private Button btnTareas;
	private Button btnCitas;

	private serviceManager servInter;
	private intervDataContext dcInter;
	private serviceResultListener listenerAddPubVer;
	
	/*Al ingresar a la aplicación por primera vez o si se sale del sistema, se debe mostrar la pantalla de identificación.
	 * */
	private void evaluarUsuarioSaludo()
	{
		// When this check fails, the login screen opens. Its result comes back through
		// onActivityResult, which calls this method again, so login keeps reopening until the
		// preferences pass the check.
		if(!clsInterUtil.evalSharedPref(this))
    	{
    		openInicioSesion();    		
    	}
		else
		{
			//Ejecuta el servicio de sincronización de logs en background
			startService(new Intent(this, SincroService.class));
		}
	}
	
	private void openInicioSesion()
	{
		Intent openIntent = new Intent(this, InicioSesionActivity.class);
		// The INICIO_ACTIVITY request code is what routes the login result back into
		// evaluarUsuarioSaludo.
		startActivityForResult(openIntent,INICIO_ACTIVITY);	
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////	
	
	/**Permite capturar la respuesta de otras actividades 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 switch(requestCode){
		 // The resultCode is ignored: whether login was confirmed or cancelled, the stored
		 // preferences decide what happens next.
		 case INICIO_ACTIVITY:
		     evaluarUsuarioSaludo();
		     break;
		 }
	}
	
	//evalua que sea un dia habil de operacion
	final boolean evalDiaUtil(){
		// Shows the toast and returns false when clsInterUtil.evalDiaUtil rejects today's date.
		// The attendance, task and incident buttons then skip opening their screen.
		boolean result = true;
		//evalua si es dia util 
		if 	(clsInterUtil.evalDiaUtil(new Date()) == false){
			Toast.makeText(getApplicationContext(), "No es posible registrar informacion durante el fin de semana",Toast.LENGTH_LONG).show();
			result=false;
		}
		return result;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		//buscar preferencias que contien el ID esecuat y el nombre del usuario
		evaluarUsuarioSaludo();//solo si no lo tiene aun la app
		
		//Botones
		btnIncidencias = (Button)findViewById(R.id.button1);
		btnAsistencia = (Button)findViewById(R.id.button3);
		btnTareas = (Button)findViewById(R.id.imageButton2);
		btnCitas = (Button)findViewById(R.id.btnCitas);
 
		//Accede a datos
		dcInter = new intervDataContext(this);
		dcInter.getGruposMateriasTutoria();
		
		btnAsistencia.setEnabled(true);
		
		
		// Appointments open on any day; unlike the other three buttons, there is no evalDiaUtil
		// check here.
		btnCitas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   Intent intentCitas = new Intent(MainActivity.this,CitasActivity.class);

			   startActivity(intentCitas);
			}
			});
		
		
		
		
		btnTareas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if 	(evalDiaUtil()){			   
					Intent intenttareas = new Intent(MainActivity.this,TareasActivity.class);
				
					startActivity(intenttareas);
				}
			}
			});
		
		
		//evalua si es dia util
		
		

		btnAsistencia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   if 	(evalDiaUtil())
			   {
				   Intent intentAsistencia = new Intent(MainActivity.this,AsistenciaActivity.class);	
				   startActivity(intentAsistencia);
			   }
			}
			});
		
		btnIncidencias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   if 	(evalDiaUtil()){
				   Intent intentIncidencias = new Intent(MainActivity.this,IncidenciasActivity.class);
				   startActivity(intentIncidencias);			   
			   }
			}
			});
	
		/*Consulta en el servicio si existe una version mas actual de intervirtual
		 * */
		try {
			final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			servInter = new serviceManager(this);
			
			// Holds the date of the last successful version check, in the same format
			// parseSimpleDate produces.
			String lastCheckVersion = clsInterUtil.getStringSharedPref(this, getString(R.string.lastCheckVersion));
			
			listenerAddPubVer = new serviceResultListener()
			{
	    		 
        		@Override
        		public void onFinish(Object objResult) {
        			//guarda la fecha de la ultima consulta de version
        			clsInterUtil.setSharedPref(MainActivity.this, getString(R.string.lastCheckVersion), MODE_PRIVATE, clsInterUtil.parseSimpleDate(new Date()));
        			
        			clsRAndroidVersion versionA = (clsRAndroidVersion)objResult;			
	    			 
        			// Compares integer version codes, not version names. The download alert
        			// appears only when the server's code is strictly higher.
        			if (pInfo.versionCode < versionA.anvVersionCode)
	        		{
	        			clsInterUtil.showAlertDescargar(MainActivity.this);
	        		}
        		}
        		
        		@Override
        		public void onError(Exception e) {
        		}
    		 };	
    		 
			// Calls the server only if the stored date differs from today's. The date is saved
			// only in onFinish, so a failed call is retried on the next onCreate.
			if (!(lastCheckVersion.equals(clsInterUtil.parseSimpleDate(new Date()))))
			{
				servInter.getLastPublicVersion(listenerAddPubVer,pInfo.versionCode);
			}
		
		} catch (PackageManager.NameNotFoundException e) {			
			// If the package lookup fails, the whole version check is skipped.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Settings reopens login, and its result goes back through evaluarUsuarioSaludo like
			// at startup.
			openInicioSesion();
			result = true;
			break;
		case R.id.action_updGrupos:
			Intent intentGrupos=new Intent(MainActivity.this,UpdGruposActivity.class);             
	        startActivity(intentGrupos);
	        result = true;
	        break;
		case R.id.action_sincro:
			Intent intentLogAcciones=new Intent(MainActivity.this,LogAccionesActivity.class);             
	        startActivity(intentLogAcciones);	        
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
		
	}
}
