package ralvolor.intervirtualdoc.presentacion;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import ralvolor.intervirtualdoc.R;

/**
 * Shows only the activity_citas_prox layout and its menu; nothing is loaded here.
 */
public class CitasProxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citas_prox);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.citas_prox, menu);
		return true;
	}

}
