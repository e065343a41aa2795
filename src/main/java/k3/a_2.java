package k3;

/** Ad settings of the build (BaseApplication.adConfig): whether ads may be shown at all. */
public class a_2 {

    public boolean enabled = true;
}
