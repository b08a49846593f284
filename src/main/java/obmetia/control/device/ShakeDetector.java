/*
 * Serves as one SensorEventListener for both sensors, telling them apart by type and reporting to
 * callback, which must be set before events arrive.
 */
package obmetia.control.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and the proximity sensor. A shake is an acceleration beyond
 * gravity, in m/s², stronger than sensitivity. The proximity sensor reads near below its maximum
 * range and far at it.
 */
public class ShakeDetector implements SensorEventListener {
    public int sensitivity;
    public CameraShakeCallback callback;

    public interface CameraShakeCallback {
        void onProximityNearTheFace();

        void onProximityFarFromFace();

        void onCameraShake();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Magnitude minus gravity. At rest, (0, 0, 9.8) gives about 0, while (45, 0, 0) gives
            // about 35.2, which is above a sensitivity of 30.
            double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
            if (force > sensitivity) {
                // Fires on every event over the threshold; any spacing between shakes is left to
                // the callback.
                callback.onCameraShake();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading equal to the maximum range counts as far.
            if (event.values[0] < event.sensor.getMaximumRange()) {
                callback.onProximityNearTheFace();
            } else {
                callback.onProximityFarFromFace();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
