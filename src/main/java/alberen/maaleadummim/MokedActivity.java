/*
 * Runs a report form screen: it collects an address, street, house number and details, fills up to
 * four image slots from the camera or the gallery, and starts periodic location updates when it is
 * created. onCreate sets up the toolbar, the font and the click handlers, then calls
 * requestLocationUpdates. The four pending flags decide which slot a returned image fills, and
 * nothing in this class sets them to true. Permission requests use codes 223 to 228, and
 * onRequestPermissionsResult reruns the matching action when the permission is granted. submitForm
 * checks the fields and hands them to LocationSubmitTask, and the static uploadImage posts one
 * image as multipart form data.
 */
package alberen.maaleadummim;

import A.UrlBuilder;

import A1.AccessibilityBridge;
import A1.LocationClient;
import A1.UpdateRegistration;

import D1.LocationDefaults;
import D1.PriorityConstants;

import H1.TaskSource;

import M0.RequestUpdatesCall;

import app.listeners.MokedActivityHolder;
import app.listeners.MokedMenuClickListener;
import app.listeners.LocationSubmitTask;
import app.listeners.LocationDialogListener;

import a.WebHelper;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.location.LocationRequest;

import h.HostContext;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import l1.RegistrationSpec;

import n1.ApiClient;
import n1.ApiDescriptor;
import n1.ApiSettings;
import n1.ClientOptions;
import n1.DefaultClientOptions;

import o1.ApiHandler;
import o1.ResultCallbackPair;
import o1.ResultWrapper;
import o1.ExecutionWrapper;
import o1.ScheduledMessage;
import o1.ListenerHolder;
import o1.ListenerKey;
import o1.UnregisterCall;

public class MokedActivity extends HostContext implements LocationListener {
    public static final int NONE = 0;

    /**
     * Set to this in onCreate and used as the Context for preferences, toasts and permission
     * checks, so it is null until onCreate runs.
     */
    public MokedActivity activity;
    public String baseUrl;
    public String cityName;
    public String areaName;
    /**
     * submitForm asks for a house number only while this is empty; it starts as "" and no code
     * here changes it.
     */
    public String street = "";
    /**
     * onCreate resets this to 2, and the level row is shown only when it is above 2, so with this
     * code the row stays hidden.
     */
    public int subjectsLevels = 2;
    /**
     * Holds the camera output URI from takePhoto until result code 1 reads it back; result code 2
     * overwrites it with the picked image's URI.
     */
    public Uri captureUri;
    /**
     * Image slots one to four; each keeps the URI of the image shown in the matching ImageView.
     */
    public Uri image1Uri;
    public Uri image2Uri;
    public Uri image3Uri;
    public Uri image4Uri;

    /**
     * Checked in order 1 to 4 when an image comes back; the first flag that is true gets the image
     * and is then cleared, so at most one slot is filled per returned image.
     */
    public boolean pendingImage1;
    public boolean pendingImage2;
    public boolean pendingImage3;
    public boolean pendingImage4;

    /**
     * While this is true, submitForm returns at once, so a second tap cannot start another submit;
     * onCreate sets it to false.
     */
    public boolean loading;
    /**
     * Its view is added to the main layout in onCreate and hidden at first.
     */
    public AccessibilityBridge progressDialog;
    /**
     * The selected subject, level and area ids all start as "0" in onCreate.
     */
    public String selectedSubjectId;
    public String selectedLevelId;
    public String selectedAreaId;

    /**
     * locationClient and locationListener are built in requestLocationUpdates only once both
     * location permissions are granted; until then they stay null, which onDestroy checks.
     */
    public Location lastLocation;
    public LocationClient locationClient;
    public MokedActivityHolder locationListener;
    public double latitude;
    public double longitude;

    /**
     * These LocationListener callbacks do nothing; location fixes go to the MokedActivityHolder
     * registered in requestLocationUpdates instead.
     */
    @Override
    public final void onLocationChanged(Location location) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    /**
     * Posts the content behind uri as one multipart part named imageToAttach, with str as the file
     * name in both the query and the part header. It throws IOException when the connection fails
     * or the server answers with status 400 or above.
     */
    public static void uploadImage(MokedActivity mokedActivity, Uri uri, String str) throws IOException {
        // Calling getClass throws NullPointerException for a null activity before any connection
        // is opened.
        mokedActivity.getClass();
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(UrlBuilder.concat("https://uploads.example/upload.php?folder_name=municipality.example&file_name=", str)).openConnection();
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Connection", "close");
        httpURLConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
        // CRLF, the line ending that multipart headers and delimiters require.
        String str3 = '\r' + "\n";
        // The body delimiters written below are this boundary with "--" in front, so changing one
        // means changing both.
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=---------------------------7d226f700d0");
        DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
        dataOutputStream.writeBytes("-----------------------------7d226f700d0" + str3);
        // Double quotes are removed from the name so it cannot end the quoted filename parameter
        // early.
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"imageToAttach\"; filename=\"" + str.replace("\"", "") + "\"" + str3);
        // The content resolver may not know the MIME type, and the generic binary type is then
        // used.
        String type = mokedActivity.getContentResolver().getType(uri);
        if (type == null) {
            type = "application/octet-stream";
        }
        dataOutputStream.writeBytes("Content-Type: " + type + str3);
        // The empty line ends the part headers; the raw image bytes follow.
        dataOutputStream.writeBytes(str3);
        InputStream openInputStream = mokedActivity.getContentResolver().openInputStream(uri);
        try {
            // Copies in 8192-byte chunks and writes only the count that read returned, since the
            // last chunk is usually shorter.
            byte[] bArr = new byte[8192];
            while (true) {
                int read = openInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                dataOutputStream.write(bArr, 0, read);
            }
        } catch (Throwable th2) {
            if (openInputStream != null) {
                try {
                    openInputStream.close();
                } catch (Throwable th3) {
                    th2.addSuppressed(th3);
                }
            }
            throw th2;
        }
        openInputStream.close();
        // A CRLF ends the data, then the closing delimiter with a trailing "--" marks the end of
        // the form.
        dataOutputStream.writeBytes(str3);
        dataOutputStream.writeBytes("-----------------------------7d226f700d0--" + str3);
        dataOutputStream.flush();
        // The first getResponseCode call sends the request and waits for the status line; later
        // calls return the same stored status.
        Log.i("uploadUri", "HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage());
        // An error status fails the upload, so the report that waits for it is not sent.
        if (httpURLConnection.getResponseCode() >= 400) {
            httpURLConnection.disconnect();
            throw new IOException("Upload refused: HTTP " + httpURLConnection.getResponseCode());
        }
        // The body of an accepted upload is read only for logging. Any failure while reading it is
        // ignored, and the upload still counts as done.
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            try {
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append('\n');
                }
                Log.d("uploadUriBody", sb.toString());
                bufferedReader.close();
            } catch (Throwable th) {
                bufferedReader.close();
                throw th;
            }
        } catch (Exception unused) {
        }
        // These closes run only after the body has been read or its read failure ignored.
        dataOutputStream.close();
        httpURLConnection.disconnect();
    }

    /**
     * Reads the image twice. The first pass decodes only its bounds, and the second decodes it
     * with inSampleSize doubled for as long as halving both sides keeps each at 600 or more. For
     * 2400x1800, the first step gives 1200 and 900, so the sample becomes 2. The next step gives
     * 600 but 450, so it decodes with sample 2 into about 1200x900. An image 1000 wide halves to
     * 500 and decodes at full size.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A second stream is opened later because this bounds pass consumes this one.
        InputStream boundsStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();
        // If the bounds cannot be read these are -1, -1/2 is 0, and the loop ends at once with
        // sample 1.
        int i = options.outWidth;
        int i2 = options.outHeight;
        int i3 = 1;
        while (true) {
            int i4 = i / 2;
            if (i4 < 600 || (i2 = i2 / 2) < 600) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = i3;
                InputStream imageStream = context.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options2);
                imageStream.close();
                return bitmap;
            }
            i3 *= 2;
            i = i4;
        }
    }

    /**
     * Requires either the address or the street field, then a house number while street is empty,
     * then non-empty details. It shows a toast for the first check that fails.
     */
    public final void submitForm() {
        if (this.loading) {
            return;
        }
        String obj = ((EditText) findViewById(R.id.edtAddress)).getText().toString();
        String obj2 = ((EditText) findViewById(R.id.edtStreet)).getText().toString();
        String obj3 = ((EditText) findViewById(R.id.edtHouseNumber)).getText().toString();
        String obj4 = ((EditText) findViewById(R.id.edtDetails)).getText().toString();
        if (obj.length() == 0 && obj2.length() == 0) {
            Toast.makeText(getApplicationContext(), "יש לבחור את הרחוב בו מתרחש האירוע", 0).show();
        } else if (this.street.equals("") && obj3.length() == 0) {
            Toast.makeText(getApplicationContext(), "יש להזין מספר בית", 0).show();
        } else if (obj4.length() == 0) {
            Toast.makeText(getApplicationContext(), "יש להזין את פרטי הדיווח", 0).show();
        } else {
            // Only street, house number and details are passed, in that order; the address field
            // is used only in the emptiness check.
            new LocationSubmitTask(this, 1).execute((Object[]) new String[]{obj2, obj3, obj4});
        }
    }

    /**
     * Asks for fine location first and then coarse, both under code 225, and returns after each
     * request. A grant calls back into this method through onRequestPermissionsResult, so each
     * call shows at most one dialog. Once both are granted, it builds the client and listener and
     * queues a request for updates every 2000 ms.
     */
    public final void requestLocationUpdates() {
        if (getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 225);
        } else if (getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 225);
        } else if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            ApiDescriptor locationApi = LocationDefaults.api;
            ClientOptions clientOptions = DefaultClientOptions.instance;
            ApiSettings apiSettings = ApiSettings.defaults;
            ApiDescriptor clientApi = LocationClient.api;
            this.locationClient = new LocationClient(this, this, clientApi, clientOptions, apiSettings);
            this.locationListener = new MokedActivityHolder(this);
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(2000L);
            locationRequest.fastestInterval = 2000L;
            // The priority value is passed through PriorityConstants.check before it is stored on
            // the request.
            PriorityConstants.check(102);
            locationRequest.priority = 102;
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                ApiClient apiClient = this.locationClient;
                MokedActivityHolder mokedActivityHolder = this.locationListener;
                apiClient.getClass();
                // The listener is tied to the calling thread's looper. A thread without one makes
                // requireNonNull throw with "invalid null looper"; from onCreate this is the main
                // thread.
                Looper myLooper = Looper.myLooper();
                Objects.requireNonNull(myLooper, "invalid null looper");
                String simpleName = MokedActivityHolder.class.getSimpleName();
                Objects.requireNonNull(mokedActivityHolder, "Listener must not be null");
                // The holder wraps the listener with its class's simple name. The key taken from
                // it below identifies this registration when it is removed.
                ListenerHolder listenerHolder = new ListenerHolder(myLooper, mokedActivityHolder, simpleName);
                UpdateRegistration registration = new UpdateRegistration();
                registration.client = apiClient;
                registration.active = true;
                registration.listenerHolder = listenerHolder;
                // The registration carries the client, the active flag and the listener holder,
                // and it doubles as the unregister call in the spec below.
                RequestUpdatesCall requestUpdatesCall = new RequestUpdatesCall(registration, 1, locationRequest);
                RegistrationSpec registrationSpec = new RegistrationSpec();
                registrationSpec.registerCall = requestUpdatesCall;
                registrationSpec.unregisterCall = registration;
                registrationSpec.listenerHolder = listenerHolder;
                // The same methodKey goes to ExecutionWrapper and to prepareTask, so the two must
                // agree.
                registrationSpec.methodKey = 2436;
                ListenerKey listenerKey = listenerHolder.key;
                Objects.requireNonNull(listenerKey, "Key must not be null");
                ListenerHolder listenerHolder2 = (ListenerHolder) registrationSpec.listenerHolder;
                int methodKey = registrationSpec.methodKey;
                ExecutionWrapper executionWrapper = new ExecutionWrapper(registrationSpec, listenerHolder2, methodKey);
                UnregisterCall unregisterWrapper = new UnregisterCall(registrationSpec, listenerKey);
                // Fails at once if the listener holder's key has already been cleared.
                Objects.requireNonNull(listenerHolder2.key, "Listener has already been released.");
                ApiHandler apiHandler = apiClient.apiHandler;
                apiHandler.getClass();
                TaskSource taskSource = new TaskSource();
                apiHandler.prepareTask(taskSource, methodKey, apiClient);
                // Bundles the register and unregister wrappers with the task source, the handler's
                // current sequence value and the client.
                ScheduledMessage scheduledMessage = new ScheduledMessage(new ResultWrapper(new ResultCallbackPair(executionWrapper, unregisterWrapper), taskSource), apiHandler.sequence.get(), apiClient);
                Handler handler = apiHandler.handler;
                // The message is only queued with code 8 on the client's handler, so the
                // registration runs later on that handler's thread and not inside this call.
                handler.sendMessage(handler.obtainMessage(8, scheduledMessage));
            }
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Wrapping the base context makes the ViewPump interceptor set up in onCreate apply to
        // views inflated by this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1) {
            if (i2 == -1) {
                // Below API 33 without write-storage permission it asks under code 223. A grant
                // calls takePhoto, which starts a new capture, so the photo just taken is not
                // shown.
                if (Build.VERSION.SDK_INT < 33 && getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 223);
                    return;
                }
                try {
                    // Decodes from captureUri because the camera writes to the URI set in
                    // takePhoto. If no slot is pending, the decoded bitmap is dropped.
                    Bitmap decodeSampledBitmap = decodeSampledBitmap(getApplicationContext(), this.captureUri);
                    if (this.pendingImage1) {
                        this.image1Uri = this.captureUri;
                        ((ImageView) findViewById(R.id.image1)).setImageBitmap(decodeSampledBitmap);
                        this.pendingImage1 = false;
                    } else if (this.pendingImage2) {
                        this.image2Uri = this.captureUri;
                        ((ImageView) findViewById(R.id.image2)).setImageBitmap(decodeSampledBitmap);
                        this.pendingImage2 = false;
                    } else if (this.pendingImage3) {
                        this.image3Uri = this.captureUri;
                        ((ImageView) findViewById(R.id.image3)).setImageBitmap(decodeSampledBitmap);
                        this.pendingImage3 = false;
                    } else if (this.pendingImage4) {
                        this.image4Uri = this.captureUri;
                        ((ImageView) findViewById(R.id.image4)).setImageBitmap(decodeSampledBitmap);
                        this.pendingImage4 = false;
                    }
                } catch (Exception e) {
                    // Any decode or view failure shows a retry toast, and the pending flag stays
                    // set.
                    Toast.makeText(this, "התרחשה שגיאה, נסה שנית", 0).show();
                    Log.e("Camera", e.toString());
                }
            }
        } else if (i == 2) {
            if (i2 == -1) {
                try {
                    // A null result intent throws here and is caught below, ending in the same
                    // retry toast.
                    Uri data = intent.getData();
                    this.captureUri = data;
                    if (this.pendingImage1) {
                        this.image1Uri = data;
                        // If this lookup throws, the slot URI is already set but the ImageView is
                        // left unchanged and the toast is shown.
                        getRealPathFromUri(data);
                        ((ImageView) findViewById(R.id.image1)).setImageBitmap(decodeSampledBitmap(getApplicationContext(), this.captureUri));
                        return;
                    } else if (this.pendingImage2) {
                        this.image2Uri = data;
                        getRealPathFromUri(data);
                        ((ImageView) findViewById(R.id.image2)).setImageBitmap(decodeSampledBitmap(getApplicationContext(), this.captureUri));
                        return;
                    } else if (this.pendingImage3) {
                        this.image3Uri = data;
                        getRealPathFromUri(data);
                        ((ImageView) findViewById(R.id.image3)).setImageBitmap(decodeSampledBitmap(getApplicationContext(), this.captureUri));
                        return;
                    } else if (this.pendingImage4) {
                        this.image4Uri = data;
                        getRealPathFromUri(data);
                        ((ImageView) findViewById(R.id.image4)).setImageBitmap(decodeSampledBitmap(getApplicationContext(), this.captureUri));
                        return;
                    }
                } catch (Exception e2) {
                    Toast.makeText(getApplicationContext(), "התרחשה שגיאה, נסה שנית", 0).show();
                    Log.e("Camera", e2.toString());
                }
            }
        } else if (i == 1001 && i2 == -1 && intent != null) {
            // Several selected images arrive as ClipData items, and a single one arrives as the
            // intent's data.
            ArrayList arrayList = new ArrayList();
            if (intent.getClipData() != null) {
                ClipData clipData = intent.getClipData();
                for (int i3 = 0; i3 < clipData.getItemCount(); i3++) {
                    arrayList.add(clipData.getItemAt(i3).getUri());
                }
            } else if (intent.getData() != null) {
                arrayList.add(intent.getData());
            }
            // Below API 33 for OPEN_DOCUMENT results, it keeps read access to each URI (flag 1 is
            // read access) after the app restarts; a URI that refuses this is skipped.
            if (Build.VERSION.SDK_INT < 33 && intent.getAction() != null && "android.intent.action.OPEN_DOCUMENT".equals(intent.getAction())) {
                intent.getFlags();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    try {
                        getContentResolver().takePersistableUriPermission((Uri) it2.next(), 1);
                    } catch (Exception unused) {
                    }
                }
            }
            // Each URI takes the next pending slot through loadImage. Since a returned image
            // clears only its own slot's flag, any extra images reach the no-free-slot toast.
            Iterator it3 = arrayList.iterator();
            while (it3.hasNext()) {
                try {
                    loadImage((Uri) it3.next());
                } catch (IOException e3) {
                    // onActivityResult cannot throw a checked exception, so an IOException is
                    // rethrown unchecked.
                    throw new RuntimeException(e3);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_moked);
        this.loading = false;
        this.baseUrl = "https://reports-api.example/api/";
        // Sets the default font for views inflated after this point, through the wrapper installed
        // in attachBaseContext.
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        Toolbar toolbar = (Toolbar) findViewById(R.id.mokedToolbar);
        // Inflated with no parent and then added to the toolbar by hand, so the custom title and
        // buttons sit inside it.
        View inflate = getLayoutInflater().inflate(R.layout.custom_toolbar, null);
        toolbar.addView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.titleTextView);
        textView.setText("פנייה למוקד");
        View findViewById = toolbar.findViewById(R.id.backButton);
        Button button = (Button) toolbar.findViewById(R.id.menuButton);
        button.setVisibility(View.VISIBLE);
        // Each MokedMenuClickListener number selects its action: 0 menu, 1 back, 2 title, 3 to 6
        // the image buttons, 7 the street field and 8 send. The numbers must stay in step with
        // that listener.
        button.setOnClickListener(new MokedMenuClickListener(this, 0));
        findViewById.setOnClickListener(new MokedMenuClickListener(this, 1));
        textView.setOnClickListener(new MokedMenuClickListener(this, 2));
        this.activity = this;
        // The progress view is added to the main layout and hidden until it is needed.
        AccessibilityBridge accessibilityBridge = new AccessibilityBridge(this, "שולח דיווח...");
        this.progressDialog = accessibilityBridge;
        ((RelativeLayout) findViewById(R.id.mainLayout)).addView(accessibilityBridge.view);
        this.progressDialog.setVisible(Boolean.FALSE);
        findViewById(R.id.btnImage1).setOnClickListener(new MokedMenuClickListener(this, 3));
        findViewById(R.id.btnImage2).setOnClickListener(new MokedMenuClickListener(this, 4));
        findViewById(R.id.btnImage3).setOnClickListener(new MokedMenuClickListener(this, 5));
        findViewById(R.id.btnImage4).setOnClickListener(new MokedMenuClickListener(this, 6));
        findViewById(R.id.edtStreet).setOnClickListener(new MokedMenuClickListener(this, 7));
        findViewById(R.id.send).setOnClickListener(new MokedMenuClickListener(this, 8));
        // Fixed at 2 here, so the level-row check below is false.
        this.subjectsLevels = 2;
        StringBuilder sb = new StringBuilder();
        sb.append("subjects_levels: ");
        sb.append(this.subjectsLevels);
        Log.d("subjects_levels", sb.toString());
        if (this.subjectsLevels > 2) {
            findViewById(R.id.levelRow).setVisibility(View.VISIBLE);
        }
        this.selectedSubjectId = "0";
        this.selectedLevelId = "0";
        this.selectedAreaId = "0";
        // Location setup starts at creation and may show a permission dialog right away.
        requestLocationUpdates();
    }

    @Override
    public final void onDestroy() {
        // Clears the stored street name and id, so the street field that onResume fills starts
        // empty on the next visit. commit writes them before destruction goes on.
        SharedPreferences.Editor edit = WebHelper.getPrefs(this.activity).edit();
        edit.putString("mokedStreet2", "");
        edit.putInt("mokedStreet2Id", 0);
        edit.commit();
        // Stops the updates that requestLocationUpdates registered.
        if (this.locationListener != null) {
            ((LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE)).removeUpdates(this.locationListener);
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Each request asks for one permission, so only the first result is checked; an empty
        // array from a cancelled dialog counts as a denial.
        super.onRequestPermissionsResult(i, strArr, iArr);
        // 225 retries location setup, 224, 223 and 228 retry takePhoto, 226 retries submitForm and
        // 227 opens the gallery picker; each denial shows a toast.
        if (i == 225) {
            if (iArr.length > 0 && iArr[0] == 0) {
                requestLocationUpdates();
            } else {
                Toast.makeText(this.activity, "לא ניתן לאתר את מיקומך", 0).show();
            }
        } else if (i == 224) {
            if (iArr.length > 0 && iArr[0] == 0) {
                takePhoto();
            } else {
                Toast.makeText(this.activity, "לא ניתן להשתמש במצלמה", 0).show();
            }
        } else if (i == 223) {
            if (iArr.length > 0 && iArr[0] == 0) {
                // A failure while retrying the capture after a storage grant is ignored without a
                // message.
                try {
                    takePhoto();
                } catch (Exception unused) {
                }
            } else {
                Toast.makeText(this.activity, "כדי להשתמש בתמונה יש לאפשר שימוש בהרשאה 'אחסון'", 0).show();
            }
        } else if (i == 226) {
            if (iArr.length > 0 && iArr[0] == 0) {
                submitForm();
            } else {
                Toast.makeText(this.activity, "כדי לצרף תמונה, יש לאפשר שימוש בהרשאה 'אחסון'", 0).show();
            }
        } else if (i == 227) {
            if (iArr.length > 0 && iArr[0] == 0) {
                pickImageFromGallery();
            } else {
                Toast.makeText(this.activity, "כדי לצרף תמונה, יש לאפשר שימוש בהרשאה 'אחסון'", 0).show();
            }
        } else if (i != 228) {
        } else {
            if (iArr.length > 0 && iArr[0] == 0) {
                takePhoto();
            } else {
                Toast.makeText(this.activity, "כדי לצרף תמונה, יש לאפשר שימוש בהרשאה 'אחסון'", 0).show();
            }
        }
    }

    @Override
    public final void onResume() {
        // Copies the street stored under mokedStreet2 into the street field each time the activity
        // resumes, or empty text when none is stored.
        super.onResume();
        ((EditText) findViewById(R.id.edtStreet)).setText(WebHelper.getPrefs(this.activity).getString("mokedStreet2", ""));
    }

    /**
     * Captures into a new file and builds its content URI through the FileProvider. Camera
     * permission is requested under code 224, and a grant calls this method again.
     */
    public final void takePhoto() {
        // When camera permission is missing it asks for it and returns without starting a capture.
        if (checkSelfPermission("android.permission.CAMERA") != 0) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 224);
            return;
        }
        File externalFilesDir = getExternalFilesDir("Pictures");
        // Falls back to internal storage when external storage is unavailable.
        if (externalFilesDir == null) {
            externalFilesDir = getFilesDir();
        }
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        // The file name is the current time in milliseconds, so two captures in the same
        // millisecond would map to the same file.
        String str = System.currentTimeMillis() + ".png";
        File file = new File(externalFilesDir, str);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // This authority must match the provider declared in the manifest, and its paths must
        // include whichever folder is used, or getUriForFile throws.
        Uri build = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", file);
        intent.putExtra("output", build);
        // The camera app may both read and write the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Kept because result code 1 decodes from this URI rather than from the returned intent.
        this.captureUri = build;
        startActivityForResult(intent, 1);
    }

    /**
     * Queries the _data column of the first row for the URI and reads it, but returns nothing. A
     * provider without that column makes getColumnIndexOrThrow throw, which the result-code-2
     * handler catches.
     */
    public final void getRealPathFromUri(Uri uri) {
        Cursor managedQuery = managedQuery(uri, new String[]{"_data"}, null, null, null);
        int columnIndexOrThrow = managedQuery.getColumnIndexOrThrow("_data");
        managedQuery.moveToFirst();
        managedQuery.getString(columnIndexOrThrow);
    }

    /**
     * Decodes the image downscaled and puts it into the first pending slot. If reading fails, the
     * slot is still taken with a null bitmap and a toast is shown.
     */
    public final void loadImage(Uri uri) throws IOException {
        Bitmap bitmap = null;
        try {
            InputStream openInputStream = getContentResolver().openInputStream(uri);
            if (openInputStream != null) {
                Bitmap decoded;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int i = 1;
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(openInputStream, null, options);
                    int i2 = options.outHeight;
                    int i3 = options.outWidth;
                    // Doubles the sample size until both sides divided by it are at most 1024. For
                    // 4000x3000: 4000/1 and 4000/2 are too big, 4000/4 is 1000, so it decodes with
                    // sample 4 to 1000x750. Unread bounds of -1 skip the loop, leaving sample 1.
                    while (i2 / i > 1024 || i3 / i > 1024) {
                        i *= 2;
                    }
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = i;
                    // A fresh stream is needed because the bounds pass consumed the first one.
                    InputStream openInputStream2 = getContentResolver().openInputStream(uri);
                    try {
                        decoded = BitmapFactory.decodeStream(openInputStream2, null, options2);
                    } catch (Throwable th) {
                        if (openInputStream2 != null) {
                            try {
                                openInputStream2.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    if (openInputStream2 != null) {
                        openInputStream2.close();
                    }
                } catch (Throwable th3) {
                    try {
                        openInputStream.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                    throw th3;
                }
                openInputStream.close();
                bitmap = decoded;
            } else {
                if (openInputStream != null) {
                    openInputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "שגיאה בטעינת התמונה.", 0).show();
        }
        // Order decides the target: slot 1 first, then 2, 3 and 4. The URI is stored even when
        // decoding failed.
        if (this.pendingImage1) {
            this.pendingImage1 = false;
            this.image1Uri = uri;
            ((ImageView) findViewById(R.id.image1)).setImageBitmap(bitmap);
        } else if (this.pendingImage2) {
            this.pendingImage2 = false;
            this.image2Uri = uri;
            ((ImageView) findViewById(R.id.image2)).setImageBitmap(bitmap);
        } else if (this.pendingImage3) {
            this.pendingImage3 = false;
            this.image3Uri = uri;
            ((ImageView) findViewById(R.id.image3)).setImageBitmap(bitmap);
        } else if (this.pendingImage4) {
            this.pendingImage4 = false;
            this.image4Uri = uri;
            ((ImageView) findViewById(R.id.image4)).setImageBitmap(bitmap);
        } else {
            // With no pending slot the image is dropped and only a toast is shown.
            Toast.makeText(this, "אין מקום פנוי לתמונה נוספת.", 0).show();
        }
    }

    public final void pickImageFromGallery() {
        Intent intent;
        // API 33 and above use the system photo picker, and older versions use OPEN_DOCUMENT
        // limited to openable images; both return under code 1001, which keeps URI access only on
        // the older path.
        if (Build.VERSION.SDK_INT >= 33) {
            intent = new Intent("android.provider.action.PICK_IMAGES");
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
        }
        startActivityForResult(Intent.createChooser(intent, "בחר תמונה"), 1001);
    }

    public final void showImageSourceDialog() {
        // The dialog listener gets the index of the tapped item, so the order of camera, gallery
        // and cancel here must match what LocationDialogListener does for 0, 1 and 2.
        CharSequence[] charSequenceArr = {"צלם תמונה חדשה", "בחר/י תמונה מהגלריה", "ביטול"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("בחר/י פעולה");
        builder.setItems(charSequenceArr, new LocationDialogListener(this, 0));
        builder.create().show();
    }
}
