/*
 * Hosts the campus web application in a WebView and gives its pages a JavaScript bridge named
 * "Android". onCreate loads either the URL that a notification passed in or getURL(), starts
 * SyncService, and on a separate thread checks connectivity and sends the token to the server.
 * setUserAgent and openURL post their WebView work to the UI thread, so other threads may call
 * them. onActivityResult joins picking, square cropping and uploading a picture, then reloads the
 * page.
 */
package mobil.dpu.com.dpumobil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.soundcloud.android.crop.Crop;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import mobil.dpu.com.dpumobil.Utils.DPUWebAppInterface;
import mobil.dpu.com.dpumobil.Utils.Global;
import mobil.dpu.com.dpumobil.Utils.MyFirebaseInstanceIDService;
import mobil.dpu.com.dpumobil.Utils.SyncService;
import mobil.dpu.com.dpumobil.databinding.ActivityMainBinding;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in every onCreate, so it points to the most recently created instance; nothing here
     * resets it.
     */
    public static MainActivity mainActivity;
    private ActivityMainBinding binding;

    /**
     * Both the default page and the upload endpoint are built from this base; for example, UID u7
     * uploads to getURL() + "/u7/resim".
     */
    public static String getURL() {
        return "https://app.campus.example";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // show() reads the text and colour at the moment it is called, so the loading text must be
        // set before it.
        binding.secretText.setText(R.string.loading);
        binding.secretText.show();

        // The page can call DPUWebAppInterface's methods only with JavaScript enabled, so both are
        // set before the first load.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.addJavascriptInterface(new DPUWebAppInterface(this), "Android");
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page load, not only the first, so later loads ask to
                // hide an already hidden splash.
                Global.fadeOutAndHideView(binding.imgSplash);
            }
        });
        // The user agent is set before loadUrl, so the first request already carries the app
        // version and UID.
        setUserAgent();
        // a tapped notification of SyncService brings the page to open
        String url = getIntent().getStringExtra("URL");
        // A launch without the "URL" extra, such as one from the launcher, opens the base address.
        binding.webView.loadUrl(url != null ? url : getURL());

        startService(new Intent(this, SyncService.class));
        // The connectivity check and the token sending run off the UI thread; only the status text
        // change is posted back, because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!Global.isInternetAvailable()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.txtStatus.setText("İnternet bağlantısı yok");
                        }
                    });
                }
                // The token is sent whether or not the check above found a connection.
                MyFirebaseInstanceIDService.SendTokenToServer(getApplicationContext());
            }
        }).start();
    }

    /**
     * Tells the web application the app version and the user's UID. The bridge calls it from its
     * own thread.
     */
    public void setUserAgent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(MainActivity.this)
                        + " DPUMobil/" + getString(R.string.app_version)
                        + " UID/" + Global.getUserUID(MainActivity.this));
            }
        });
    }

    /**
     * WebView calls must run on the UI thread, and the bridge calls this from its own thread.
     */
    public void openURL(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.webView.loadUrl(url);
            }
        });
    }

    /**
     * The picture that DPUWebAppInterface.uploadImage lets the user pick is cropped to a square,
     * then sent to the server as Base64.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled pick or crop stops the chain here, with no upload and no reload.
        if (resultCode != RESULT_OK) return;
        if (requestCode == Crop.REQUEST_PICK) {
            // Every crop writes to the same "cropped" file in the cache directory and replaces the
            // last one; its result comes back here as REQUEST_CROP.
            Crop.of(result.getData(), Uri.fromFile(new File(getCacheDir(), "cropped"))).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            final File cropped = new File(Crop.getOutput(result).getPath());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The whole file is read into one array sized from its length, which is
                        // cast to int.
                        byte[] picture = new byte[(int) cropped.length()];
                        DataInputStream input = new DataInputStream(new FileInputStream(cropped));
                        input.readFully(picture);
                        input.close();
                        JSONObject jsonParam = new JSONObject();
                        // NO_WRAP keeps the Base64 text on one line inside the JSON value.
                        jsonParam.put("resim", Base64.encodeToString(picture, Base64.NO_WRAP));
                        Global.doHTTPRequest(getURL() + "/" + Global.getUserUID(MainActivity.this) + "/resim", jsonParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reload comes after the catch, so the page reloads even when reading or
                    // uploading failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.webView.reload();
                        }
                    });
                }
            }).start();
        }
    }
}
