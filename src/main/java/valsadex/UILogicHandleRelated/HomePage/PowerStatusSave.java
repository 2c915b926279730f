/*
 * Holds, in one lazily created shared instance, the battery level and charging flag last passed to
 * its setters.
 */
package valsadex.UILogicHandleRelated.HomePage;

/**
 * Keeps the device's last reported battery level (percent) and charging state.
 */
public class PowerStatusSave {

    private static PowerStatusSave instance = null;

    /**
     * Stays -1 until a level is set.
     */
    private int powerStatus = -1;
    private boolean isCharge = false;

    private PowerStatusSave() {
    }

    /**
     * Synchronized so that two threads calling it first at the same moment still get one shared
     * instance.
     */
    public static synchronized PowerStatusSave getInstance() {
        if (instance == null) {
            instance = new PowerStatusSave();
        }
        return instance;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public void setCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }
}
