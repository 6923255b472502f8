package pl.selrino.krzysztof.wemple;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import owm.WeatherServer;
import pl.selrino.krzysztof.wemple.Model.WeatherLocation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android plays for the app: the device position, the services' binders, the
 * started services, and the main looper. The weather server is the stand-in on 127.0.0.1.
 */
public class WempleHost {

    private static WeatherServer server;
    public static WeatherService weatherService;

    public static WeatherServer server() throws IOException {
        if (server == null) {
            server = WeatherServer.start();
        }
        Constants.BASE_URL = server.baseUrl();
        return server;
    }

    /** Before the app starts: the device at (latitude, longitude) and the services bindable. */
    public static Application install(double latitude, double longitude) throws IOException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // as on Android, unbinding does not report a disconnection
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        setLocation(latitude, longitude);
        register(JacksonSpringAndroidSpiceService.class);
        weatherService = register(WeatherService.class);
        return app;
    }

    public static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Creates the service as Android would and hands its binder to whoever binds it. */
    public static <T extends Service> T register(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, serviceClass);
        T service = Robolectric.buildService(serviceClass, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, serviceClass),
                service.onBind(intent));
        return service;
    }

    /** Starts the launcher activity and lets the service connections arrive. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        deliverStartedServices();
        return controller;
    }

    /** Starts the launcher activity and waits for the weather of the device's position. */
    public static MainActivity start() throws Exception {
        MainActivity activity = launch().get();
        waitForCity(activity, "Warsaw");
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void waitForCity(final Activity activity, final String city) throws Exception {
        until(() -> text(activity, R.id.city_action_bar).equals(city));
    }

    /** Answers MainActivity's add-location request with the location, as AddLocationActivity does. */
    public static void addLocation(MainActivity activity, String name, int id, String country) throws Exception {
        activity.addNewLocation(null);
        Intent result = new Intent().putExtra(Constants.ADD_NEW_LOCATION_RESULT,
                new WeatherLocation(name, id, country, "01d", false));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
        waitForCity(activity, name);
    }

    /** Hands each intent started for WeatherService to it; returns their service flags. */
    public static List<Integer> deliverStartedServices() {
        List<Integer> flags = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(WeatherService.class.getName())) {
                flags.add(intent.getIntExtra(Constants.SERVICE_FLAG, 0));
                weatherService.onStartCommand(intent, 0, 1);
            }
        }
        return flags;
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on, until the condition holds; at most 15 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for the app");
    }

    /** Android's Toast takes a null text (MainActivity's reused hint toast); Robolectric's doesn't. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /** A device's surface: every frame is drawn on one canvas, and posted frames are counted. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        public final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        public int postedFrames;
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }

            @Override
            public void unlockCanvasAndPost(Canvas posted) {
                postedFrames++;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
