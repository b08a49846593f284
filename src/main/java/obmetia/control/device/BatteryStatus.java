/*
 * Observers are told after each setter, never by the constructor.
 */
package obmetia.control.device;

import java.util.Observable;

/**
 * The battery's last reported level (percent) and temperature (tenths of a degree Celsius), with
 * the icon an observer chose for the level. Setting a value notifies the observers.
 */
public class BatteryStatus extends Observable {
    public int level;
    public int temperature;
    /**
     * Writing this field notifies no one.
     */
    public int iconRes;

    public BatteryStatus(int level, int temperature) {
        this.level = level;
        this.temperature = temperature;
    }

    public void setLevel(int level) {
        this.level = level;
        // Without setChanged, notifyObservers does nothing; notifyObservers also clears the flag,
        // so each set notifies exactly once.
        setChanged();
        notifyObservers();
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
        setChanged();
        notifyObservers();
    }
}
