/*
 * Sends every launch on to MainActivity with a "link" extra, then closes. A link's url query
 * parameter is passed on as it is. A path other than "/" is rebuilt into a site address. Every
 * other case sends an empty string.
 */
package alberen.maaleadummim;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import h.HostContext;

public class SplashActivity extends HostContext {
    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        // Zero for both animations switches screens with no transition.
        overridePendingTransition(0, 0);

        Intent intent = getIntent();
        Uri data = intent.getData();


        //check if we've got any application links
        if (data != null) {
            System.out.println("path: " + data.getPath());
            if (data.getQueryParameter("url") != null) {
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("link", data.getQueryParameter("url"));
                startActivity(intent1);
            } else if ((data.getPath() != null) && (!data.getPath().equals("")) && (!data.getPath().equals("/"))) {
                String u = data.getPath();
                if (!u.contains("?"))
                    u = "https://www.city.example/"+u+"/?app=1";
                else
                    u = "https://www.city.example/"+u+"&app=1";
                u = u.replace("//","/").replace(":/", "://");

                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("link", u);
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("link", "");
                startActivity(intent1);

            }

        }
        else {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.putExtra("link", "");
            startActivity(intent1);

        }


        // Finishing right after startActivity keeps the splash out of the back stack, so Back from
        // MainActivity does not land here.
        finish();

    }
}
