/*
 * Shows the splash layout, starts SplashActivity and finishes at once. Because it finishes, back
 * navigation never returns here. toast shows short messages.
 */
package ch.elrevio.ardevaz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class LicenseCheckActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
        startMainActivity();
    }

     
    private void startMainActivity() {
        Intent myIntent = new Intent(LicenseCheckActivity.this, SplashActivity.class);
        startActivityForResult(myIntent, 0);
        finish();
    }
    
	public void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
