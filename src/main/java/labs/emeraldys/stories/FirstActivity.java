/*
 * Splash screen: shows its layout, waits four seconds on a background thread, then opens
 * MainActivity and finishes itself; leaving the screen interrupts the wait so no navigation
 * happens.
 */
package labs.emeraldys.stories;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FirstActivity extends AppCompatActivity {

    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        thread = new Thread() {

            @Override
            public void run() {

                try {
                    sleep(4000);
                    Intent i= new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                }
                catch (InterruptedException e) {
                    // The splash was left (onStop): skip the navigation.
                    e.printStackTrace();
                }

            }

        };
        thread.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        thread.interrupt();
    }

    /** Coming back to the splash starts its wait again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        recreate();
    }

}
