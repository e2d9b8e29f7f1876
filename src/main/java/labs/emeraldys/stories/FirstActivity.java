package labs.emeraldys.stories;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // Waits 4000 ms off the main thread, then opens MainActivity.
        Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    sleep(4000);
                    Intent i= new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    // Finishing removes the splash from the back stack.
                    finish();
                }
                catch (InterruptedException e) {
                    // An interrupted wait skips the navigation, leaving the splash open.
                    e.printStackTrace();
                }

            }

        };
        thread.start();

    }

}
