// Stand-in for AndroidAutoSize (me.jessyan.autosize, JessYanCoding), which no registry serves
// here. The library rescales each screen's density to a design width; the app only switches on
// its custom-fragment mode at start. The stand-in keeps the settings and rescales nothing: the
// screens keep the system density.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig instance = new AutoSizeConfig();
    private boolean customFragment = false;

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }
}
