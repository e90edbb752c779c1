package adapter;

/** The key under which the Hilt view-model map holds MainViewModel. */
public final class MainViewModelKey {

    /**
     * The string is MainViewModel's full class name. A rename or a package move of that class must
     * change it too.
     */
    public static String provide() {
        return "com.android.wopl.ui.main.MainViewModel";
    }
}
