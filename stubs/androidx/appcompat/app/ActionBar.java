// Stand-in for androidx appcompat ActionBar (obfuscated names): sets up the platform action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setElevation */
    public void v(float elevation) {
        bar.setElevation(elevation);
    }

    /** setDisplayHomeAsUpEnabled */
    public void t(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setHomeButtonEnabled */
    public void r(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** setDisplayShowCustomEnabled */
    public void u(boolean enabled) {
        bar.setDisplayShowCustomEnabled(enabled);
    }

    /** setDisplayUseLogoEnabled */
    public void s(boolean enabled) {
        bar.setDisplayUseLogoEnabled(enabled);
    }

    /** setTitle */
    public void x(CharSequence title) {
        bar.setTitle(title);
    }
}
